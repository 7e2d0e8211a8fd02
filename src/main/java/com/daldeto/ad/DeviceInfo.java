/*
 * Gathers hardware, display, identity and SIM details for the ad SDK and copies them into a
 * DeviceInfoSink through fillDeviceInfo. A lazily created singleton holds the values. The
 * constructor restores stored identifiers from PrefsStore and reads screen size, status bar height
 * and display metrics once. Memory, storage, CPU, SIM and user-agent values are read on first
 * request and cached in fields, PrefsStore or static strings. Most getters catch any Throwable and
 * fall back to 0, 1 or an empty string, so callers get a value rather than an exception.
 */
package com.daldeto.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.daldeto.ad.base.ad.NativeHelper;
import com.daldeto.ad.base.ad.RcSdk;
import com.daldeto.ad.base.utils.NetworkTypeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.regex.Pattern;

public class DeviceInfo {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile DeviceInfo instance;

    /**
     * Checks twice, outside and inside the class lock, so only one thread runs the constructor
     * even when several call at once.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    private String deviceId = "";
    private float memoryGb;
    private float storageGb;
    private int cpuCount;
    private float cpuFreqGhz;
    private int screenWidth;
    private int screenHeight;
    private String userAgent = "";
    private float density;
    private int densityDpi;
    private float screenInches;
    private String imei = "";
    private String imsi = "";
    private int simType;
    private String macAddress = "";
    private int statusBarHeight;


    public float getScreenInches() {
        return screenInches;
    }

    public int getContentHeight() {
        // Recomputed on each call as the screen height less the status bar and a fixed 20 pixel
        // margin; a 2340 pixel screen with an 80 pixel status bar gives 2240.
        contentHeight = screenHeight - statusBarHeight - 20;
        return contentHeight;
    }


    private int contentHeight;
    private int cachedScreenWidth;

    /**
     * Stored identifiers are restored first so getDeviceId can return the persisted value; the
     * three screen reads fill the fields that the plain getters later return.
     */
    private DeviceInfo() {
        deviceId = PrefsStore.getString("deviceId");
        imsi = PrefsStore.getString("imsi");
        imei = PrefsStore.getString("imei");
        macAddress = PrefsStore.getString("mac");

        initScreenSize();
        getStatusBarHeight();
        initScreenMetrics();
    }

    /**
     * Case-insensitive substring test on both brand and manufacturer, so either field naming
     * either brand is enough.
     */
    public static boolean isXiaomi() {
        String brand = Build.BRAND.toLowerCase();
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        return brand.contains("xiaomi") || brand.contains("redmi")
                || manufacturer.contains("xiaomi") || manufacturer.contains("redmi");
    }

    public float getStorageGb() {
        // Only a value above 1 counts as cached, so a result of 0 from an unmounted volume or an
        // error is retried on the next call.
        if (storageGb > 1) {
            return storageGb;
        }

        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File path = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(path.getPath());
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                // Total bytes divided by 1024 twice, so the stored number is in megabytes;
                // 4096-byte blocks times 15,000,000 blocks gives 58,593.75.
                storageGb = blockSize * blockCount / 1024F / 1024F;
            }
            return storageGb;
        } catch (Throwable ex) {
            return 0;
        }
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void initScreenMetrics() {
        try {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            density = dm.density;
            densityDpi = dm.densityDpi;
            float xdpi = dm.xdpi;
            float ydpi = dm.ydpi;
            // Physical diagonal from pixels per inch on each axis; 1080 by 2340 pixels at 400 dpi
            // on both axes gives sqrt(2.7^2 + 5.85^2), about 6.44.
            screenInches = (float) Math.sqrt(Math.pow((widthPixels / xdpi), 2) + Math.pow((heightPixels / ydpi), 2));
        } catch (Throwable ex) {
            Logger2.error(ex.getMessage());
        }
    }

    //1> 竖屏幕 2>横屏
    public int getOrientation() {
        // Any configuration other than portrait, including undefined, reports 2.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
    }

    public int getCachedScreenWidth() {
        // Copies the width read at construction and does not re-read the display.
        cachedScreenWidth = screenWidth;
        return cachedScreenWidth;
    }

    public String getUserAgent() {
        try {
            // A non-empty user agent stored under "ua" is returned without touching WebView, so
            // the lookup below runs only while nothing is stored.
            String ua = PrefsStore.getString("ua");
            if (!TextUtils.isEmpty(ua)) {
                return ua;
            }

            // Below API 19 WebSettings.getDefaultUserAgent is unavailable, so a temporary WebView
            // is built, queried and destroyed.
            if (Build.VERSION.SDK_INT < 19) {
                WebView webview = new WebView(RcSdk.getContext());
                ua = webview.getSettings().getUserAgentString();
                webview.destroy();
            } else {
                ua = WebSettings.getDefaultUserAgent(RcSdk.getContext());
            }

            if (!TextUtils.isEmpty(ua)) {
                String appName = AppInfo.getInstance().getAppName();
                // Every occurrence of the host app's name is removed before the string is stored
                // and returned.
                if (!TextUtils.isEmpty(appName) && ua.contains(appName)) {
                    ua = ua.replace(appName, "");
                }
            }
            PrefsStore.putString("ua", ua);
            return ua;
        } catch (Throwable ex) {
        }
        return "";
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public int getCpuCount() {
        // A count of 0 or 1 is not treated as cached, so the directory is scanned again on each
        // call.
        if (cpuCount > 1) {
            return cpuCount;
        }
        try {
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Matches only "cpu" followed by digits, such as cpu0 or cpu7, so entries like
                    // cpufreq or cpuidle are skipped.
                    if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            // If listFiles returns null the dereference throws and the catch reports 1.
            cpuCount = files.length;
            return cpuCount;
        } catch (Throwable ex) {
            return 1;
        }
    }

    public int getSimType() {
        try {
            // Only a positive type is cached; a SIM that is not ready returns 0 and is checked
            // again next time.
            if (simType > 0) {
                return simType;
            }

            TelephonyManager tm = (TelephonyManager) RcSdk.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Holds the operator code reported for the SIM and shadows the imsi field.
            String imsi = tm.getSimOperator();
            int ret = tm.getSimState();
            if (ret != TelephonyManager.SIM_STATE_READY) {
                return 0;
            }

            // Map the SIM operator code to a carrier type
            if ("46000".equals(imsi) || "46002".equals(imsi) || "46004".equals(imsi) || "46007".equals(imsi)) {
                simType = 1;
            } else if ("46003".equals(imsi) || "46005".equals(imsi) || "46011".equals(imsi)) {
                simType = 2;
            } else if ("46001".equals(imsi) || "46006".equals(imsi) || "46009".equals(imsi)) {
                simType = 3;
            } else {
                simType = 255;
            }
        } catch (Throwable ex) {
        }
        // After an exception the previous value, 0 on a first call, is returned.
        return simType;
    }

    public float getDensity() {
        return density;
    }

    public String getDeviceId() {
        try {
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }

            // A new id is a hash of the current time in milliseconds as decimal text, stored in
            // PrefsStore so later instances reuse it.
            String data = System.currentTimeMillis() + "";
            byte[] arr = data.getBytes();
            deviceId = HashUtils.hash(arr);
            PrefsStore.putString("deviceId", deviceId);
            Logger2.log(deviceId, deviceId.length());

            return deviceId;
        } catch (Throwable ex) {
            // If hashing or storing fails, the field may be empty or may hold an id that was not
            // saved.
            return deviceId;
        }
    }

    public float getMemoryGb() {
        if (memoryGb > 1) {
            return memoryGb;
        }

        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 1024 * 8);
            // Only the first line of /proc/meminfo is read; the kernel writes total memory there
            // in kilobytes.
            String memoryLine = br.readLine();
            if (TextUtils.isEmpty(memoryLine)) {
                br.close();
                return 0;
            }

            String[] arrayOfString = memoryLine.split("\\s+");
            // The second whitespace-separated token divided by 1024 gives megabytes; "MemTotal:
            // 3906252 kB" becomes about 3814.7.
            memoryGb = Float.parseFloat(arrayOfString[1]) / 1024;
            br.close();
        } catch (Throwable ex) {
            return 0;
        }

        return memoryGb;
    }

    public void initScreenSize() {
        // Skips the read once both dimensions are known, so later calls keep the first values even
        // after rotation.
        if (screenHeight > 0 && screenWidth > 0) {
            return;
        }

        try {
            // Uses the application context's metrics, while initScreenMetrics reads the system
            // resources.
            screenWidth = RcSdk.getContext().getResources().getDisplayMetrics().widthPixels;
            screenHeight = RcSdk.getContext().getResources().getDisplayMetrics().heightPixels;
        } catch (Throwable ex) {
            Logger2.error(ex.getMessage());
        }
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getExtra() {
        return "";
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public float getCpuFreqGhz() {
        if (cpuFreqGhz > 1) {
            return cpuFreqGhz;
        }
        try {
            FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            try {
                String text = br.readLine();
                // The file holds cpu0's current frequency in kilohertz, so dividing by one million
                // gives gigahertz; 1804800 becomes about 1.80.
                cpuFreqGhz = Integer.parseInt(text) / 1000000F;
            } finally {
                // Closes the reader even when the line is null or not a number; the outer catch
                // then returns 0.
                br.close();
            }
        } catch (Throwable ex) {
            return 0;
        }

        return cpuFreqGhz;
    }

    private static String sysUpdateMark = "";

    public static String getSysUpdateMark() {
        try {
            // Fetched from native code and kept in a static field shared by all callers; an empty
            // result is fetched again next time.
            if (TextUtils.isEmpty(sysUpdateMark)) {
                sysUpdateMark = NativeHelper.getSysUpdateMark();
            }
            return sysUpdateMark;
        } catch (Throwable ex) {

        }
        return sysUpdateMark;
    }

    private static String sysBootMark = "";

    public static String getSysBootMark() {
        try {
            if (TextUtils.isEmpty(sysBootMark)) {
                // Stays empty on API 26 and below and on devices matched by isXiaomi.
                if (Build.VERSION.SDK_INT > 26 && !isXiaomi()) {
                    sysBootMark = NativeHelper.getSysBootMark();
                }
            }
        } catch (Throwable ex) {
        }

        return sysBootMark;
    }

    private int getStatusBarHeight() {
        if (statusBarHeight > 1) {
            return statusBarHeight;
        }

        Resources system = Resources.getSystem();
        // Looks up the framework's status_bar_height dimension by name at runtime and converts it
        // to whole pixels.
        int resourceId = system.getIdentifier("status_bar_height",
                "dimen", "android");
        statusBarHeight = system.getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }


    /**
     * Reads each value in a fixed order; the first exception ends the copy silently, leaving later
     * sink fields unset while earlier ones keep their values.
     */
    public static void fillDeviceInfo(DeviceInfoSink sink) {
        try {
            DeviceInfo deviceInfo = DeviceInfo.getInstance();

            sink.setDeviceId(deviceInfo.getDeviceId());
            sink.setOsType(RcSdk.getOsType());
            sink.setOsVersion(RcSdk.getOsVersion());
            sink.setAppVersion(RcSdk.getAppVersion());
            sink.setMemory(deviceInfo.getMemoryGb());
            sink.setStorage(deviceInfo.getStorageGb());
            sink.setCpuCount(deviceInfo.getCpuCount());
            sink.setExtra(deviceInfo.getExtra());
            sink.setUserAgent(deviceInfo.getUserAgent());
            sink.setScreenWidth(deviceInfo.getScreenWidth());
            sink.setScreenHeight(deviceInfo.getScreenHeight());
            sink.setOrientation(deviceInfo.getOrientation());
            sink.setCpuFreq(deviceInfo.getCpuFreqGhz());
            sink.setModel(deviceInfo.getModel());
            sink.setBrand(deviceInfo.getBrand());
            sink.setImei(RcSdk.getImei());
            sink.setDensity(deviceInfo.getDensity());
            sink.setScreenInches(deviceInfo.getScreenInches());
            sink.setDensityDpi(deviceInfo.getDensityDpi());
            sink.setNetworkType(NetworkTypeUtils.getNetworkType());
            // App width and height come from the cached screen width and from the content height
            // derived from the status bar and margin.
            sink.setAppWidth(deviceInfo.getCachedScreenWidth());
            sink.setAppHeight(deviceInfo.getContentHeight());
            sink.setSimType(deviceInfo.getSimType());
            sink.setSysUpdateMark(getSysUpdateMark());
            sink.setSysBootMark(getSysBootMark());
        } catch (Throwable ex) {
        }
    }

}
