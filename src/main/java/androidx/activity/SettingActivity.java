/*
 * Builds the settings screen: it binds click handlers to its rows, hides or shows rows based on
 * app configuration, and shows the app version name. Clicks go through one onClick dispatcher.
 * Depending on the row, it runs an upgrade check, opens a confirmation dialog before clearing the
 * cache, opens the agreement pages in KnfActivity, relaunches the app, or counts taps toward a
 * hidden toast. The tap counter in mHits is shared across clicks and keeps its state for the life
 * of the activity.
 */
package androidx.activity;

import android.Manifest;
import com.dormelor.sdk.library.Logger;
import com.dormelor.sdk.library.DialogHelper;
import com.dormelor.sdk.library.CacheCleaner;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.AppUtils;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BaseApp;
import com.ParentActivity;
import com.app.web.KnfActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cardten.csgs.R;
import com.dialog.UpgradeDg;
import com.dormelor.sdk.library.AdPlatformConfig;
import com.dormelor.sdk.library.AdConfigManager;
import com.http.apibean.OpenStatus;

import java.io.File;

public class SettingActivity extends ParentActivity implements View.OnClickListener {
    /**
     * 需要触发的点击次数
     */
    public static final int COUNTS = 4;
    /**
     * 有效的时间间隔
     * <p>
     * 如 3000ms 内点击了 4 次，有效
     */
    public static final long DURATION = 3000;
    /**
     * 用于存放最近 n 次点击的时间
     */
    public long[] mHits = new long[COUNTS];
    public TextView tvTitle;

    public TextView tvCacheSize;

    public TextView tvVersionName;
    /**
     * Both rows are hidden by initData when the privacy switch is off.
     */
    public RelativeLayout rlProtocol, rlPrivate;

    public RelativeLayout rlBeian;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_activity_setting);
        // initClick must run first, because initData reads rlProtocol and rlPrivate, which are
        // only assigned there.
        initClick();
        initData();
    }

    private void initClick() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.rlCheck).setOnClickListener(this);
        findViewById(R.id.rlClear).setOnClickListener(this);
        findViewById(R.id.rlLook).setOnClickListener(this);
        findViewById(R.id.layoutRestart).setOnClickListener(this);

        rlBeian = findViewById(R.id.rlBeian);
        rlBeian.setOnClickListener(this);
        // The filing row shows only when show_beian is exactly "1"; any other value hides it.
        if (BaseApp.getInstance().getSysConf().getShow_beian().equals("1")) {
            rlBeian.setVisibility(View.VISIBLE);
        } else {
            rlBeian.setVisibility(View.GONE);
        }
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("设置");

        tvCacheSize = findViewById(R.id.tvCacheSize);

        rlProtocol = findViewById(R.id.rlProtocol);
        rlProtocol.setOnClickListener(this);
        rlPrivate = findViewById(R.id.rlPrivate);
        rlPrivate.setOnClickListener(this);
        tvVersionName = findViewById(R.id.tvVersionName);
        tvVersionName.setText(AppUtils.getAppVersionName());

    }

    public void initData() {
        if (!AdConfigManager.instance.isOpen(OpenStatus.PRIVACY)) {
            rlProtocol.setVisibility(View.GONE);
            rlPrivate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.rlCheck) {
            // The first argument is true, and the upgrade info comes from the shared ad config
            // manager.
            UpgradeDg.check(true, AdConfigManager.instance.getUpgradeInfo());
        } else if (id == R.id.rlClear) {
            // The view is inflated with no parent, so the dialog created next supplies its
            // container.
            View v = LayoutInflater.from(this).inflate(R.layout.xglo_dialog_search_cache_clear, null, false);
            Dialog dlg = DialogHelper.instance.createDialog(this, v, true);

            v.findViewById(R.id.tvCancel).setOnClickListener(v1 -> dlg.dismiss());

            // The confirm button hands the dialog to clearCache, which dismisses it after the
            // deletion steps.
            v.findViewById(R.id.tvSure).setOnClickListener(v1 -> clearCache(dlg, v1));
            dlg.show();
        } else if (id == R.id.rlProtocol) {   //用户协议
            Bundle bundle = new Bundle();
            bundle.putString("tpl_name", "用户协议");
            // KnfActivity receives the page title under "tpl_name" and the address under "url";
            // the privacy branch below uses the same keys.
            bundle.putString("url", AdPlatformConfig.instance.getUserAgreementUrl());
            Intent intent = new Intent(this, KnfActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.rlPrivate) {     //隐私协议
            Bundle bundle = new Bundle();
            bundle.putString("tpl_name", "隐私协议");
            bundle.putString("url", AdPlatformConfig.instance.getPrivacyPolicyUrl());
            Intent intent = new Intent(this, KnfActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.rlLook) {
            continuousClick();
        } else if (id == R.id.layoutRestart) {
            AppUtils.relaunchApp();
        } else if (id == R.id.rlBeian) {
            startActivity(BeianActivity.class);
        }
    }

    /**
     * Keeps a sliding window of the last COUNTS tap times. The oldest entry is shifted out and the
     * newest tap goes in the last slot. For example, taps at 1000, 1800, 2500 and 3200 ms give
     * mHits[0] = 1000, which is at least 3200 - 3000 = 200, so the toast fires. Unfilled slots
     * hold 0, so they only satisfy the check while uptime is 3000 ms or less.
     */
    private void continuousClick() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //给最后一个数组赋值 -- 长度为 n 的 mHits 数字的最后一个位（第 n 位）赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // Clearing the window means the next toast needs another COUNTS fresh taps, not just
            // one more.
            mHits = new long[COUNTS];
            ToastUtils.showShort("测试环境：" + "false" + "\n" + "渠道号为：" + BaseApp.getInstance().getChannelName());
        }
    }

    /**
     * Deletes the "_hc" directory under the app's external files directory and runs CacheCleaner.
     * With write permission, it also deletes a same-named directory at the external storage root
     * and refreshes the size label. Any exception skips the remaining steps, including the success
     * toast.
     */
    private void clearCache(Dialog dlg, View v) {
        try {
            String appPath = BaseApp.getInstance().getExternalFilesDir("").getAbsolutePath();
            String f = File.separator;
            String path = appPath + f + "_hc";
            if (FileUtils.isFileExists(path)) {
                FileUtils.delete(path);
            }

            CacheCleaner.clearCache(this);
            if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String rootSampleDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + f + "_hc";
                Logger.debug("============>>> 读写权限 path = " + rootSampleDirectoryPath);
                if (FileUtils.isFileExists(rootSampleDirectoryPath)) {
                    File rootSampleDirectoryFile = new File(rootSampleDirectoryPath);
                    FileUtils.delete(rootSampleDirectoryFile);
                }
                // The size label is only refreshed inside this permission branch.
                tvCacheSize.setText("" + CacheCleaner.getCacheSize(this));
            }

            // Recreates the app-specific directory, so it still exists after clearing.
            FileUtils.createOrExistsDir(path);
            ToastUtils.showShort("缓存清理成功");
        } catch (Exception e) {
        }

        // This sits outside the try, so the dialog closes even when clearing throws.
        dlg.dismiss();
    }
}
