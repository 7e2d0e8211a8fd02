// Stand-in for the Jj ad SDK internals (renamed com.belroto), which no registry serves.
package com.belroto.utils;
import android.content.Context;
public class DeviceUtil {
    public static Object getDeviceInfo(Context context) { return null; }
    public static boolean isDebug() { return false; }
}
