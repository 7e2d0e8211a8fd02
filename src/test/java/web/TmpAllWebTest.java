package web;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import android.content.Intent;
import android.app.Activity;
@RunWith(RobolectricTestRunner.class)
public class TmpAllWebTest {
    static void run(Class<? extends Activity> c) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("url", "http://127.0.0.1:1/x").putExtra("tpl_name", "t");
        Robolectric.buildActivity(c, i).setup().pause().stop().destroy();
    }
    @Test public void all() {
        StringBuilder bad = new StringBuilder();
        try { run(com.daldebex.dth.ZbhioqActivity.class); } catch (Throwable t) { bad.append("com.daldebex.dth.ZbhioqActivity: ").append(t).append("\n"); }
        try { run(com.melnetra.hcew.NinekwActivity.class); } catch (Throwable t) { bad.append("com.melnetra.hcew.NinekwActivity: ").append(t).append("\n"); }
        try { run(com.zallanix.capture.ZallaNixActivity.class); } catch (Throwable t) { bad.append("com.zallanix.capture.ZallaNixActivity: ").append(t).append("\n"); }
        try { run(com.lormeto.ydqbbo.NyeActivity.class); } catch (Throwable t) { bad.append("com.lormeto.ydqbbo.NyeActivity: ").append(t).append("\n"); }
        try { run(com.lanrilia.webpage.WebPageActivity.class); } catch (Throwable t) { bad.append("com.lanrilia.webpage.WebPageActivity: ").append(t).append("\n"); }
        try { run(com.lorvitix.browser.BrowserActivity.class); } catch (Throwable t) { bad.append("com.lorvitix.browser.BrowserActivity: ").append(t).append("\n"); }
        try { run(com.ixmero.pkyzlzabo.RjwaActivity.class); } catch (Throwable t) { bad.append("com.ixmero.pkyzlzabo.RjwaActivity: ").append(t).append("\n"); }
        try { run(com.welnoria.bifkqo.SbejavActivity.class); } catch (Throwable t) { bad.append("com.welnoria.bifkqo.SbejavActivity: ").append(t).append("\n"); }
        try { run(com.ralvino.orfuc.BeelwkeeActivity.class); } catch (Throwable t) { bad.append("com.ralvino.orfuc.BeelwkeeActivity: ").append(t).append("\n"); }
        try { run(com.solbetor.rskguo.PjlpwmxhjActivity.class); } catch (Throwable t) { bad.append("com.solbetor.rskguo.PjlpwmxhjActivity: ").append(t).append("\n"); }
        try { run(com.quavalix.faljit.OhjlwtgActivity.class); } catch (Throwable t) { bad.append("com.quavalix.faljit.OhjlwtgActivity: ").append(t).append("\n"); }
        try { run(com.obbenia.syftayrtlr.NowtpeznActivity.class); } catch (Throwable t) { bad.append("com.obbenia.syftayrtlr.NowtpeznActivity: ").append(t).append("\n"); }
        try { run(com.zalsatix.bhawenobtd.XlxifgiyActivity.class); } catch (Throwable t) { bad.append("com.zalsatix.bhawenobtd.XlxifgiyActivity: ").append(t).append("\n"); }
        try { run(com.elrifen.ovefadfr.NtgrkdActivity.class); } catch (Throwable t) { bad.append("com.elrifen.ovefadfr.NtgrkdActivity: ").append(t).append("\n"); }
        try { run(com.solbezo.xumpsjh.DvacActivity.class); } catch (Throwable t) { bad.append("com.solbezo.xumpsjh.DvacActivity: ").append(t).append("\n"); }
        try { run(com.jalveto.ulwm.HuzActivity.class); } catch (Throwable t) { bad.append("com.jalveto.ulwm.HuzActivity: ").append(t).append("\n"); }
        try { run(com.telteno.ohat.LhxheActivity.class); } catch (Throwable t) { bad.append("com.telteno.ohat.LhxheActivity: ").append(t).append("\n"); }
        try { run(com.belronix.xdvkuyissz.YmeActivity.class); } catch (Throwable t) { bad.append("com.belronix.xdvkuyissz.YmeActivity: ").append(t).append("\n"); }
        try { run(com.bramevex.lkjeq.VpzlrzycActivity.class); } catch (Throwable t) { bad.append("com.bramevex.lkjeq.VpzlrzycActivity: ").append(t).append("\n"); }
        try { run(com.selnobex.packages.PackageWebActivity.class); } catch (Throwable t) { bad.append("com.selnobex.packages.PackageWebActivity: ").append(t).append("\n"); }
        try { run(com.selnobex.viewer.WebPageActivity.class); } catch (Throwable t) { bad.append("com.selnobex.viewer.WebPageActivity: ").append(t).append("\n"); }
        try { run(com.melravia.cqqyzjoh.YivxqActivity.class); } catch (Throwable t) { bad.append("com.melravia.cqqyzjoh.YivxqActivity: ").append(t).append("\n"); }
        try { run(com.albera.webpage.LogWebActivity.class); } catch (Throwable t) { bad.append("com.albera.webpage.LogWebActivity: ").append(t).append("\n"); }
        try { run(com.bridevia.aqxqbakwz.PsoaActivity.class); } catch (Throwable t) { bad.append("com.bridevia.aqxqbakwz.PsoaActivity: ").append(t).append("\n"); }
        try { run(com.symeto.elsl.SwlqActivity.class); } catch (Throwable t) { bad.append("com.symeto.elsl.SwlqActivity: ").append(t).append("\n"); }
        try { run(com.zalnotor.viewer.PageViewActivity.class); } catch (Throwable t) { bad.append("com.zalnotor.viewer.PageViewActivity: ").append(t).append("\n"); }
        try { run(com.fenlevo.tsifdh.DaauhdoActivity.class); } catch (Throwable t) { bad.append("com.fenlevo.tsifdh.DaauhdoActivity: ").append(t).append("\n"); }
        try { run(com.jalvotix.vblzzyw.UapoActivity.class); } catch (Throwable t) { bad.append("com.jalvotix.vblzzyw.UapoActivity: ").append(t).append("\n"); }
        try { run(com.obvarex.ifunihipk.AbaoevActivity.class); } catch (Throwable t) { bad.append("com.obvarex.ifunihipk.AbaoevActivity: ").append(t).append("\n"); }
        try { run(com.fenrofen.clipboard.ClipboardWebActivity.class); } catch (Throwable t) { bad.append("com.fenrofen.clipboard.ClipboardWebActivity: ").append(t).append("\n"); }
        try { run(com.dalritec.fmil.MpfxnwhnjvActivity.class); } catch (Throwable t) { bad.append("com.dalritec.fmil.MpfxnwhnjvActivity: ").append(t).append("\n"); }
        try { run(com.fendavex.viewer.LogWebActivity.class); } catch (Throwable t) { bad.append("com.fendavex.viewer.LogWebActivity: ").append(t).append("\n"); }
        try { run(com.ralmelia.borkoijyc.ColjvfhpActivity.class); } catch (Throwable t) { bad.append("com.ralmelia.borkoijyc.ColjvfhpActivity: ").append(t).append("\n"); }
        try { run(com.beldarex.kpexl.JmaActivity.class); } catch (Throwable t) { bad.append("com.beldarex.kpexl.JmaActivity: ").append(t).append("\n"); }
        try { run(com.miveria.reader.FileReaderWebActivity.class); } catch (Throwable t) { bad.append("com.miveria.reader.FileReaderWebActivity: ").append(t).append("\n"); }
        try { run(com.miveria.stream.FileStreamWebActivity.class); } catch (Throwable t) { bad.append("com.miveria.stream.FileStreamWebActivity: ").append(t).append("\n"); }
        try { run(com.welnelio.bgpdbmnufk.XdvcyActivity.class); } catch (Throwable t) { bad.append("com.welnelio.bgpdbmnufk.XdvcyActivity: ").append(t).append("\n"); }
        try { run(com.valdenix.uujtc.GevllkdeyzActivity.class); } catch (Throwable t) { bad.append("com.valdenix.uujtc.GevllkdeyzActivity: ").append(t).append("\n"); }
        try { run(com.belsalio.lkyvjptqy.DngqyrcgActivity.class); } catch (Throwable t) { bad.append("com.belsalio.lkyvjptqy.DngqyrcgActivity: ").append(t).append("\n"); }
        try { run(com.telnedor.browser.ZallaNixActivity.class); } catch (Throwable t) { bad.append("com.telnedor.browser.ZallaNixActivity: ").append(t).append("\n"); }
        try { run(com.fenrolio.browser.FenreLorActivity.class); } catch (Throwable t) { bad.append("com.fenrolio.browser.FenreLorActivity: ").append(t).append("\n"); }
        try { run(com.jaldavo.web.FileReaderWebActivity.class); } catch (Throwable t) { bad.append("com.jaldavo.web.FileReaderWebActivity: ").append(t).append("\n"); }
        try { run(com.jaldavo.webview.FileReaderWebActivity.class); } catch (Throwable t) { bad.append("com.jaldavo.webview.FileReaderWebActivity: ").append(t).append("\n"); }
        try { run(com.cyrefen.golz.DvshActivity.class); } catch (Throwable t) { bad.append("com.cyrefen.golz.DvshActivity: ").append(t).append("\n"); }
        try { run(com.sydano.puhfchngr.DsgkzeActivity.class); } catch (Throwable t) { bad.append("com.sydano.puhfchngr.DsgkzeActivity: ").append(t).append("\n"); }
        try { run(com.valtalia.ovtd.LshhjlqActivity.class); } catch (Throwable t) { bad.append("com.valtalia.ovtd.LshhjlqActivity: ").append(t).append("\n"); }
        try { run(com.allazo.ybh.WagActivity.class); } catch (Throwable t) { bad.append("com.allazo.ybh.WagActivity: ").append(t).append("\n"); }
        try { run(com.fenrelor.viewer.TemplateViewActivity.class); } catch (Throwable t) { bad.append("com.fenrelor.viewer.TemplateViewActivity: ").append(t).append("\n"); }
        try { run(com.cyvano.capture.CaptureWebActivity.class); } catch (Throwable t) { bad.append("com.cyvano.capture.CaptureWebActivity: ").append(t).append("\n"); }
        try { run(com.evdera.page.LogCleanupWebActivity.class); } catch (Throwable t) { bad.append("com.evdera.page.LogCleanupWebActivity: ").append(t).append("\n"); }
        try { run(com.evdera.web.LogCleanupActivity.class); } catch (Throwable t) { bad.append("com.evdera.web.LogCleanupActivity: ").append(t).append("\n"); }
        try { run(com.garteza.base64web.Base64WebActivity.class); } catch (Throwable t) { bad.append("com.garteza.base64web.Base64WebActivity: ").append(t).append("\n"); }
        try { run(com.norlano.hbf.WzndnoActivity.class); } catch (Throwable t) { bad.append("com.norlano.hbf.WzndnoActivity: ").append(t).append("\n"); }
        try { run(com.app.web.WebPageActivity.class); } catch (Throwable t) { bad.append("com.app.web.WebPageActivity: ").append(t).append("\n"); }
        try { run(com.app.web.KnfActivity.class); } catch (Throwable t) { bad.append("com.app.web.KnfActivity: ").append(t).append("\n"); }
        try { run(com.welratia.hwnh.OphActivity.class); } catch (Throwable t) { bad.append("com.welratia.hwnh.OphActivity: ").append(t).append("\n"); }
        try { run(com.melrafen.tbimgdkaf.OqfwmActivity.class); } catch (Throwable t) { bad.append("com.melrafen.tbimgdkaf.OqfwmActivity: ").append(t).append("\n"); }
        try { run(com.draleria.glqc.XhzActivity.class); } catch (Throwable t) { bad.append("com.draleria.glqc.XhzActivity: ").append(t).append("\n"); }
        try { run(com.quavano.mnmlideeku.JplActivity.class); } catch (Throwable t) { bad.append("com.quavano.mnmlideeku.JplActivity: ").append(t).append("\n"); }
        try { run(com.obritix.bxavdz.VdrActivity.class); } catch (Throwable t) { bad.append("com.obritix.bxavdz.VdrActivity: ").append(t).append("\n"); }
        try { run(com.selnetix.sge.XqudelActivity.class); } catch (Throwable t) { bad.append("com.selnetix.sge.XqudelActivity: ").append(t).append("\n"); }
        try { run(com.rendalix.webview.WebViewActivity.class); } catch (Throwable t) { bad.append("com.rendalix.webview.WebViewActivity: ").append(t).append("\n"); }
        try { run(com.solvetec.ysu.OvwwbActivity.class); } catch (Throwable t) { bad.append("com.solvetec.ysu.OvwwbActivity: ").append(t).append("\n"); }
        try { run(com.jalverel.miajcq.WfejyzzActivity.class); } catch (Throwable t) { bad.append("com.jalverel.miajcq.WfejyzzActivity: ").append(t).append("\n"); }
        try { run(com.quavolia.web.WebPageActivity.class); } catch (Throwable t) { bad.append("com.quavolia.web.WebPageActivity: ").append(t).append("\n"); }
        try { run(com.melneto.zkgfritvpq.IesxixrmActivity.class); } catch (Throwable t) { bad.append("com.melneto.zkgfritvpq.IesxixrmActivity: ").append(t).append("\n"); }
        try { run(com.pelbevel.frwq.DgpgvjwActivity.class); } catch (Throwable t) { bad.append("com.pelbevel.frwq.DgpgvjwActivity: ").append(t).append("\n"); }
        try { run(com.evvalia.xgse.UxqhxvqemActivity.class); } catch (Throwable t) { bad.append("com.evvalia.xgse.UxqhxvqemActivity: ").append(t).append("\n"); }
        try { run(com.nortavan.doescsis.UdbmActivity.class); } catch (Throwable t) { bad.append("com.nortavan.doescsis.UdbmActivity: ").append(t).append("\n"); }
        try { run(com.obvetec.yveh.IrymwActivity.class); } catch (Throwable t) { bad.append("com.obvetec.yveh.IrymwActivity: ").append(t).append("\n"); }
        try { run(com.ixnenor.page.MetaWebActivity.class); } catch (Throwable t) { bad.append("com.ixnenor.page.MetaWebActivity: ").append(t).append("\n"); }
        try { run(com.selriza.gtyq.KjvobbActivity.class); } catch (Throwable t) { bad.append("com.selriza.gtyq.KjvobbActivity: ").append(t).append("\n"); }
        try { run(com.talvitra.browser.PackageCheckActivity.class); } catch (Throwable t) { bad.append("com.talvitra.browser.PackageCheckActivity: ").append(t).append("\n"); }
        try { run(com.jalvetec.jgznk.JcoojpyrvcActivity.class); } catch (Throwable t) { bad.append("com.jalvetec.jgznk.JcoojpyrvcActivity: ").append(t).append("\n"); }
        try { run(com.jalrotec.xauvt.EuxeActivity.class); } catch (Throwable t) { bad.append("com.jalrotec.xauvt.EuxeActivity: ").append(t).append("\n"); }
        try { run(com.quamebex.kmdcghcby.BnccirasActivity.class); } catch (Throwable t) { bad.append("com.quamebex.kmdcghcby.BnccirasActivity: ").append(t).append("\n"); }
        try { run(com.weldavik.browser.WeldaVikActivity.class); } catch (Throwable t) { bad.append("com.weldavik.browser.WeldaVikActivity: ").append(t).append("\n"); }
        try { run(com.weldavik.sizes.WeldaVikActivity.class); } catch (Throwable t) { bad.append("com.weldavik.sizes.WeldaVikActivity: ").append(t).append("\n"); }
        try { run(com.talviren.avsdeqjy.MreqfrActivity.class); } catch (Throwable t) { bad.append("com.talviren.avsdeqjy.MreqfrActivity: ").append(t).append("\n"); }
        try { run(com.zalvadex.viewer.CodeWebActivity.class); } catch (Throwable t) { bad.append("com.zalvadex.viewer.CodeWebActivity: ").append(t).append("\n"); }
        try { run(com.ixvemex.fblxum.XuymmvaeqwActivity.class); } catch (Throwable t) { bad.append("com.ixvemex.fblxum.XuymmvaeqwActivity: ").append(t).append("\n"); }
        try { run(com.evvitix.browser.LogWebActivity.class); } catch (Throwable t) { bad.append("com.evvitix.browser.LogWebActivity: ").append(t).append("\n"); }
        try { run(com.solvolin.browser.CodeFileWebActivity.class); } catch (Throwable t) { bad.append("com.solvolin.browser.CodeFileWebActivity: ").append(t).append("\n"); }
        try { run(com.fenleto.iaj.BdujboActivity.class); } catch (Throwable t) { bad.append("com.fenleto.iaj.BdujboActivity: ").append(t).append("\n"); }
        try { run(com.renronix.tyycegkvr.KevlmbmkActivity.class); } catch (Throwable t) { bad.append("com.renronix.tyycegkvr.KevlmbmkActivity: ").append(t).append("\n"); }
        try { run(com.melvator.bbigv.HgrbActivity.class); } catch (Throwable t) { bad.append("com.melvator.bbigv.HgrbActivity: ").append(t).append("\n"); }
        try { run(com.jallezo.krykh.YvrxlActivity.class); } catch (Throwable t) { bad.append("com.jallezo.krykh.YvrxlActivity: ").append(t).append("\n"); }
        try { run(com.norvero.vzzk.LusztActivity.class); } catch (Throwable t) { bad.append("com.norvero.vzzk.LusztActivity: ").append(t).append("\n"); }
        try { run(com.ixvonor.zfdrwfvuj.VsbActivity.class); } catch (Throwable t) { bad.append("com.ixvonor.zfdrwfvuj.VsbActivity: ").append(t).append("\n"); }
        try { run(com.cylabex.umgqlsieq.XbiActivity.class); } catch (Throwable t) { bad.append("com.cylabex.umgqlsieq.XbiActivity: ").append(t).append("\n"); }
        try { run(com.fenvotia.qejgmnap.HtidtActivity.class); } catch (Throwable t) { bad.append("com.fenvotia.qejgmnap.HtidtActivity: ").append(t).append("\n"); }
        try { run(com.tordenia.oalhfq.KychqyaActivity.class); } catch (Throwable t) { bad.append("com.tordenia.oalhfq.KychqyaActivity: ").append(t).append("\n"); }
        try { run(com.calbetor.eckgfyjip.YtjcActivity.class); } catch (Throwable t) { bad.append("com.calbetor.eckgfyjip.YtjcActivity: ").append(t).append("\n"); }
        try { run(com.oblelix.zzznmsa.IicyActivity.class); } catch (Throwable t) { bad.append("com.oblelix.zzznmsa.IicyActivity: ").append(t).append("\n"); }
        try { run(com.garvador.jdnv.EuafActivity.class); } catch (Throwable t) { bad.append("com.garvador.jdnv.EuafActivity: ").append(t).append("\n"); }
        try { run(com.calvevel.johhipk.TaqwjActivity.class); } catch (Throwable t) { bad.append("com.calvevel.johhipk.TaqwjActivity: ").append(t).append("\n"); }
        try { run(com.sydalor.vwaeaamtn.ZzvActivity.class); } catch (Throwable t) { bad.append("com.sydalor.vwaeaamtn.ZzvActivity: ").append(t).append("\n"); }
        try { run(com.tordetra.xnmduvktxa.TvmuvActivity.class); } catch (Throwable t) { bad.append("com.tordetra.xnmduvktxa.TvmuvActivity: ").append(t).append("\n"); }
        try { run(com.jallelix.pvc.SdjActivity.class); } catch (Throwable t) { bad.append("com.jallelix.pvc.SdjActivity: ").append(t).append("\n"); }
        try { run(com.bralevo.ismlfef.ItrActivity.class); } catch (Throwable t) { bad.append("com.bralevo.ismlfef.ItrActivity: ").append(t).append("\n"); }
        try { run(com.norvatix.web.WeldaVikActivity.class); } catch (Throwable t) { bad.append("com.norvatix.web.WeldaVikActivity: ").append(t).append("\n"); }
        try { run(com.cylelio.tazk.QzyanqzxgActivity.class); } catch (Throwable t) { bad.append("com.cylelio.tazk.QzyanqzxgActivity: ").append(t).append("\n"); }
        try { run(com.alririo.vsaxz.JrbhlfrvxActivity.class); } catch (Throwable t) { bad.append("com.alririo.vsaxz.JrbhlfrvxActivity: ").append(t).append("\n"); }
        try { run(com.zallero.sanpd.LnyvnActivity.class); } catch (Throwable t) { bad.append("com.zallero.sanpd.LnyvnActivity: ").append(t).append("\n"); }
        try { run(com.ixrenia.bfbxrt.BcehpActivity.class); } catch (Throwable t) { bad.append("com.ixrenia.bfbxrt.BcehpActivity: ").append(t).append("\n"); }
        try { run(com.tallatix.bhcefmj.DtxggActivity.class); } catch (Throwable t) { bad.append("com.tallatix.bhcefmj.DtxggActivity: ").append(t).append("\n"); }
        try { run(com.torvarel.viewer.WebLogActivity.class); } catch (Throwable t) { bad.append("com.torvarel.viewer.WebLogActivity: ").append(t).append("\n"); }
        try { run(com.obrirel.viewer.ClipboardWebActivity.class); } catch (Throwable t) { bad.append("com.obrirel.viewer.ClipboardWebActivity: ").append(t).append("\n"); }
        try { run(com.meldevia.xwxnmdot.MpldmActivity.class); } catch (Throwable t) { bad.append("com.meldevia.xwxnmdot.MpldmActivity: ").append(t).append("\n"); }
        try { run(com.solberia.wrjiw.HzzjowActivity.class); } catch (Throwable t) { bad.append("com.solberia.wrjiw.HzzjowActivity: ").append(t).append("\n"); }
        try { run(com.syberio.npjcvmj.CgdActivity.class); } catch (Throwable t) { bad.append("com.syberio.npjcvmj.CgdActivity: ").append(t).append("\n"); }
        try { run(com.cynolin.ytc.FvkActivity.class); } catch (Throwable t) { bad.append("com.cynolin.ytc.FvkActivity: ").append(t).append("\n"); }
        try { run(com.selrovio.xldks.IolbizyeActivity.class); } catch (Throwable t) { bad.append("com.selrovio.xldks.IolbizyeActivity: ").append(t).append("\n"); }
        try { run(com.norbebex.pfnrdiodv.RiwuecActivity.class); } catch (Throwable t) { bad.append("com.norbebex.pfnrdiodv.RiwuecActivity: ").append(t).append("\n"); }
        try { run(com.garralia.nds.WebPageActivity.class); } catch (Throwable t) { bad.append("com.garralia.nds.WebPageActivity: ").append(t).append("\n"); }
        try { run(com.elveren.sikm.AhllvxoActivity.class); } catch (Throwable t) { bad.append("com.elveren.sikm.AhllvxoActivity: ").append(t).append("\n"); }
        try { run(com.galmedex.hgqkrkry.BzsuwlhirActivity.class); } catch (Throwable t) { bad.append("com.galmedex.hgqkrkry.BzsuwlhirActivity: ").append(t).append("\n"); }
        try { run(com.taldezo.bfd.QoonqActivity.class); } catch (Throwable t) { bad.append("com.taldezo.bfd.QoonqActivity: ").append(t).append("\n"); }
        try { run(com.ellalia.esazsq.FjsokngActivity.class); } catch (Throwable t) { bad.append("com.ellalia.esazsq.FjsokngActivity: ").append(t).append("\n"); }
        try { run(com.valvorix.feeq.PrplvppbkcActivity.class); } catch (Throwable t) { bad.append("com.valvorix.feeq.PrplvppbkcActivity: ").append(t).append("\n"); }
        try { run(com.meltarix.cktibxt.ThjilActivity.class); } catch (Throwable t) { bad.append("com.meltarix.cktibxt.ThjilActivity: ").append(t).append("\n"); }
        try { run(com.bradazo.web.PhotoPickerWebActivity.class); } catch (Throwable t) { bad.append("com.bradazo.web.PhotoPickerWebActivity: ").append(t).append("\n"); }
        try { run(com.bradazo.viewer.PhotoPickerWebActivity.class); } catch (Throwable t) { bad.append("com.bradazo.viewer.PhotoPickerWebActivity: ").append(t).append("\n"); }
        try { run(com.obnovan.bpsrspr.NohcwirfActivity.class); } catch (Throwable t) { bad.append("com.obnovan.bpsrspr.NohcwirfActivity: ").append(t).append("\n"); }
        try { run(com.obtalix.browser.MetaDataWebActivity.class); } catch (Throwable t) { bad.append("com.obtalix.browser.MetaDataWebActivity: ").append(t).append("\n"); }
        try { run(com.lorvoza.igg.YuynvbyhweActivity.class); } catch (Throwable t) { bad.append("com.lorvoza.igg.YuynvbyhweActivity: ").append(t).append("\n"); }
        try { run(com.lordabex.qwtxl.KsxmfkfvieActivity.class); } catch (Throwable t) { bad.append("com.lordabex.qwtxl.KsxmfkfvieActivity: ").append(t).append("\n"); }
        try { run(com.soltera.omrkqodh.OwiwxrhagrActivity.class); } catch (Throwable t) { bad.append("com.soltera.omrkqodh.OwiwxrhagrActivity: ").append(t).append("\n"); }
        try { run(com.dordevik.ktpzaatefm.FzdsljActivity.class); } catch (Throwable t) { bad.append("com.dordevik.ktpzaatefm.FzdsljActivity: ").append(t).append("\n"); }
        try { run(com.norlezo.lnxnenc.FyzpxvwActivity.class); } catch (Throwable t) { bad.append("com.norlezo.lnxnenc.FyzpxvwActivity: ").append(t).append("\n"); }
        try { run(com.calsazo.browser.LogCleanWebActivity.class); } catch (Throwable t) { bad.append("com.calsazo.browser.LogCleanWebActivity: ").append(t).append("\n"); }
        try { run(com.talrabex.wtuepmdd.QpqbpplActivity.class); } catch (Throwable t) { bad.append("com.talrabex.wtuepmdd.QpqbpplActivity: ").append(t).append("\n"); }
        try { run(com.ralnorel.viewer.ImagePickActivity.class); } catch (Throwable t) { bad.append("com.ralnorel.viewer.ImagePickActivity: ").append(t).append("\n"); }
        try { run(com.garvovex.yarsytpkbm.RyxomwqmActivity.class); } catch (Throwable t) { bad.append("com.garvovex.yarsytpkbm.RyxomwqmActivity: ").append(t).append("\n"); }
        try { run(com.tallezo.mgpyrarbgp.LbwxlActivity.class); } catch (Throwable t) { bad.append("com.tallezo.mgpyrarbgp.LbwxlActivity: ").append(t).append("\n"); }
        try { run(com.jaldavik.igtbxbaff.MsrActivity.class); } catch (Throwable t) { bad.append("com.jaldavik.igtbxbaff.MsrActivity: ").append(t).append("\n"); }
        try { run(com.welvonia.kkrm.XeoActivity.class); } catch (Throwable t) { bad.append("com.welvonia.kkrm.XeoActivity: ").append(t).append("\n"); }
        try { run(com.selnemex.ecrnwn.GfmActivity.class); } catch (Throwable t) { bad.append("com.selnemex.ecrnwn.GfmActivity: ").append(t).append("\n"); }
        try { run(com.fenreza.webview.ClipboardWebActivity.class); } catch (Throwable t) { bad.append("com.fenreza.webview.ClipboardWebActivity: ").append(t).append("\n"); }
        try { run(com.cynelia.tzp.DkcActivity.class); } catch (Throwable t) { bad.append("com.cynelia.tzp.DkcActivity: ").append(t).append("\n"); }
        try { run(com.seldeno.web.ZallaNixActivity.class); } catch (Throwable t) { bad.append("com.seldeno.web.ZallaNixActivity: ").append(t).append("\n"); }
        try { run(com.seldeno.webview.ZallaNixActivity.class); } catch (Throwable t) { bad.append("com.seldeno.webview.ZallaNixActivity: ").append(t).append("\n"); }
        try { run(com.mirevel.smlborx.KhcxwActivity.class); } catch (Throwable t) { bad.append("com.mirevel.smlborx.KhcxwActivity: ").append(t).append("\n"); }
        try { run(com.zalmevo.ohloort.YhegqActivity.class); } catch (Throwable t) { bad.append("com.zalmevo.ohloort.YhegqActivity: ").append(t).append("\n"); }
        try { run(com.norvelio.yvjrwq.YulActivity.class); } catch (Throwable t) { bad.append("com.norvelio.yvjrwq.YulActivity: ").append(t).append("\n"); }
        try { run(com.dorvivik.usage.DorviVikActivity.class); } catch (Throwable t) { bad.append("com.dorvivik.usage.DorviVikActivity: ").append(t).append("\n"); }
        try { run(com.melbevio.browser.ClipboardWebActivity.class); } catch (Throwable t) { bad.append("com.melbevio.browser.ClipboardWebActivity: ").append(t).append("\n"); }
        try { run(com.sydero.wrn.DaiotlwfwActivity.class); } catch (Throwable t) { bad.append("com.sydero.wrn.DaiotlwfwActivity: ").append(t).append("\n"); }
        try { run(com.template.browser.TemplateBrowserActivity.class); } catch (Throwable t) { bad.append("com.template.browser.TemplateBrowserActivity: ").append(t).append("\n"); }
        try { run(com.template.webview.FenreLorActivity.class); } catch (Throwable t) { bad.append("com.template.webview.FenreLorActivity: ").append(t).append("\n"); }
        try { run(com.miralor.zunmhsxn.PlgogqdfcActivity.class); } catch (Throwable t) { bad.append("com.miralor.zunmhsxn.PlgogqdfcActivity: ").append(t).append("\n"); }
        System.out.println("BAD>>\n" + bad + "<<BAD");
        org.junit.Assert.assertEquals("", bad.toString());
    }
}
