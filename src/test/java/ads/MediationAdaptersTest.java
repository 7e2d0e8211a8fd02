package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRequest;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The custom mediation adapters, loaded by the WindMill stand-in from a placement config naming them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediationAdaptersTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void jtRewardThroughValnoLix() throws Exception {
        String adapter = "\"init\":\"com.jt.tobid.adapter.JTCustomInitAdapter\",\"adapter\":\"com.jt.tobid.adapter.JTCustomRewardAdapter\"";
        watchReward(load("jt", "{" + adapter + ",\"slotId\":\"jt-1\",\"custom_info\":\"{\\\"appid\\\":\\\"jt-app\\\"}\"}"));
        load("jt-noapp", "{" + adapter + ",\"slotId\":\"jt-1\",\"custom_info\":\"{\\\"token\\\":\\\"t\\\"}\"}");
        assertEquals("loadError less appId or slotId", last());
    }

    @Test
    public void ptgReward() throws Exception {
        String adapter = "\"init\":\"com.velrilio.ptg.PtgAdapterProxy\",\"adapter\":\"com.velrilio.ptg.PtgRewardVideoAdapter\"";
        watchReward(load("ptg", "{" + adapter + ",\"slotId\":\"p-1\",\"custom_info\":\"{\\\"app_id\\\":\\\"p\\\",\\\"app_key\\\":\\\"k\\\"}\"}"));
        load("ptg-noapp", "{" + adapter + ",\"slotId\":\"p-1\",\"custom_info\":\"{\\\"app_key\\\":\\\"k\\\"}\"}");
        assertTrue(last(), last().startsWith("loadError Adapter初始化失败"));
    }

    @Test
    public void zfReward() throws Exception {
        String adapter = "\"init\":\"com.daldeto.ad.tobid.CustomInit\",\"adapter\":\"com.daldeto.ad.tobid.CustomerRewardVideoLoader\"";
        watchReward(load("zf", "{" + adapter + ",\"slotId\":\"z-1\",\"custom_info\":\"{\\\"appid\\\":\\\"z\\\"}\"}"));
        load("zf-noslot", "{" + adapter + ",\"slotId\":\"\",\"custom_info\":\"{\\\"appid\\\":\\\"z\\\"}\"}");
        assertEquals("loadError 代码位ID不合法", last());
    }

    @Test
    public void jyReward() throws Exception {
        String adapter = "\"init\":\"com.belvovik.adapters.jy.JyCustomerProxy\",\"adapter\":\"com.belvovik.adapters.jy.JyCustomerReward\"";
        watchReward(load("jy", "{" + adapter + ",\"slotId\":\"j-1\",\"custom_info\":\"{\\\"appId\\\":\\\"j\\\"}\"}"));
        load("jy-noslot", "{" + adapter + ",\"slotId\":\"\",\"custom_info\":\"{\\\"appId\\\":\\\"j\\\"}\"}");
        assertEquals("loadError no ad for ", last());
    }

    @Test
    public void octopusNative() throws Exception {
        String adapter = "\"adapter\":\"com.velrilio.octopus.OctopusNativeAdAdapter\"";
        WindMillAd.sharedAds().setPlacementConfig("oct", "{" + adapter + ",\"slotId\":\"o-1\",\"custom_info\":\"{\\\"appId\\\":\\\"o\\\"}\"}");
        WMNativeAd ad = loadNative("oct");
        assertEquals("feedLoad oct", last());
        WMNativeAdData data = ad.getNativeADDataList().get(0);
        assertTrue(data.isExpressAd());
        assertTrue(data.getExpressAdView().performClick());

        WindMillAd.sharedAds().setPlacementConfig("oct-noapp", "{" + adapter + ",\"slotId\":\"o-1\",\"custom_info\":\"{}\"}");
        loadNative("oct-noapp");
        assertEquals("feedError less appId or slotId", last());
    }

    private WMRewardAd load(String placement, String config) throws Exception {
        WindMillAd.sharedAds().setPlacementConfig(placement, config);
        WMRewardAd ad = new WMRewardAd(activity, new WMRewardAdRequest(placement, "u", null));
        ad.setRewardedAdListener(new WMRewardAdListener() {
            public void onVideoAdLoadSuccess(String id) { events.add("loaded " + id); }
            public void onVideoAdLoadError(WindMillError e, String id) { events.add("loadError " + e.getMessage()); }
            public void onVideoAdPlayStart(AdInfo info) { events.add("start"); }
            public void onVideoAdPlayEnd(AdInfo info) { events.add("end"); }
            public void onVideoAdPlayError(WindMillError e, String id) { events.add("playError"); }
            public void onVideoAdClicked(AdInfo info) { events.add("click"); }
            public void onVideoAdClosed(AdInfo info) { events.add("close"); }
            public void onVideoRewarded(AdInfo info, WMRewardInfo reward) { events.add("reward"); }
        });
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    // the placeholder ad is shown over the activity: tap it, then close it
    private void watchReward(WMRewardAd ad) {
        assertTrue(events.toString(), ad.isReady());
        events.clear();
        ad.show(activity, null);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View shown = decor.getChildAt(decor.getChildCount() - 1);
        shown.performClick();
        shown.findViewWithTag("close").performClick();
        assertTrue(events.toString(), events.containsAll(List.of("start", "click", "reward")));
        assertEquals("close", last());
        assertEquals(events.indexOf("reward"), events.size() - 2);
    }

    private WMNativeAd loadNative(String placement) {
        WMNativeAd ad = new WMNativeAd(activity, new WMNativeAdRequest(placement, "u", 1, null));
        ad.loadAd(new WMNativeAd.NativeAdLoadListener() {
            public void onError(WindMillError e, String id) { events.add("feedError " + e.getMessage()); }
            public void onFeedAdLoad(String id) { events.add("feedLoad " + id); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    private String last() {
        return events.get(events.size() - 1);
    }
}
