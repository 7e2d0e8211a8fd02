package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.HomeActivity;
import androidx.activity.LaunchActivity;

import com.BaseApp;
import com.ParentActivity;
import com.belvovik.sdk.BelvoVikSDK;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cardten.csgs.server.ApiServer;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.PreferenceStore;
import com.dormelor.sdk.library.WatchHistoryStore;
import com.event.OnResumePlay;
import com.http.apibean.AdResp;
import com.http.apibean.SysConf;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** AdManager2's slots against the ad config the app stores from the API server's answer. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    public static class Host extends ParentActivity {
    }

    public static class Resumes {
        final List<OnResumePlay> events = new ArrayList<>();

        @Subscribe
        public void on(OnResumePlay event) {
            events.add(event);
        }
    }

    private Host activity;
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() {
        ApiServer.ensureStarted();
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
    }

    // utilcode keeps its preference objects across tests: leave no slot on for the next test
    @After
    public void clearStores() {
        SPUtils.getInstance().clear();
        SPUtils.getInstance(AppConstants.adConfig).clear();
    }

    @Test
    public void slotOffShowsNothing() {
        storeAdConfig("{\"adsconf\":{},\"adspos\":{}}");
        FrameLayout container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        AdManager2.instance.showAd(activity, container, "5");
        idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardSlots() throws Exception {
        // the aggregator serves slot 2 through its WindMill channel, whose placement runs the JT custom adapter
        BelvoVikSDK.setSlotConfig("pos-2", "{\"network\":\"windmill\",\"appId\":\"wm-app\",\"slotId\":\"wm-2\"}");
        storeAdConfig("{\"adsconf\":{\"2\":{\"sdk_list\":[{\"sdk_id\":3,\"tag_id\":\"t2\"}]},\"3\":{\"sdk_list\":[{\"sdk_id\":3,\"tag_id\":\"t3\"}]}},"
                + "\"adspos\":{\"fnmob\":{\"app_id\":\"ac\",\"value\":{\"2\":\"pos-2\"}}}}");
        BaseApp.getInstance().setSysConf(GsonUtils.fromJson("{\"video_selected_switch\":3600}", SysConf.class));

        // slot 3 has no position id for the platform: the ad fails and the caller hears 0
        waitPastRepeatGuard();
        AdManager2.instance.showRewardVideo(activity, AdConfigManager.instance.getAdBean("3"), "3", results::add);
        await(() -> !results.isEmpty());
        assertEquals(List.of(0), results);

        // slot 2 is filled: watching to the end grants the reward after the server time check
        waitPastRepeatGuard();
        AdManager2.instance.showRewardVideo(activity, AdConfigManager.instance.getAdBean("2"), "2", results::add);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        await(() -> decor.findViewWithTag("close") != null);
        decor.findViewWithTag("close").performClick();
        await(() -> results.size() >= 2);
        assertEquals(List.of(0, 1), results);
        assertTrue(PreferenceStore.getInstance().getLong(AppConstants.videoSelectedSwitch) > System.currentTimeMillis() + 3000_000L);
    }

    @Test
    public void coldStartShowsTheSplashOfTheChannelThenHome() throws Exception {
        BelvoVikSDK.setSlotConfig("pos-1", "{\"network\":\"beizi\",\"appId\":\"bz-app\",\"slotId\":\"bz-1\"}");
        storeAdConfig("{\"adsconf\":{\"1\":{\"sdk_list\":[{\"sdk_id\":3}]}},\"adspos\":{\"fnmob\":{\"app_id\":\"ac\",\"value\":{\"1\":\"pos-1\"}}}}");
        PreferenceStore.getInstance().putBoolean(AppConstants.agreePrivate, true);
        PreferenceStore.getInstance().putInt(AppConstants.launchCount, 2);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        await(() -> launch.flAdContainer.findViewWithTag("close") != null);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(launch).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feedAndPauseSlotsRunThroughTheirChannels() throws Exception {
        BelvoVikSDK.setSlotConfig("pos-5", "{\"network\":\"jy\",\"appId\":\"jy-app\",\"slotId\":\"jy-5\"}");
        BelvoVikSDK.setSlotConfig("pos-9", "{\"network\":\"octopus\",\"appId\":\"oc-app\",\"slotId\":\"oc-9\"}");
        BelvoVikSDK.setSlotConfig("pos-11", "{\"network\":\"qumeng\",\"appId\":\"qm-app\"}");
        storeAdConfig("{\"adsconf\":{\"5\":{\"sdk_list\":[{\"sdk_id\":3}]},\"9\":{\"sdk_list\":[{\"sdk_id\":3}]},\"11\":{\"sdk_list\":[{\"sdk_id\":3}]}},"
                + "\"adspos\":{\"fnmob\":{\"app_id\":\"ac\",\"value\":{\"5\":\"pos-5\",\"9\":\"pos-9\",\"11\":\"pos-11\"}}}}");
        Resumes subscriber = new Resumes();
        List<OnResumePlay> resumed = subscriber.events;
        EventBus.getDefault().register(subscriber);
        try {
            // the feed fills the container with the channel's ad
            FrameLayout feed = new FrameLayout(activity);
            AdManager2.instance.showAd(activity, feed, "5");
            await(() -> feed.getChildCount() > 0);
            assertEquals(View.VISIBLE, feed.getVisibility());

            // the pause ad is shown; closing it resumes playback
            AdManager2.instance.showAd(activity, new FrameLayout(activity), "9");
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            await(() -> decor.findViewWithTag("close") != null);
            decor.findViewWithTag("close").performClick();
            assertEquals(1, resumed.size());

            // a channel without a slot id answers with its error, and playback resumes as well
            AdManager2.instance.showAd(activity, new FrameLayout(activity), "11");
            await(() -> resumed.size() > 1);
            assertEquals(2, resumed.size());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    private void storeAdConfig(String json) {
        AdResp resp = GsonUtils.fromJson(json, AdResp.class);
        AdConfigManager.instance.setAdsConf(resp.getAdsconf());
        WatchHistoryStore.saveObject(BaseApp.getInstance(), resp);
        AdManager2.instance.initSdks();
    }

    // AdManager2 drops a reward request that comes within two seconds of the last one
    private static void waitPastRepeatGuard() throws InterruptedException {
        Thread.sleep(Math.max(0, AdManager2.instance.lastClickTime + 2100 - System.currentTimeMillis()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the aggregator answers from its own threads, then on the main looper
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }
}
