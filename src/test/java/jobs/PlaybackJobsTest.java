package jobs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.DetailActivity;
import androidx.activity.HomeActivity;
import androidx.activity.ShortActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.cardten.csgs.R;
import com.cardten.csgs.server.ApiServer;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.HistoryDb;
import com.dormelor.sdk.library.WatchHistoryRecord;
import com.hjq.http.EasyConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/** Playing, leaving and coming back: what the player remembers and what history and Home show. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {

    @Before
    public void freshInstall() {
        ApiServer.ensureStarted();
        EasyConfig.getInstance().addHeader("Device-Id", "playback-" + System.nanoTime());
        for (String store : new String[]{"", AppConstants.watchPosition, AppConstants.videoRecord}) {
            (store.isEmpty() ? SPUtils.getInstance() : SPUtils.getInstance(store)).clear();
        }
        AdConfigManager.instance.setAdsConf(new HashMap<>());
        for (WatchHistoryRecord record : HistoryDb.getInstance().getHistoryList()) {
            HistoryDb.getInstance().delete(record);
        }
    }

    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends Activity> ActivityController<T> started(Class<T> type) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("screen reached the expected state", done.getAsBoolean());
    }

    private static boolean playing(ShortActivity feed, String episode) {
        return feed.currentVideoBean != null && feed.currentVideoBean.getVod_url().endsWith(episode)
                && feed.videoView.getCurrentPlayState() == BaseVideoView.STATE_PLAYING;
    }

    @Test
    public void shortFeedResumesTheRememberedEpisodeAndPositionAndKeepsAType31Record() throws Exception {
        ShortActivity.invoke(caller, 12);
        ActivityController<ShortActivity> first = started(ShortActivity.class);
        ShortActivity feed = first.get();
        await(() -> playing(feed, "&c=1"));
        ((RecyclerView) feed.findViewById(R.id.mRecyclerView)).smoothScrollToPosition(1);
        await(() -> playing(feed, "&c=2") && feed.videoView.getCurrentPosition() > 3000);
        long watched = feed.videoView.getCurrentPosition();
        first.pause().stop().destroy();

        List<WatchHistoryRecord> history = HistoryDb.getInstance().getHistoryList();
        assertEquals(1, history.size());
        assertEquals(12, history.get(0).getVodId());
        assertEquals(31, history.get(0).getType());
        assertEquals(1, history.get(0).getCollection());
        assertEquals(watched, history.get(0).getPosition());

        ShortActivity.invoke(caller, 12);
        ShortActivity again = started(ShortActivity.class).get();
        await(() -> playing(again, "&c=2"));
        assertTrue(again.videoView.getCurrentPosition() >= watched);
    }

    @Test
    public void leavingAnEpisodeWritesHistoryAndHomesLastWatchedBanner() throws Exception {
        DetailActivity.invoke(caller, 10);
        ActivityController<DetailActivity> detail = started(DetailActivity.class);
        DetailActivity screen = detail.get();
        await(() -> screen.currentVideoBean != null && screen.videoView.getCurrentPosition() > 3000);
        detail.pause().stop().destroy();

        WatchHistoryRecord record = HistoryDb.getInstance().getHistoryList().get(0);
        String name = "机甲少年 " + screen.videosEntity.getMap_list().get(0).getTitle();
        assertEquals(10, record.getVodId());
        assertEquals(name, record.getTitle());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View banner = home.findViewById(R.id.rlLastWatch);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("上次观看 " + name + "  " + PlayerUtils.stringForTime((int) record.getPosition()),
                ((TextView) banner.findViewById(R.id.tvTitle)).getText().toString());
    }
}
