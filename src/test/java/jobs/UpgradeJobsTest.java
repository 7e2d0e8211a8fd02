package jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.HomeActivity;
import androidx.activity.LaunchActivity;

import com.BaseApp;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cardten.csgs.R;
import com.cardten.csgs.server.ApiServer;
import com.dialog.UpgradeDg;
import com.dialog.UpgradeProgressDg;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AdPlatformConfig;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.PreferenceStore;
import com.http.api.UpgrageApi;
import com.http.apibean.SysConf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upgrade job: Home asks /api/conf/upgrade at start, a newer version shows UpgradeDg, whose button downloads
 * the package with progress and installs it, or opens the browser for a web upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ApiServer.ensureStarted();
        SPUtils.getInstance().clear();
        AdConfigManager.instance.setUpgradeInfo(null);
        new File(AdPlatformConfig.instance.apkDir, "upgrade.apk").delete();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean reached = done.getAsBoolean();
        for (int i = 0; i < 300 && !reached; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            reached = done.getAsBoolean();
        }
        assertTrue(reached);
    }

    private static UpgradeDg upgradeDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpgradeDg && dialog.isShowing()) {
                return (UpgradeDg) dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionAtStartShowsTheDialogAndItsDownloadInstallsThePackage() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        LaunchActivity launch = (LaunchActivity) Robolectric.buildActivity(LaunchActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.xglotvAgree).performClick();
        Intent[] home = new Intent[1];
        await(() -> (home[0] = shadowOf(launch).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, home[0]).setup();
        await(() -> upgradeDialog() != null);

        upgradeDialog().findViewById(R.id.xglotv_update).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof UpgradeProgressDg);
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        File apk = new File(AdPlatformConfig.instance.apkDir, "upgrade.apk");
        assertTrue(apk.length() > 0);
        assertFalse(progress.isShowing());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("upgrade.apk", install[0].getData().getLastPathSegment());
    }

    @Test
    public void sameVersionAtStartShowsNothing() throws Exception {
        PreferenceStore.getInstance().putBoolean(AppConstants.agreePrivate, true);
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> AdConfigManager.instance.getUpgradeInfo() != null);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, AdConfigManager.instance.getUpgradeInfo().getVersion_code());
        assertNull(upgradeDialog());
    }

    @Test
    public void webUpgradeOpensTheBrowser() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BaseApp.getInstance().setSysConf(new SysConf());
        String url = "http://127.0.0.1:18080/files/upgrade.apk";
        UpgradeDg.check(false, GsonUtils.fromJson("{\"version_code\":2,\"is_web\":1,\"url\":\"" + url + "\"}", UpgrageApi.Bean.class));
        upgradeDialog().findViewById(R.id.xglotv_update).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(url), browser.getData());
        assertNull(upgradeDialog());
    }
}
