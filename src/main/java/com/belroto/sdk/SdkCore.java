/*
 * Performs one-time, process-wide setup of an SDK whose state lives in public static fields. init
 * stores the application context, checks a layout resource, probes for and configures the X5 web
 * core, resolves the reward app id against the one stored in PrefsStore, and reads package version
 * data. It then starts background work: a delayed user-agent fetch on the main looper, cache
 * directory creation and cleanup, and a thread that runs DataCollector, migrates the old
 * SharedPreferences file into PrefsStore and starts TaskUtil. Other code reads the results through
 * the static fields and through getContext and getAppContext, which return the same context.
 */
package com.belroto.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belroto.R;
import com.belroto.activity.ActivityConfig;
import com.belroto.store.PrefsStore;
import com.belroto.digest.HashUtil;
import com.belroto.utils.DeviceUtil;
import com.belroto.utils.TaskUtil;
import com.belroto.utils.DataCollector;
import com.belroto.utils.StringUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkCore {
    /**
     * Set to true only when the X5 WebView class can be loaded.
     */
    public static boolean x5Available = false;
    private static Context appContext = null;
    /**
     * Set only at the end of init, so an init that throws before that point leaves it false and
     * can run again.
     */
    public static boolean initialized = false;

    public static String getCachePath(String filePath) {
        // Hashes the path to form the file name, so a given path always maps to the same file in
        // the cache directory.
        String name = HashUtil.hash(filePath);
        return PrefsStore.getCacheDirPath() + File.separator + name;
    }

    public static Context getContext() {
        return appContext;
    }

    public static void init(Context context, String appId) {
        if(initialized){
            return;
        }

        // Keeps the application context so that the static field never holds an Activity; the
        // helpers called below read it through getAppContext.
        appContext = context.getApplicationContext();
        checkLayoutResource();

        initX5();
        ActivityConfig.getInstance().init(DeviceUtil.getDeviceInfo(context));

        String lastAppId = PrefsStore.getString("last_reward_appid", null);
        String finalAppId = appId;
        // The id is taken from the argument, then from the stored id, and then defaults to
        // "10000". For example, an empty argument with a stored "20001" resolves to "20001", and
        // since that matches the stored id nothing is cleared.
        if (StringUtil.isEmpty(appId)) {
            finalAppId = lastAppId;
        }
        if (StringUtil.isEmpty(finalAppId)) {
            finalAppId = "10000";
        }
        // A different id, compared without regard to case, clears PrefsStore before the new id is
        // stored.
        if (!finalAppId.equalsIgnoreCase(lastAppId)) {
            PrefsStore.clear(new String[0]);
            PrefsStore.putString("last_reward_appid", finalAppId);
        }

        rewardAppId = finalAppId;

        // These values are read after the possible clear above.
        userAgent = PrefsStore.getString("user_agent", "");
        localCity = PrefsStore.getString("local_city", "");

        // versionCode stays 0 until a read succeeds; any failure is swallowed and leaves
        // versionName null.
        if (versionCode == 0) {
            try {
                PackageInfo pf = null;
                packageName = appContext.getPackageName();
                pf = appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
                // From API 28 the long version code is cast to int, which drops its upper 32 bits.
                versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) pf.getLongVersionCode() : pf.versionCode;
                versionName = pf.versionName;
                ApplicationInfo applicationInfo = pf.applicationInfo;
                if (applicationInfo.labelRes > 0) {
                    String str = appContext.getResources().getString(applicationInfo.labelRes);
                }
            } catch (Exception e) {

            }
        }

        initCachedJson();

        fetchUserAgent();

        prepareCacheDir();

        runBackgroundTasks();

        // Records the time of the first init only; later runs keep the stored value.
        long installTime = PrefsStore.getLong("app_install_time", 0l);
        if (installTime == 0l) {
            PrefsStore.putLong("app_install_time", System.currentTimeMillis());
        }
        initialized = true;

        Log.i("xxxxxxxxxxxxxxx", "Jj sdk current version is 7.3; release time = " + releaseDate + "; debug = " + DeviceUtil.isDebug());
    }

    // Deletes files older than 30 days, recursing into subdirectories.
    private static void deleteExpired(File sdkCacheRootPath) {
        // Any Throwable ends the walk silently. Only files are deleted; directories are entered
        // but kept.
        try {
            if (sdkCacheRootPath.exists()) {
                File[] dirs = sdkCacheRootPath.listFiles();
                if (dirs != null && dirs.length > 0) {
                    for (File child : dirs) {
                        if (child.isDirectory()) {
                            deleteExpired(child);
                        } else {
                            long mills = System.currentTimeMillis() - child.lastModified();
                            // 30 × 24 × 3600 fits in an int (2,592,000); multiplying by 1000L
                            // turns the product into a long, 2,592,000,000 ms, which avoids int
                            // overflow.
                            if (mills > 30 * 24 * 3600 * 1000L) {
                                child.delete();
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
        }
    }

    public static void migratePrefs() {
        migrateSharedPrefs();
    }

    public static void cleanCache(File sdkCacheRootPath) {
        deleteExpired(sdkCacheRootPath);
    }


    public static boolean debugMode = false;

    public static String releaseDate = "2024-04-30 14:00:00";
    /**
     * Both default to 0 until init reads the package data.
     */
    public static int versionCode, sdkFlag;
    public static String versionName, channel = "sdk_default", packageName = "";
    public static boolean layoutAvailable = true;
    public static String tbsSdkVersion, tbsVersion;
    public static String rewardAppId;
    public static String userAgent;
    public static String cachedJson = "";
    public static String localCity;


    private static void runBackgroundTasks() {
        // Starts a new thread on each call; init reaches this call only once per process unless it
        // failed before setting initialized.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DataCollector.collect(getContext());
                migratePrefs();
                TaskUtil.start();
            }
        });
        thread.start();
    }

    private static void checkLayoutResource() {
        try {
            // A missing layout throws, which sets layoutAvailable to false; the field is true
            // otherwise.
            getAppContext().getResources().getLayout(R.layout.jj_webview_layout);
        } catch (Throwable t) {
            layoutAvailable = false;
        }
    }

    private static void initCachedJson() {
        // The array is newly created and empty, so the length check fails and cachedJson keeps its
        // current value.
        JSONArray ja = new JSONArray();
        JSONObject model = new JSONObject();
        if (ja.length() > 0) {
            cachedJson = ja.toString();
        }
    }

    private static void initX5() {
        try {
            // Class.forName throws rather than returning null when the class is absent, so the
            // catch handles the missing-library case.
            Class<?> webViewClass = Class.forName("com.tencent.smtt.sdk.WebView");
            if (webViewClass != null) {
                x5Available = true;
                initTbsSdk();
            }
        } catch (Throwable t) {
        }
    }

    private static void prepareCacheDir() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on its own thread: creates the cache directory if needed, then deletes
                    // files older than 30 days.
                    File path = new File(PrefsStore.getCacheDirPath());
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    cleanCache(path);
                } catch (Throwable throwable) {
                }
            }
        }).start();
    }

    public static Context getAppContext() {
        return appContext;
    }

    private static void fetchUserAgent() {
        if (StringUtil.isEmpty(userAgent) && getAppContext() != null) {
            // A WebView must be created on the main thread, so creation is posted to the main
            // looper with a 2000 ms delay; the check is repeated inside in case a value arrived
            // during the delay.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (StringUtil.isEmpty(userAgent) && getAppContext() != null) {
                            WebView webView = new WebView(getAppContext());
                            WebSettings webSettings = webView.getSettings();
                            String userAgentString = webSettings.getUserAgentString();
                            if (StringUtil.isNotEmpty(userAgentString)) {
                                PrefsStore.putString("user_agent", userAgentString);
                                userAgent = userAgentString;
                            }
                        }
                    } catch (Throwable throwable) {
                    }
                }
            }, 2000);
        }
    }

    private static void initTbsSdk() {
        try {
            // Reads the versions now, and onViewInitFinished reads them again once the core has
            // loaded.
            tbsSdkVersion = String.valueOf(QbSdk.getTbsSdkVersion());
            tbsVersion = String.valueOf(QbSdk.getTbsVersion(appContext));
        } catch (Throwable throwable) {

        }

        // Below API 23 only the version strings above are read, and the X5 environment is not
        // initialised.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("use_speedy_classloader", true);
                map.put("use_dexloader_service", true);
                QbSdk.initTbsSettings(map);

                // Allows the core to be downloaded over mobile data as well as Wi-Fi.
                QbSdk.setDownloadWithoutWifi(true);
                QbSdk.setTbsListener(new TbsListener() {
                    @Override
                    public void onDownloadFinish(int i) {
                        Log.i("TBS_LOG_TAG", "initX5Environment--2 onDownloadFinish" + "=" + i + ", pid=" + Process.myPid() + ", tid=" + Thread.currentThread().getId());
                    }

                    @Override
                    public void onInstallFinish(int i) {
                        Log.i("TBS_LOG_TAG", "initX5Environment--2 onInstallFinish" + "=" + i + ", pid=" + Process.myPid() + ", tid=" + Thread.currentThread().getId());
                    }

                    @Override
                    public void onDownloadProgress(int i) {
                        Log.i("TBS_LOG_TAG", "initX5Environment--2 onDownloadProgress" + "=" + i + ", pid=" + Process.myPid() + ", tid=" + Thread.currentThread().getId());
                    }
                });
                QbSdk.initX5Environment(appContext, new QbSdk.PreInitCallback() {

                    @Override
                    public void onCoreInitFinished() {
                        /**
                         * 内核初始化完成
                         */
                        Log.i("TBS_LOG_TAG", "initX5Environment--2 onCoreInitFinished" + ", pid=" + Process.myPid() + ", tid=" + Thread.currentThread().getId());
                    }

                    @Override
                    public void onViewInitFinished(boolean b) {
                        /**
                         * x5內核初始化完成的回调，为true表示x5内核加载成功
                         */
                        Log.i("TBS_LOG_TAG", "initX5Environment--2 onViewInitFinished" + "=" + b + ", pid=" + Process.myPid() + ", tid=" + Thread.currentThread().getId());

                        try {
                            tbsSdkVersion = String.valueOf(QbSdk.getTbsSdkVersion());
                            tbsVersion = String.valueOf(QbSdk.getTbsVersion(getContext()));
                        } catch (Throwable throwable) {

                        }
                    }
                });

                Log.i("TBS_LOG_TAG", "initQbsdk--2" + ", pid=" + Process.myPid() + ", tid=" + Thread.currentThread().getId());
            } catch (Throwable throwable) {
                Log.i("TBS_LOG_TAG", "initX5Environment--2 exce");
            }
        }
    }

    private static void migrateSharedPrefs() {
        try {
            // Copies every entry of "jjad_config" into PrefsStore once. The flag is set even when
            // the file is empty, but a thrown error skips it, so the copy is retried on the next
            // run.
            boolean hasMigrated = PrefsStore.getBoolean("pref_migrate_to_db", false);
            if (!hasMigrated) {
                SharedPreferences sharedPreferences = appContext.getSharedPreferences("jjad_config", Context.MODE_PRIVATE);
                Map<String, ?> all = sharedPreferences.getAll();
                if (all != null) {
                    PrefsStore.putAll(all);
                }

                PrefsStore.putBoolean("pref_migrate_to_db", true);
            }
        } catch (Throwable throwable) {
        }
    }
}
