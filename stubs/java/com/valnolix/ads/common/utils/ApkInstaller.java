// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.utils;
import android.content.Context;
public class ApkInstaller { public static void install(Context context, String path) {} }
