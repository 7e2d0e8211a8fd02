package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.BaseApp;
import com.ParentActivity;
import com.blankj.utilcode.util.GsonUtils;
import com.cardten.csgs.server.ApiServer;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.PreferenceStore;
import com.dormelor.sdk.library.WatchHistoryStore;
import com.http.apibean.AdResp;
import com.http.apibean.SysConf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** AdManager2's slots against the ad config the app stores from the API server's answer. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    public static class Host extends ParentActivity {
    }

    private Host activity;
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() {
        ApiServer.ensureStarted();
        activity = Robolectric.buildActivity(Host.class).create().start().resume().get();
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
    public void rewardSlots() {
        storeAdConfig("{\"adsconf\":{\"2\":{\"sdk_list\":[{\"sdk_id\":3,\"tag_id\":\"t2\"}]},\"3\":{\"sdk_list\":[{\"sdk_id\":3,\"tag_id\":\"t3\"}]}},"
                + "\"adspos\":{\"fnmob\":{\"app_id\":\"ac\",\"value\":{\"2\":\"pos-2\"}}}}");
        BaseApp.getInstance().setSysConf(GsonUtils.fromJson("{\"video_selected_switch\":3600}", SysConf.class));

        // slot 3 has no position id for the platform: the ad fails and the caller hears 0
        AdManager2.instance.showRewardVideo(activity, AdConfigManager.instance.getAdBean("3"), "3", results::add);
        idle();
        assertEquals(List.of(0), results);

        // slot 2 is filled: watching to the end grants the reward after the server time check
        SystemClock.sleep(3000);
        AdManager2.instance.showRewardVideo(activity, AdConfigManager.instance.getAdBean("2"), "2", results::add);
        idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.getChildAt(decor.getChildCount() - 1).findViewWithTag("close").performClick();
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            SystemClock.sleep(50);
            idle();
        }
        assertEquals(List.of(0, 1), results);
        assertTrue(PreferenceStore.getInstance().getLong(AppConstants.videoSelectedSwitch) > System.currentTimeMillis() + 3000_000L);
    }

    private void storeAdConfig(String json) {
        AdResp resp = GsonUtils.fromJson(json, AdResp.class);
        AdConfigManager.instance.setAdsConf(resp.getAdsconf());
        WatchHistoryStore.saveObject(BaseApp.getInstance(), resp);
        AdManager2.instance.initSdks();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
