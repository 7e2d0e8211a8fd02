// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.utils;
import android.content.Context;
public class ScreenUtils2 {
    public static int screenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }
    public static int screenHeight(Context context) { return context.getResources().getDisplayMetrics().heightPixels; }
}
