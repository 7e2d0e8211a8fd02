package jobs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.DetailActivity;
import androidx.activity.DownCompleteSecondActivity;
import androidx.activity.DownloadActivity;
import androidx.activity.OfflineActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseApp;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cardten.csgs.R;
import com.cardten.csgs.server.ApiServer;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.DownloadDbManager;
import com.dormelor.sdk.library.PreferenceStore;
import com.dormelor.sdk.library.SocialVideoDbHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.http.apibean.DownloadInfoEntry;
import com.http.apibean.SysConf;
import com.other.xgltable.XgloVideoDownloadEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Download jobs: episodes queued from the detail screen are fetched by the P2P engine, managed in
 * DownloadActivity (progress, pause, resume, delete, completed groups) and played offline.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        ApiServer.ensureStarted();
        SPUtils.getInstance().clear();
        SPUtils.getInstance(AppConstants.adConfig).clear();
        SocialVideoDbHelper.sInstance = null;
        try {
            // activities of earlier tests stay registered on the default bus
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AdManager2.instance.initialized = false;
        BaseApp.getInstance().setSysConf(new SysConf());
        BaseApp.loadP2pSdk();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return null;
        });
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String get(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /** The engine's download_status for a resource, 0 when it does not list it. */
    private static int engineStatus(String resource) {
        try {
            for (JsonElement e : new JsonParser().parse(get("http://127.0.0.1:" + BaseApp.port + "/control?msg=download_info")).getAsJsonArray()) {
                if (e.getAsJsonObject().get("resource").getAsString().equals(resource)) {
                    return e.getAsJsonObject().get("download_status").getAsInt();
                }
            }
            return 0;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the detail of video 5 and taps the given episodes in its download popup, with no download reward ad. */
    private static DetailActivity queueFromDetail(int... episodes) throws InterruptedException {
        DetailActivity detail = openDetail();
        AdConfigManager.instance.setAdsConf(new HashMap<>());
        detail.detailFg.getView().findViewById(R.id.tvDownload).performClick();
        for (int episode : episodes) {
            row(detail.detailFg.downloadPop.recyclerView, episode).performClick();
        }
        await(() -> DownloadDbManager.getInstance().getDownloadList().size() == episodes.length);
        return detail;
    }

    private static DetailActivity openDetail() throws InterruptedException {
        Intent start = new Intent(BaseApp.getInstance(), DetailActivity.class).putExtra("id", 5);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, start).setup().get();
        await(() -> detail.currentVideoBean != null && AdManager2.instance.initialized);
        return detail;
    }

    private static DownloadActivity openManager() {
        return Robolectric.buildActivity(DownloadActivity.class).setup().get();
    }

    @Test
    public void queueingAnEpisodeAddsARowTheEngineStartsAndTheServerCounts() throws Exception {
        PreferenceStore.getInstance().putInt(AppConstants.videoDownloadCount, 0);
        int stats = ApiServer.downStats.size();
        queueFromDetail(1);
        assertEquals("已添加到下载队列", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        XgloVideoDownloadEntity row = DownloadDbManager.getInstance().getDownloadList().get(0);
        assertEquals(5, row.getId());
        assertEquals(2, row.getCollection());
        assertTrue(row.getDown_url().startsWith("http://127.0.0.1:" + BaseApp.port + "/download?"));
        await(() -> engineStatus(row.getStreamid()) == 4);
        await(() -> ApiServer.downStats.size() > stats);
        JsonObject posted = ApiServer.downStats.get(stats);
        assertEquals("5", posted.get("vod_id").getAsString());
        assertEquals("2", posted.get("collection").getAsString());
        assertEquals(0, PreferenceStore.getInstance().getInt(AppConstants.videoDownloadCount));
    }

    @Test
    public void theDownloadRewardGrantsTheDailyCountAndTheQueuedEpisodeTakesOne() throws Exception {
        PreferenceStore.getInstance().putInt(AppConstants.videoDownloadCount, 0);
        DetailActivity detail = openDetail();
        detail.detailFg.getView().findViewById(R.id.tvDownload).performClick();
        row(detail.detailFg.downloadPop.recyclerView, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hdstv_sure).performClick();
        ViewGroup decor = (ViewGroup) detail.getWindow().getDecorView();
        int before = decor.getChildCount();
        await(() -> decor.getChildCount() > before);
        assertTrue(DownloadDbManager.getInstance().getDownloadList().isEmpty());
        decor.getChildAt(decor.getChildCount() - 1).findViewWithTag("close").performClick();
        await(() -> DownloadDbManager.getInstance().getDownloadList().size() == 1);
        assertEquals(BaseApp.getInstance().getSysConf().getVideo_download_count() - 1,
                PreferenceStore.getInstance().getInt(AppConstants.videoDownloadCount));
    }

    @Test
    public void managerShowsProgressThenCompletionWithTheRealSize() throws Exception {
        queueFromDetail(0);
        DownloadActivity manager = openManager();
        RecyclerView downloading = manager.downloadFg.recyclerView;
        await(() -> manager.downloadFg.downloadAdapter.getData().size() == 1
                && manager.downloadFg.downloadAdapter.getData().get(0).getDownloadInfoEntry().getDownload_status() == 2);
        DownloadInfoEntry progress = manager.downloadFg.downloadAdapter.getData().get(0).getDownloadInfoEntry();
        // the percent counts the 8 segments, so it is under 99 until the download is done
        assertTrue(progress.getDownload_percent() < 99);
        await(() -> manager.downloadFg.downloadAdapter.getData().get(0).getDownloadInfoEntry().getDownload_rate() > 0);
        assertEquals(progress.getDownload_percent(), ((ProgressBar) row(downloading, 0).findViewById(com.dormelor.sdk.R.id.progressBar)).getProgress());

        await(() -> manager.downloadCompleteFg.downloadCompleteBeans.size() == 1);
        XgloVideoDownloadEntity done = DownloadDbManager.getInstance().getDownloadList().get(0);
        String playlist = get(done.getOrginal_url());
        long size = playlist.length();
        for (String line : playlist.split("\n")) {
            if (!line.startsWith("#")) {
                size += get(done.getOrginal_url().replaceFirst("episode\\.m3u8.*", line)).length();
            }
        }
        assertEquals(1, done.getComplete());
        assertEquals(size, done.getSize());
        View completed = row(manager.downloadCompleteFg.recyclerView, 0);
        assertEquals(ConvertUtils.byte2FitMemorySize(size), ((TextView) completed.findViewById(R.id.tvSize)).getText().toString());
        completed.performClick();
        assertEquals(OfflineActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aManagerClosedBeforeItsFirstAnswerNoLongerPolls() throws Exception {
        queueFromDetail(0);
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
        DownloadActivity manager = controller.get();
        controller.pause().stop().destroy();
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(manager.downloadFg.downloadAdapter.getData().isEmpty());
    }

    @Test
    public void pauseResumeAndDeleteReachTheEngineAndTheDatabase() throws Exception {
        queueFromDetail(0);
        String resource = DownloadDbManager.getInstance().getDownloadList().get(0).getStreamid();
        DownloadActivity manager = openManager();
        RecyclerView downloading = manager.downloadFg.recyclerView;
        await(() -> manager.downloadFg.downloadAdapter.getData().size() == 1);

        row(downloading, 0).performClick();
        await(() -> engineStatus(resource) == 3);
        assertEquals("暂停中", ((TextView) row(downloading, 0).findViewById(R.id.tvState)).getText().toString());
        row(downloading, 0).performClick();
        await(() -> engineStatus(resource) == 2 || engineStatus(resource) == 4);

        row(downloading, 0).findViewById(R.id.ivMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        await(() -> engineStatus(resource) == 0);
        assertTrue(DownloadDbManager.getInstance().getDownloadList().isEmpty());
        assertEquals(View.VISIBLE, manager.downloadFg.tvEmpty.getVisibility());
    }

    @Test
    public void aCompletedSeriesOpensItsEpisodesAndOneOfThemPlaysOfflineFromTheEngine() throws Exception {
        queueFromDetail(1, 0);
        DownloadActivity manager = openManager();
        await(() -> manager.downloadCompleteFg.downloadCompleteBeans.size() == 1
                && manager.downloadCompleteFg.downloadCompleteBeans.get(0).getListBeans().size() == 2);
        View group = row(manager.downloadCompleteFg.recyclerView, 0);
        assertEquals("共2集", ((TextView) group.findViewById(R.id.tvSetNum)).getText().toString());
        String disk = manager.downloadCompleteFg.tvsdcard.getText().toString();
        assertTrue(disk, disk.matches("已用.+，可用.+") && !disk.contains("0.000B"));
        group.performClick();
        Intent episodes = shadowOf(manager).getNextStartedActivity();
        assertEquals(DownCompleteSecondActivity.class.getName(), episodes.getComponent().getClassName());

        DownCompleteSecondActivity second = Robolectric.buildActivity(DownCompleteSecondActivity.class, episodes).setup().get();
        assertEquals("长河谣", second.tvTitle.getText().toString());
        assertEquals(2, second.completeAdapter.getData().size());
        XgloVideoDownloadEntity first = second.completeAdapter.getData().get(0);
        assertEquals(1, first.getCollection());
        row(second.recyclerView, 0).performClick();
        Intent play = shadowOf(second).getNextStartedActivity();
        assertEquals(OfflineActivity.class.getName(), play.getComponent().getClassName());

        OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, play).setup().get();
        TextView length = offline.findViewById(R.id.total_time);
        await(() -> length.getText().toString().equals("00:08"));
        String url = "http://127.0.0.1:" + BaseApp.port + "/resource.m3u8?src=" + EncodeUtils.urlEncode(first.getOrginal_url());
        assertTrue(played.contains(DataSource.toDataSource(url)));
        assertTrue(get(url).contains("/resource/" + first.getStreamid() + "/"));
    }
}
