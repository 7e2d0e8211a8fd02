package jobs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.DetailActivity;

import com.BaseApp;
import com.belvovik.sdk.BelvoVikSDK;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cardten.csgs.R;
import com.cardten.csgs.server.ApiServer;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.ClickThrottle;
import com.dormelor.sdk.library.WatchHistoryStore;
import com.hjq.http.EasyConfig;
import com.http.apibean.AdResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import xyz.doikki.videoplayer.player.BaseVideoView;

/** The play reward (slot 2): Detail waits behind its reward overlay until the rewarded ad is watched. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {

    @Before
    @After
    public void freshInstall() throws Exception {
        ApiServer.ensureStarted();
        for (String store : new String[]{"", AppConstants.adConfig, AppConstants.videoRecord}) {
            (store.isEmpty() ? SPUtils.getInstance() : SPUtils.getInstance(store)).clear();
        }
        Field lastTap = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        AdManager2.instance.lastClickTime = 0L;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("screen reached the expected state", done.getAsBoolean());
    }

    @Test
    public void watchingTheRewardFromDetailsOverlayStartsPlayback() throws Exception {
        BelvoVikSDK.setSlotConfig("pos-2", "{\"network\":\"windmill\",\"appId\":\"wm-app\",\"slotId\":\"wm-2\"}");
        AdResp ads = GsonUtils.fromJson("{\"adsconf\":{\"2\":{\"sdk_list\":[{\"sdk_id\":3}]}},\"adspos\":{\"fnmob\":{\"app_id\":\"ac\",\"value\":{\"2\":\"pos-2\"}}}}", AdResp.class);
        AdConfigManager.instance.setAdsConf(ads.getAdsconf());
        WatchHistoryStore.saveObject(BaseApp.getInstance(), ads);
        AdManager2.instance.initSdks();

        EasyConfig.getInstance().addHeader("Device-Id", "reward-" + System.nanoTime());
        Intent start = new Intent(BaseApp.getInstance(), DetailActivity.class).putExtra("id", 10);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, start).setup().get();
        await(() -> activity.videosEntity != null);
        assertEquals(View.VISIBLE, activity.playAdView.getVisibility());
        assertEquals("", activity.videoUri);

        activity.playAdView.findViewById(R.id.tvReward).performClick();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        await(() -> decor.findViewWithTag("close") != null);
        decor.findViewWithTag("close").performClick();
        await(() -> !activity.videoUri.isEmpty());
        Field url = BaseVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        assertEquals(activity.videoUri, url.get(activity.videoView));
        assertEquals(View.GONE, activity.playAdView.getVisibility());
    }
}
