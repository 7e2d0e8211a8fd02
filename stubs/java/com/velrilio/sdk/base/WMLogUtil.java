// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.base;
public class WMLogUtil {
    public static void d(String msg) {}
    public static void d(String tag, String msg) {}
    public static void e(String msg) {}
}
