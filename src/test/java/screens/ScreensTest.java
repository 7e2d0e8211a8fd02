package screens;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.BeianActivity;
import androidx.activity.CollectionActivity;
import androidx.activity.DetailActivity;
import androidx.activity.DownloadActivity;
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
import com.ContainerActivity;
import com.app.web.KnfActivity;
import com.cardten.csgs.R;
import com.cardten.csgs.server.ApiServer;
import com.dormelor.sdk.library.AdPlatformConfig;
import com.dormelor.sdk.library.DownloadDbManager;
import com.dormelor.sdk.library.HistoryDb;
import com.dormelor.sdk.library.SearchHistoryDb;
import com.dormelor.sdk.library.WatchHistoryRecord;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;
import com.quarevex.HomeFg;
import com.quarevex.HomeItemFg;
import com.quarevex.HomePushFg;
import com.quarevex.SearchContentListFg;
import com.http.api.FeedbackApi;
import com.other.AppUtils;
import com.other.xgltable.XgloVideoDownloadEntity;
import com.http.apibean.HomeResultEntity;
import com.http.apibean.SearchResultEntity;
import com.http.apibean.SysConf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final String device = "screens-" + System.nanoTime();

    @Before
    public void setUp() {
        ApiServer.ensureStarted();
        EasyConfig.getInstance().addHeader("Device-Id", device);
        BaseApp.getInstance().setSysConf(new SysConf());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("screen reached the expected state", done.getAsBoolean());
    }

    private static JsonObject post(String deviceId, String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url("http://127.0.0.1:18080" + path)
                .header("Device-Id", deviceId).post(body.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("result");
        }
    }

    private static JsonArray httpList(String deviceId, String path) {
        try {
            FormBody body = new FormBody.Builder().build();
            Request request = new Request.Builder().url("http://127.0.0.1:18080" + path)
                    .header("Device-Id", deviceId).post(body).build();
            try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
                return new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonArray("result");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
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
        String code = post(device, "/api/invite/get_code").get("code").getAsString();
        String invitee = device + "-friend";
        post(invitee, "/api/invite/add_code", "code", code);
        String nickname = post(invitee, "/api/user/info").get("nickname").getAsString();

        InviteRecordActivity activity = Robolectric.buildActivity(InviteRecordActivity.class).setup().get();
        await(() -> activity.adapter.getData().size() == 1);
        assertEquals(nickname, activity.adapter.getData().get(0).getNickname());
        assertEquals(View.GONE, activity.tvEmpty.getVisibility());
    }

    @Test
    public void feedbackPostsTextThenImageAndTheImageOpensInPhotoScreen() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        activity.feedbackImg.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.xglo_re_feedback_cotent)).setText("播放卡顿");
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(1));
        dialog.findViewById(R.id.tvCommit).performClick();
        await(() -> activity.xglofeedBackAdapter.getData().size() == 1);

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
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(1));
        imageDialog.findViewById(R.id.tvCommit).performClick();
        await(() -> activity.xglofeedBackAdapter.getData().size() == 2);

        List<FeedbackApi.Bean> list = activity.xglofeedBackAdapter.getData();
        assertEquals("播放卡顿", list.get(0).getContent());
        assertEquals("截图", list.get(1).getContent());
        layout(activity.xglomRecyclerView);
        activity.xglomRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.xglo_ivImg).performClick();
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(activity.dialog.imgUrl, photo.getStringExtra("imgUrl"));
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
        await(() -> httpList(device, "/api/vod/history").size() == 1);
        assertEquals(1, httpList(device, "/api/vod/history").get(0).getAsJsonObject().get("vod_id").getAsInt());
        assertEquals(1, activity.adapter.getData().size());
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
    public void detailShowsTheVideoPlaysItsEpisodeUrlAndAnotherEpisodeAsksForItsOwn() throws Exception {
        Intent start = new Intent(BaseApp.getInstance(), DetailActivity.class).putExtra("id", 5);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, start).setup().get();
        await(() -> activity.currentVideoBean != null);
        assertEquals("长河谣", activity.detailFg.tvTitle.getText().toString());
        assertEquals(AppUtils.getPlayUrl(activity.currentVideoBean.getVod_url(), activity.currentVideoBean.getCk()), activity.videoUri);
        assertTrue(activity.videoUri.startsWith("http://127.0.0.1:" + BaseApp.port + "/play?url="));
        String first = activity.videoUri;

        activity.detailFg.rvComic.scrollToPosition(1);
        layout(activity.detailFg.rvComic);
        activity.detailFg.rvComic.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> activity.currentVideoBean.getVod_url().endsWith("&c=2"));
        assertFalse(first.equals(activity.videoUri));
    }

    @Test
    public void shortFeedPlaysEpisodeOneAndASwipePlaysEpisodeTwo() throws Exception {
        Intent start = new Intent(BaseApp.getInstance(), ShortActivity.class).putExtra("id", 12);
        ShortActivity activity = Robolectric.buildActivity(ShortActivity.class, start).setup().get();
        await(() -> activity.currentVideoBean != null && activity.currentVideoBean.getVod_url().endsWith("&c=1"));

        RecyclerView pages = activity.findViewById(R.id.mRecyclerView);
        pages.smoothScrollToPosition(1);
        await(() -> activity.currentVideoBean.getVod_url().endsWith("&c=2"));
    }

    @Test
    public void invitePageShowsTheCodeCountAndRulesOfTheServer() throws Exception {
        String code = post(device, "/api/invite/get_code").get("code").getAsString();
        Intent start = new Intent(BaseApp.getInstance(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT, HomePushFg.class.getCanonicalName());
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, start).setup().get();
        HomePushFg page = (HomePushFg) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> page.tvMineCode.getText().toString().endsWith(code));
        assertEquals("0人", page.tvCount.getText().toString());
        assertEquals("3天", page.tvDays.getText().toString());
        assertEquals("邀请一位好友得3天免广告", page.xglotvRule1.getText().toString());
        assertEquals(View.GONE, page.xglotvRule3.getVisibility());
    }

    @Test
    public void homeShowsTheChannelsAndAPageWithBannerAndGridAndACardOpensDetail() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFg home = (HomeFg) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> home.channelList != null && !home.channelList.isEmpty());
        await(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof HomeItemFg && ((HomeItemFg) f).channelId == home.channelList.get(0).getNav_id()) {
                    List<HomeResultEntity> items = ((HomeItemFg) f).homeItems;
                    boolean banner = false, grid = false;
                    for (HomeResultEntity item : items) {
                        banner |= item.getItemType() == HomeResultEntity.Companion.getItem_banner();
                        grid |= item.getItemType() == HomeResultEntity.Companion.getItem_video_three();
                    }
                    return banner && grid;
                }
            }
            return false;
        });
        HomeItemFg page = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeItemFg && ((HomeItemFg) f).channelId == home.channelList.get(0).getNav_id()) {
                page = (HomeItemFg) f;
            }
        }
        int row = 0;
        while (page.homeItems.get(row).getItemType() != HomeResultEntity.Companion.getItem_video_three()) {
            row++;
        }
        RecyclerView rv = page.getView().findViewById(R.id.xglorecyclerView);
        rv.scrollToPosition(row);
        layout(rv);
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.xglolayoutVideo).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(page.homeItems.get(row).getVideos().get(0).getVod_id(), detail.getIntExtra("id", 0));
    }

    @Test
    public void downloadQueuesAnEpisodeTheEngineFetchesItAndTheManagerListsItDone() throws Exception {
        Intent start = new Intent(BaseApp.getInstance(), DetailActivity.class).putExtra("id", 5);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, start).setup().get();
        await(() -> detail.currentVideoBean != null);
        com.dormelor.sdk.library.Logger.enabled = true; org.robolectric.shadows.ShadowLog.stream = System.out;
        detail.detailFg.getView().findViewById(R.id.tvDownload).performClick();
        RecyclerView episodes = detail.detailFg.downloadPop.recyclerView;
        layout(episodes);
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hdstv_sure).performClick();
        await(() -> detail.getWindow().getDecorView().findViewWithTag("close") != null);
        detail.getWindow().getDecorView().findViewWithTag("close").performClick();
        await(() -> DownloadDbManager.getInstance().getDownloadList().size() == 1);
        XgloVideoDownloadEntity row = DownloadDbManager.getInstance().getDownloadList().get(0);
        assertEquals(2, row.getCollection());
        assertFalse(TextUtils.isEmpty(row.getStreamid()));

        DownloadActivity manager = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        await(() -> manager.downloadCompleteFg.downloadCompleteBeans.size() == 1);
        assertTrue(manager.downloadCompleteFg.downloadCompleteBeans.get(0).getCountSize() > 0);
        assertEquals(1, DownloadDbManager.getInstance().getDownloadList().get(0).getComplete());
    }
}
