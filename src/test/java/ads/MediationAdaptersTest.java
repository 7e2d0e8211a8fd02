package ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.HomeActivity;
import androidx.activity.LaunchActivity;
import androidx.activity.ShortActivity;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cardten.csgs.R;
import com.cardten.csgs.server.ApiServer;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.WatchHistoryStore;
import com.google.gson.JsonObject;
import com.http.apibean.AdResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * The custom mediation adapters, reached from the app's slots on a device of the server's
 * windmill- profile: the aggregator sends the slots to its WindMill channel, whose service names
 * the adapter class of each placement.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationAdaptersTest {

    @Before
    public void windMillDevice() {
        ApiServer.ensureStarted();
        ApiServer.adStats.clear();
        clearStores();
        DeviceUtils.getUniqueDeviceId("windmill-", false);
        AdManager2.instance.lastClickTime = 0L;
    }

    @After
    public void plainDevice() {
        DeviceUtils.getUniqueDeviceId("", false);
        clearStores();
    }

    private static void clearStores() {
        SPUtils.getInstance().clear();
        SPUtils.getInstance(AppConstants.adConfig).clear();
    }

    @Test
    public void startServesInterstitialFeedAndSplashThroughTheirAdapters() throws Exception {
        HomeActivity home = startToHome();
        // slot 10: the Ptg interstitial over Home, tapped and closed
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        await(() -> decor.getChildCount() > 1);
        View interstitial = decor.getChildAt(decor.getChildCount() - 1);
        interstitial.performClick();
        interstitial.findViewWithTag("close").performClick();
        // slot 5: the Octopus express ad through the app's WindmillFeedAd, in Home's banner
        View feedClose = decor.getChildAt(0).findViewWithTag("close");
        ((View) feedClose.getParent()).performClick();
        await(() -> stats("wm-t10", 4) && stats("wm-t10", 2) && stats("wm-t5", 1) && stats("wm-t5", 2));
        assertServed("wm-10", "com.velrilio.ptg.PtgInterstitialAdapter");
        assertServed("wm-5", "com.velrilio.octopus.OctopusNativeAdAdapter");

        // slot 1 from the second start: the ZF splash fills its container, is tapped, and ends by itself, then Home
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        await(() -> launch.flAdContainer.findViewWithTag("close") != null);
        View splash = (View) launch.flAdContainer.findViewWithTag("close").getParent();
        splash.performClick();
        await(() -> splash.getHeight() > 0);
        assertEquals(launch.flAdContainer.getHeight(), splash.getHeight());
        next(launch, HomeActivity.class);
        assertServed("wm-1", "com.daldeto.ad.tobid.CustomerSplashLoader");
        await(() -> stats("wm-t1", 1) && stats("wm-t1", 2));
    }

    @Test
    public void shortFeedRewardStartsPlaybackAndPauseShowsItsAd() throws Exception {
        HomeActivity home = startToHome();
        ShortActivity.invoke(home, 12);
        ShortActivity feed = next(home, ShortActivity.class);
        await(() -> feed.shortAdapter.getViewByPosition(0, R.id.tvReward) != null);
        assertTrue(feed.videoView.getCurrentPlayState() != BaseVideoView.STATE_PLAYING);

        // slot 2: the JT rewarded video, watched to its close; the reward starts the episode
        feed.shortAdapter.getViewByPosition(0, R.id.tvReward).performClick();
        ViewGroup decor = (ViewGroup) feed.getWindow().getDecorView();
        await(() -> decor.getChildCount() > 1);
        decor.getChildAt(decor.getChildCount() - 1).findViewWithTag("close").performClick();
        await(() -> feed.videoView.getCurrentPlayState() == BaseVideoView.STATE_PLAYING);
        assertServed("wm-2", "com.jt.tobid.adapter.JTCustomRewardAdapter");

        // slot 9: pausing shows the JY interstitial, which closes
        feed.videoView.pause();
        await(() -> decor.getChildCount() > 1);
        decor.getChildAt(decor.getChildCount() - 1).findViewWithTag("close").performClick();
        await(() -> stats("wm-t2", 1) && stats("wm-t2", 4) && stats("wm-t9", 1) && stats("wm-t9", 4));
        assertServed("wm-9", "com.belvovik.adapters.jy.JyCustomerInterstitial");
    }

    // first start: agree to the consent dialog, then Home
    private static HomeActivity startToHome() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.xglotvAgree).performClick();
        // Home may open before the ad config arrives; its slots are served from that config
        await(() -> WatchHistoryStore.readObject(launch, AdResp.class) != null);
        return next(launch, HomeActivity.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static void assertServed(String placement, String adapter) {
        assertTrue(ShadowLog.getLogsForTag("WindMill").stream().anyMatch(item -> item.msg.equals("placement " + placement + " served by " + adapter)));
    }

    // the post of /api/stats/ads that the app sent for the slot's tag and event type
    private static boolean stats(String tag, int type) {
        for (JsonObject stat : ApiServer.adStats.toArray(new JsonObject[0])) {
            if (stat.has("tag_id") && stat.get("tag_id").getAsString().equals(tag) && stat.get("is_click").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    // the ads answer from the aggregator's and the mediation's threads, then on the main looper
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("the app reached the expected state", done.getAsBoolean());
    }
}
