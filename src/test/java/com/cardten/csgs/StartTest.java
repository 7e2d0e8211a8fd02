package com.cardten.csgs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.HomeActivity;
import androidx.activity.LaunchActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cardten.csgs.server.ApiServer;
import com.hjq.http.EasyConfig;
import com.http.api.SwitchApi;
import com.http.apibean.AdResp;
import com.http.apibean.OpenStatus;
import com.dialog.DialogProtocol;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.PreferenceStore;
import com.dormelor.sdk.library.WatchHistoryStore;
import com.event.HomeTabEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.security.Permission;
import java.util.Collections;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job: launcher from the manifest, consent, init/switch to Home, timeout, hot launch.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    @After
    public void freshInstall() {
        Screens.closeAll();
        ApiServer.ensureStarted();
        SPUtils.getInstance().clear();
        SPUtils.getInstance(AppConstants.adConfig).clear();
    }

    private static LaunchActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return (LaunchActivity) Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static void agree() {
        Dialog dialog = Screens.shownDialog();
        assertTrue(dialog instanceof DialogProtocol);
        dialog.findViewById(R.id.xglotvAgree).performClick();
    }

    @Test
    public void firstStartAsksConsentAndAgreeingReachesHomeWithTabs() throws Exception {
        LaunchActivity launch = launch();
        agree();
        assertTrue(PreferenceStore.getInstance().getBoolean(AppConstants.agreePrivate, false));
        Intent next = Screens.waitForStart(launch, 9000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = (HomeActivity) Screens.open(next);
        assertEquals("首页", home.tab1.tvTitle.getText().toString());
        assertEquals("我的", home.tab5.tvTitle.getText().toString());
        assertTrue(home.tab1.isSelected());
        assertNotNull(home.getSupportFragmentManager().findFragmentById(home.flFragment.getId()));
    }

    @Test
    public void secondStartSkipsConsent() throws Exception {
        LaunchActivity first = launch();
        agree();
        assertNotNull(Screens.waitForStart(first, 9000));
        // Home may open before the ad config arrives; the second start shows its splash from that cached config.
        for (int i = 0; i < 100 && WatchHistoryStore.readObject(first, AdResp.class) == null; i++) {
            Screens.run(50);
        }
        LaunchActivity second = launch();
        assertFalse(Screens.shownDialog() instanceof DialogProtocol);
        for (int i = 0; i < 200 && second.flAdContainer.findViewWithTag("close") == null; i++) {
            Screens.run(50);
        }
        assertNotNull("the splash ad is shown", second.flAdContainer.findViewWithTag("close"));
        assertEquals(HomeActivity.class.getName(), Screens.waitForStart(second, 9000).getComponent().getClassName());
    }

    @Test
    public void decliningExits() throws Exception {
        LaunchActivity launch = launch();
        Dialog dialog = Screens.shownDialog();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.xglotvNotAgree).performClick();
            fail("declining must exit the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(launch.isFinishing());
        assertFalse(PreferenceStore.getInstance().getBoolean(AppConstants.agreePrivate, false));
    }

    @Test
    public void initFailureStillReachesHomeThroughTheTimeout() throws Exception {
        EasyConfig.with(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build()).setServer(RuntimeEnvironment.getApplication().getString(R.string.api_host)).into();
        LaunchActivity launch = launch();
        agree();
        assertNull(Screens.waitForStart(launch, 9500));
        assertEquals(HomeActivity.class.getName(), Screens.waitForStart(launch, 1000).getComponent().getClassName());
    }

    @Test
    public void backFromBackgroundShowsTheSplashPathAndFinishes() throws Exception {
        PreferenceStore.getInstance().putBoolean(AppConstants.agreePrivate, true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.pause().stop();
        home.restart();
        Intent hot = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), hot.getComponent().getClassName());
        assertTrue(hot.getBooleanExtra("hotLaunch", false));
        LaunchActivity splash = (LaunchActivity) Screens.open(hot);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        home.close();
    }

    @Test
    public void reviewModeHasThreeTabsAndIgnoresTheRankTabEvent() throws Exception {
        AdConfigManager.instance.setSwitches(Collections.singletonList(
                GsonUtils.fromJson("{\"module_id\":" + OpenStatus.AUDIT + ",\"is_open\":1}", SwitchApi.Bean.class)));
        HomeActivity home = (HomeActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertEquals("快看", home.tab1.tvTitle.getText().toString());
        assertEquals(View.GONE, home.tab4.getVisibility());
        home.onTabEvent(new HomeTabEvent(HomeTabEvent.Companion.getTAB_RANK()));
        assertTrue(home.tab1.isSelected());
    }
}
