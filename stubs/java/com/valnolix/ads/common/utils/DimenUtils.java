// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.utils;
import android.content.Context;
public class DimenUtils { public static int dp2px(Context context, float dp) { return (int) dp; } }
