// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.base.ad;
import android.content.Context;
public class RcSdk {
    public static Context getContext() { return null; }
    public static int getOsType() { return 1; }
    public static String getOsVersion() { return ""; }
    public static String getAppVersion() { return ""; }
    public static String getImei() { return ""; }
}
