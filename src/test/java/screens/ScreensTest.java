package screens;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.BeianActivity;
import androidx.activity.CollectionActivity;
import androidx.activity.FeedbackActivity;
import androidx.activity.HistoryActivity;
import androidx.activity.HomeActivity;
import androidx.activity.InviteRecordActivity;
import androidx.activity.PhotoActivity;
import androidx.activity.SearchActivity;
import androidx.activity.SettingActivity;
import androidx.activity.ShortActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseApp;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ContainerActivity;
import com.app.web.KnfActivity;
import com.cardten.csgs.R;
import com.cardten.csgs.server.ApiServer;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AdPlatformConfig;
import com.dormelor.sdk.library.ClickThrottle;
import com.dormelor.sdk.library.HistoryDb;
import com.dormelor.sdk.library.SearchHistoryDb;
import com.dormelor.sdk.library.WatchHistoryRecord;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hjq.http.EasyConfig;
import com.dormelor.sdk.library.ShareImageSaver;
import com.quarevex.HomePushFg;
import com.quarevex.MineFg;
import com.quarevex.SearchContentListFg;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.http.api.FeedbackApi;
import com.http.apibean.SearchResultEntity;
import com.http.apibean.SysConf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final String device = "screens-" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        ApiServer.ensureStarted();
        EasyConfig.getInstance().addHeader("Device-Id", device);
        BaseApp.getInstance().setSysConf(new SysConf());
        SPUtils.getInstance().clear();
        AdConfigManager.instance.setAdsConf(new HashMap<>());
        resetClickThrottle();
        SearchHistoryDb.getInstance().clear();
        for (WatchHistoryRecord record : HistoryDb.getInstance().getHistoryList()) {
            HistoryDb.getInstance().delete(record);
        }
    }

    @After
    public void tearDown() throws Exception {
        resetClickThrottle();
        SPUtils.getInstance().clear();
    }

    private static void resetClickThrottle() throws Exception {
        Field last = ClickThrottle.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("screen reached the expected state", done.call());
    }

    private static JsonElement post(String deviceId, String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url("http://127.0.0.1:18080" + path)
                .header("Device-Id", deviceId).post(body.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject().get("result");
        }
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    @Test
    public void beianLinkOpensFilingSiteInWebScreen() {
        BeianActivity activity = Robolectric.buildActivity(BeianActivity.class).setup().get();
        activity.findViewById(R.id.tvBeian).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KnfActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://beian.miit.gov.cn/", next.getStringExtra("url"));
        assertEquals("备案信息", next.getStringExtra("tpl_name"));
    }

    @Test
    public void inviteRecordListsTheInviteesOfTheServer() throws Exception {
        String code = post(device, "/api/invite/get_code").getAsJsonObject().get("code").getAsString();
        String invitee = device + "-friend";
        post(invitee, "/api/invite/add_code", "code", code);
        String nickname = post(invitee, "/api/user/info").getAsJsonObject().get("nickname").getAsString();

        InviteRecordActivity activity = Robolectric.buildActivity(InviteRecordActivity.class).setup().get();
        await(() -> activity.adapter.getData().size() == 1);
        assertEquals(nickname, activity.adapter.getData().get(0).getNickname());
        assertTrue(activity.adapter.getData().get(0).getCreate_time().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals(View.GONE, activity.tvEmpty.getVisibility());
    }

    @Test
    public void feedbackPostsTextThenImageAndTheImageOpensInPhotoScreen() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        await(() -> "有问题请留言，客服会尽快回复".equals(activity.tvAppTip.getText().toString()));

        activity.feedbackImg.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.xglo_re_feedback_cotent)).setText("播放卡顿");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.tvCommit).performClick();
        await(() -> activity.feedBackAdapter.getData().size() == 1);

        activity.feedbackImg.performClick();
        Dialog imageDialog = ShadowDialog.getLatestDialog();
        imageDialog.findViewById(R.id.xgloIvImg).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        await(() -> activity.dialog.imgUrl.startsWith("http://127.0.0.1:18080/uploads/"));
        ((EditText) imageDialog.findViewById(R.id.xglo_re_feedback_cotent)).setText("截图");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        imageDialog.findViewById(R.id.tvCommit).performClick();
        await(() -> activity.feedBackAdapter.getData().size() == 2);

        List<FeedbackApi.Bean> list = activity.feedBackAdapter.getData();
        assertEquals("播放卡顿", list.get(0).getContent());
        assertEquals("截图", list.get(1).getContent());
        layout(activity.mRecyclerView);
        activity.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.xglo_ivImg).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(activity.dialog.imgUrl, photo.getStringExtra("imgUrl"));

        // a send that fails keeps the typed text
        activity.feedbackImg.performClick();
        Dialog failing = ShadowDialog.getLatestDialog();
        EditText text = failing.findViewById(R.id.xglo_re_feedback_cotent);
        text.setText("闪退");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        String server = EasyConfig.getInstance().getServer();
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            EasyConfig.getInstance().setServer("http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        int toasts = ShadowToast.shownToastCount();
        try {
            failing.findViewById(R.id.tvCommit).performClick();
            await(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            EasyConfig.getInstance().setServer(server);
        }
        assertEquals("闪退", text.getText().toString());
    }

    @Test
    public void settingsShowTheVersionAndTheIcpRowFollowsShowBeian() throws Exception {
        BaseApp.getInstance().setSysConf(new Gson().fromJson("{\"show_beian\":\"1\"}", SysConf.class));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertFalse(TextUtils.isEmpty(version));
        assertEquals(version, activity.tvVersionName.getText().toString());
        assertEquals(View.VISIBLE, activity.rlBeian.getVisibility());
        activity.rlPrivate.performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(KnfActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(AdPlatformConfig.instance.getPrivacyPolicyUrl(), privacy.getStringExtra("url"));

        BaseApp.getInstance().setSysConf(new Gson().fromJson("{\"show_beian\":\"0\"}", SysConf.class));
        SettingActivity hidden = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, hidden.rlBeian.getVisibility());
    }

    @Test
    public void historyListsAWatchedVideoOpensItAndDeletesIt() {
        WatchHistoryRecord record = new WatchHistoryRecord();
        record.setVodId(3);
        record.setTitle("星河 第1集");
        record.setType(1);
        record.setPosition(1000);
        record.setDuration(61000);
        HistoryDb.getInstance().insert(record);

        Intent start = new Intent(BaseApp.getInstance(), HistoryActivity.class).putExtra("isClick", true);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, start).setup().get();
        assertEquals(1, activity.adapter.getData().size());
        layout(activity.rvHistory);
        View row = activity.rvHistory.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("剩余01:00未看", ((TextView) row.findViewById(R.id.tvSeeTime)).getText().toString());
        row.performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));

        row.findViewById(R.id.ivDelete).performClick();
        assertTrue(HistoryDb.getInstance().getHistoryList().isEmpty());
        assertEquals(View.VISIBLE, activity.tvEmpty.getVisibility());
    }

    @Test
    public void collectionListsTheServersCollectsAndDeletesASelection() throws Exception {
        post(device, "/api/vod/add_history", "vod_id", "1");
        post(device, "/api/vod/add_history", "vod_id", "2");
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        await(() -> activity.adapter.getData().size() == 2);
        assertEquals(2, activity.adapter.getData().get(0).getVod_id());

        activity.rightTitle.performClick();
        layout(activity.rvCollect);
        activity.rvCollect.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("删除", activity.rightTitle.getText().toString());
        activity.rightTitle.performClick();
        await(() -> post(device, "/api/vod/history").getAsJsonArray().size() == 1);
        assertEquals(1, post(device, "/api/vod/history").getAsJsonArray().get(0).getAsJsonObject().get("vod_id").getAsInt());
        assertEquals(1, activity.adapter.getData().size());

        activity.rightTitle.performClick();
        layout(activity.rvCollect);
        activity.rvCollect.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.rightTitle.performClick();
        assertEquals(View.VISIBLE, activity.tvEmpty.getVisibility());
        assertEquals("", activity.rightTitle.getText().toString());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchSuggestsStoresHistoryShowsResultsAndClearsHistory() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.etSearch.setText("机甲");
        await(() -> !activity.suggestAdapter.getData().isEmpty());
        assertTrue(activity.suggestAdapter.getData().get(0).getTitle().contains("机甲"));

        activity.tvSearch.performClick();
        assertEquals("机甲", SearchHistoryDb.getInstance().getHistoryList().get(0).getDisplayContent());
        assertEquals(1, activity.flSearchHistory.getChildCount());
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchContentListFg && f.getArguments().getInt("resourceType") == 0
                        && ((SearchContentListFg) f).contentAdapter != null) {
                    List<SearchResultEntity> rows = ((SearchContentListFg) f).contentAdapter.getData();
                    return !rows.isEmpty() && rows.get(0).getVideosEntity().getTitle().contains("机甲");
                }
            }
            return false;
        });

        activity.findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        assertEquals(0, activity.flSearchHistory.getChildCount());
        assertTrue(SearchHistoryDb.getInstance().getHistoryList().isEmpty());
    }

    @Test
    public void shortFeedPlaysEpisodeOneAndASwipePlaysEpisodeTwo() throws Exception {
        Intent start = new Intent(BaseApp.getInstance(), ShortActivity.class).putExtra("id", 12);
        ShortActivity activity = Robolectric.buildActivity(ShortActivity.class, start).setup().get();
        await(() -> activity.currentVideoBean != null && activity.currentVideoBean.getVod_url().endsWith("&c=1"));

        RecyclerView pages = activity.findViewById(R.id.mRecyclerView);
        assertEquals(pages.getHeight(), pages.getChildAt(0).getHeight());
        pages.smoothScrollToPosition(1);
        await(() -> activity.currentVideoBean.getVod_url().endsWith("&c=2"));
    }

    @Test
    public void invitePageShowsTheCodeCountAndRulesOfTheServer() throws Exception {
        String code = post(device, "/api/invite/get_code").getAsJsonObject().get("code").getAsString();
        post(device + "-a", "/api/invite/add_code", "code", code);
        post(device + "-b", "/api/invite/add_code", "code", code);
        BaseApp.getInstance().setSysConf(new Gson().fromJson(
                "{\"invite_qrcode\": 1, \"share_pic\": \"http://127.0.0.1:18080/pics/share.png\"}", SysConf.class));
        Intent start = new Intent(BaseApp.getInstance(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT, HomePushFg.class.getCanonicalName());
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, start).setup().get();
        HomePushFg page = (HomePushFg) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> page.tvMineCode.getText().toString().endsWith(code));
        assertEquals("2人", page.tvCount.getText().toString());
        String vipDays = new MineFg().getVipDay(2);
        assertEquals(vipDays + "天", page.tvDays.getText().toString());
        long freeDays = (post(device, "/api/user/info").getAsJsonObject().get("free_time").getAsLong()
                - System.currentTimeMillis() / 1000 + 3600) / 86400;
        assertEquals(vipDays, freeDays + "");
        assertEquals("邀请一位好友得5天免广告", page.tvRule1.getText().toString());
        assertEquals(View.GONE, page.tvRule5.getVisibility());

        assertEquals(View.VISIBLE, page.flQRCode.getVisibility());
        Bitmap qr = ((BitmapDrawable) page.ivCode.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("http://127.0.0.1:18080/invite?code=" + code, new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        page.tvCopy.performClick();
        assertEquals(code, ClipboardUtils.getText().toString());

        await(() -> new File(ShareImageSaver.saveDir, ShareImageSaver.fileName).isFile());
        resetClickThrottle();
        page.getView().findViewById(R.id.tvShareUrl).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.cardten.csgs.UtlFileProvider", picture.getAuthority());
    }


    private static SearchContentListFg searchResults(String keyword) {
        Bundle args = new Bundle();
        args.putInt("resourceType", 0);
        args.putString("keyword", keyword);
        Intent start = new Intent(BaseApp.getInstance(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT, SearchContentListFg.class.getCanonicalName())
                .putExtra(ContainerActivity.BUNDLE, args);
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, start).setup().get();
        SearchContentListFg results = (SearchContentListFg) activity.getSupportFragmentManager().getFragments().get(0);
        results.setUserVisibleHint(true);
        return results;
    }

    @Test
    public void aResultTabShowsOnlyItsType() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.etSearch.setText("夜");
        activity.tvSearch.performClick();
        await(() -> typesOfTab(activity, 0).size() > 1);
        activity.viewPagerResult.setCurrentItem(1);
        await(() -> typesOfTab(activity, 2).size() > 0);
        assertEquals(java.util.Collections.singleton(2), typesOfTab(activity, 2));
    }

    private static java.util.Set<Integer> typesOfTab(SearchActivity activity, int resourceType) {
        java.util.Set<Integer> types = new java.util.HashSet<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchContentListFg && f.getArguments().getInt("resourceType") == resourceType
                    && ((SearchContentListFg) f).contentAdapter != null) {
                for (SearchResultEntity row : ((SearchContentListFg) f).contentAdapter.getData()) {
                    if (row.getVideosEntity() != null) {
                        types.add(row.getVideosEntity().getType_pid());
                    }
                }
            }
        }
        return types;
    }

    @Test
    public void searchResultRefreshDoesNotRepeatThePageAndAnEmptyResultShowsTheEmptyView() throws Exception {
        SearchContentListFg results = searchResults("机甲");
        await(() -> !results.contentAdapter.getData().isEmpty());
        int rows = results.contentAdapter.getData().size();
        results.refreshLayout.autoRefresh();
        await(() -> results.refreshLayout.getState() == RefreshState.None);
        assertEquals(rows, results.contentAdapter.getData().size());
        assertEquals(View.GONE, results.rlResultEmpty.getVisibility());

        SearchContentListFg none = searchResults("没有这个词");
        await(() -> none.rlResultEmpty.getVisibility() == View.VISIBLE);
        assertTrue(none.contentAdapter.getData().isEmpty());
    }

    @Test
    public void mineShowsTheGuestUserAndItsCodeAndAnInviteCodeIsPostedButAnEmptyOneIsNot() throws Exception {
        String friend = device + "-inviter";
        String friendCode = post(friend, "/api/invite/get_code").getAsJsonObject().get("code").getAsString();
        JsonElement me = post(device, "/api/user/info");
        String myCode = post(device, "/api/invite/get_code").getAsJsonObject().get("code").getAsString();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.tab5.performClick();
        MineFg mine = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFg) {
                mine = (MineFg) f;
            }
        }
        MineFg page = mine;
        await(() -> page.tvId.getText().toString().equals("用户ID:" + me.getAsJsonObject().get("user_id").getAsInt())
                && page.tvMineCode.getText().toString().endsWith(myCode));
        assertEquals("点击登录", page.tvLogin.getText().toString());

        page.getView().findViewById(R.id.llCode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.xglotv_sure).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.xgloet_input)).setText(" " + friendCode + " ");
        dialog.findViewById(R.id.xglotv_sure).performClick();
        await(() -> post(friend, "/api/user/info").getAsJsonObject().get("invite_num").getAsInt() == 1);
    }

    @Test
    public void clearCacheEmptiesTheCacheDirsAndTheSizeLabel() throws Exception {
        BaseApp app = BaseApp.getInstance();
        app.setSysConf(new Gson().fromJson("{\"show_beian\":\"0\"}", SysConf.class));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File hc = new File(app.getExternalFilesDir(""), "_hc");
        File cached = new File(app.getCacheDir(), "cover.bin");
        hc.mkdirs();
        Files.write(new File(hc, "part.ts").toPath(), new byte[2048]);
        Files.write(cached.toPath(), new byte[4096]);

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.rlClear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        assertTrue(hc.isDirectory());
        assertEquals(0, hc.list().length);
        assertFalse(cached.exists());
        assertEquals(ConvertUtils.byte2FitMemorySize(0), activity.tvCacheSize.getText().toString());
    }
}

