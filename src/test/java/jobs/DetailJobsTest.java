package jobs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.DetailActivity;
import androidx.activity.LaunchActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseApp;
import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.control.ServiceActionCallback;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cardten.csgs.R;
import com.cardten.csgs.server.ApiServer;
import com.dialog.SaiPushToUpdateDg;
import com.dialog.SystimeNoticeDg;
import com.dialog.VideoFeedbackDg;
import com.dialog.WarningTipDg;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.ClickThrottle;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;
import com.pp.P2pEngine;

import org.fourthline.cling.support.model.PositionInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import xyz.doikki.videoplayer.player.BaseVideoView;

/** Detail and play jobs, each from DetailActivity's own start intent (extra "id"), against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    private String device = "detail-" + System.nanoTime();

    @Before
    @After
    public void freshInstall() throws Exception {
        ApiServer.ensureStarted();
        for (String store : new String[]{"", AppConstants.adConfig, AppConstants.collectTag, AppConstants.watchPosition, AppConstants.videoRecord}) {
            (store.isEmpty() ? SPUtils.getInstance() : SPUtils.getInstance(store)).clear();
        }
        Field lastTap = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
    }

    private ActivityController<DetailActivity> controller;

    private DetailActivity open(int vodId) throws Exception {
        EasyConfig.getInstance().addHeader("Device-Id", device);
        Intent start = new Intent(BaseApp.getInstance(), DetailActivity.class).putExtra("id", vodId);
        controller = Robolectric.buildActivity(DetailActivity.class, start).setup();
        DetailActivity activity = controller.get();
        await(() -> activity.currentVideoBean != null);
        return activity;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("screen reached the expected state", done.getAsBoolean());
    }

    private static String playerUrl(DetailActivity activity) throws Exception {
        Field url = BaseVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(activity.videoView);
    }

    private JsonElement post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url("http://127.0.0.1:18080" + path)
                .header("Device-Id", device).post(body.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject().get("result");
        }
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static int iconRes(TextView view) {
        Drawable top = view.getCompoundDrawables()[1];
        return shadowOf(top).getCreatedFromResId();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playsTheEngineUrlOfTheServersEpisodeUrlAndTheEpisodePopupAsksForAnother() throws Exception {
        DetailActivity activity = open(10);
        assertEquals("机甲少年", activity.detailFg.tvTitle.getText().toString());
        assertEquals(6, activity.detailFg.comicAdapter.getItemCount());
        String serverUrl = activity.currentVideoBean.getVod_url();
        assertTrue(serverUrl.startsWith("http://127.0.0.1:18080/media/") && serverUrl.endsWith("&c=1"));
        assertEquals(activity.videoUri, playerUrl(activity));
        okhttp3.Response engine = new OkHttpClient.Builder().followRedirects(false).build()
                .newCall(new Request.Builder().url(activity.videoUri).build()).execute();
        assertEquals(302, engine.code());
        assertEquals(serverUrl, engine.header("Location"));
        engine.close();
        TextView length = activity.videoView.findViewById(R.id.total_time);
        await(() -> length.getText().toString().equals("00:30"));
        assertNull(shown(SystimeNoticeDg.class));

        activity.findViewById(R.id.tvChoiceSet).performClick();
        PopupWindow popup = shadowOf(BaseApp.getInstance()).getLatestPopupWindow();
        RecyclerView episodes = popup.getContentView().findViewById(R.id.xglorv_list);
        shadowOf(getMainLooper()).idle();
        TextView title = episodes.getChildAt(0).findViewById(R.id.tvTitle);
        assertEquals("第1集", title.getText().toString());
        assertEquals(1, title.getLineCount());
        episodes.findViewHolderForAdapterPosition(3).itemView.performClick();
        await(() -> activity.currentVideoBean.getVod_url().endsWith("&c=4"));
        assertEquals(activity.videoUri, playerUrl(activity));
        assertTrue(activity.videosEntity.getMap_list().get(3).isCheck());
    }

    @Test
    public void collectThenUncollectChangesTheServersListAndTheIcon() throws Exception {
        DetailActivity activity = open(6);
        TextView collect = activity.detailFg.tvCollection;
        assertEquals(R.mipmap.icon_video_collection, iconRes(collect));

        collect.performClick();
        await(() -> iconRes(collect) == R.mipmap.icon_video_collection_select);
        JsonArray collected = post("/api/vod/history").getAsJsonArray();
        assertEquals(1, collected.size());
        assertEquals(6, collected.get(0).getAsJsonObject().get("vod_id").getAsInt());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        collect.performClick();
        await(() -> iconRes(collect) == R.mipmap.icon_video_collection);
        assertEquals(0, post("/api/vod/history").getAsJsonArray().size());
    }

    @Test
    public void videoFeedbackWantsATagThenPostsItWithTheText() throws Exception {
        DetailActivity activity = open(5);
        activity.detailFg.getView().findViewById(R.id.tvFeedback).performClick();
        VideoFeedbackDg dialog = shown(VideoFeedbackDg.class);
        assertNotNull(dialog);

        dialog.findViewById(R.id.tvSure).performClick();
        assertEquals("请选择标签", lastToast());
        assertTrue(dialog.isShowing());

        layout(dialog.rvIssue);
        dialog.rvIssue.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) dialog.findViewById(R.id.etInput)).setText("第1集没有声音");
        dialog.findViewById(R.id.tvSure).performClick();
        assertFalse(dialog.isShowing());
        await(() -> "反馈成功".equals(lastToast()));
        JsonArray list = post("/api/feedback/list", "flag", "1", "page", "1").getAsJsonArray();
        assertEquals(1, list.size());
        JsonObject posted = list.get(0).getAsJsonObject();
        assertEquals("2", posted.get("type").getAsString());
        assertEquals("第1集没有声音", posted.get("content").getAsString());
        assertEquals(5, posted.get("vod_id").getAsInt());
    }

    @Test
    public void urgeWithoutARewardAdForSlot4ToastsAtOnce() throws Exception {
        DetailActivity activity = open(7);
        await(() -> BaseApp.getInstance().getAdResp() != null || AdManager2.instance.initialized);
        AdConfigManager.instance.setAdsConf(new HashMap<>());
        activity.detailFg.getView().findViewById(R.id.tvUrge).performClick();
        SaiPushToUpdateDg dialog = shown(SaiPushToUpdateDg.class);
        dialog.findViewById(R.id.saitv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("已发送催更消息，作者会尽快更新", lastToast());
    }

    @Test
    public void restartFlagShowsTheWarningBlocksPlaybackAndConfirmRelaunches() throws Exception {
        device = "detail-restart-" + System.nanoTime();
        DetailActivity activity = open(1);
        WarningTipDg warning = shown(WarningTipDg.class);
        assertNotNull(warning);
        assertEquals(BaseVideoView.STATE_IDLE, activity.videoView.getCurrentPlayState());
        assertEquals(0, activity.recordPlayTime);

        warning.findViewById(R.id.xglotv_sure).performClick();
        AtomicReference<Intent> relaunch = new AtomicReference<>();
        await(() -> {
            Intent next = shadowOf(BaseApp.getInstance()).getNextStartedActivity();
            if (next != null) {
                relaunch.set(next);
            }
            return relaunch.get() != null;
        });
        assertEquals(LaunchActivity.class.getName(), relaunch.get().getComponent().getClassName());
        assertEquals(0, post("/api/user/restart", "is_use", "0").getAsJsonObject().get("is_restart").getAsInt());
    }

    @Test
    public void castListsTheRendererAndSendsItThePlayUrl() throws Exception {
        DetailActivity activity = open(8);
        activity.titleView.findViewById(R.id.ivLinkTv).performClick();
        ListView devices = activity.linkTvView.findViewById(R.id.lvDevices);
        await(() -> devices.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, activity.linkTvView.getVisibility());

        Object adapter = activity.linkTvView.deviceAdapter;
        activity.titleView.findViewById(R.id.ivLinkTv).performClick();
        assertSame(adapter, devices.getAdapter());
        assertEquals(1, devices.getAdapter().getCount());

        devices.performItemClick(null, 0, 0);
        await(() -> activity.linkTvView.playPauseButton.isSelected());
        AtomicReference<PositionInfo> info = new AtomicReference<>();
        ServiceActionCallback<PositionInfo> position = new ServiceActionCallback<PositionInfo>() {
            @Override
            public void onSuccess(PositionInfo result) {
                info.set(result);
            }

            @Override
            public void onFailure(String msg) {
            }
        };
        activity.linkTvView.castController.getPositionInfo(position);
        await(() -> info.get() != null);
        assertEquals(activity.videoUri.replace("127.0.0.1", NetworkUtils.getIpAddressByWifi()), info.get().getTrackURI());

        await(() -> activity.linkTvView.durationView.getText().toString().equals("00:30"));
        activity.linkTvView.progressBar.setProgress(50);
        shadowOf(activity.linkTvView.progressBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.linkTvView.progressBar);
        info.set(null);
        activity.linkTvView.castController.getPositionInfo(position);
        await(() -> info.get() != null);
        assertEquals(15, info.get().getTrackElapsedSeconds());

        // once the screen is gone, a renderer found later no longer reaches its device list
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        int listed = devices.getAdapter().getCount();
        DLNACastManager.INSTANCE.bindCastService(activity);
        try {
            shadowOf(getMainLooper()).idle();
            assertEquals(listed, devices.getAdapter().getCount());
        } finally {
            DLNACastManager.INSTANCE.unbindCastService(activity);
        }
    }

    @Test
    public void anExpiredCkIsRefreshedInTheEngineWithoutRestartingThePlayer() throws Exception {
        device = "detail-short-ck-" + System.nanoTime();
        DetailActivity activity = open(9);
        String firstCk = activity.currentVideoBean.getCk();
        String playing = playerUrl(activity);
        await(() -> !activity.currentVideoBean.getCk().equals(firstCk));
        String serverUrl = activity.currentVideoBean.getVod_url();
        assertEquals(new String(EncodeUtils.base64Decode(activity.currentVideoBean.getCk())), P2pEngine.getCk(serverUrl));
        assertEquals(playing, playerUrl(activity));
    }

    @Test
    public void aServerClockMoreThanTenMinutesOffShowsTheTimeDialog() throws Exception {
        device = "detail-skewed-" + System.nanoTime();
        open(3);
        assertNotNull(shown(SystimeNoticeDg.class));
    }
}
