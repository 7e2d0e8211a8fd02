// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib.utils.dev;
import android.content.Context;
public class ScreenUtils {
    public static int getScreenRealWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }
    public static int getScreenRealHeight(Context context) { return context.getResources().getDisplayMetrics().heightPixels; }
    public static float px2dp(float px) { return px / android.content.res.Resources.getSystem().getDisplayMetrics().density; }
}
