// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core;
import android.content.Context;
public class ValnoLixAdSdk {
    private static final ValnoLixAdSdk INSTANCE = new ValnoLixAdSdk();
    private static Context appContext;
    public static ValnoLixAdSdk getInstance() { return INSTANCE; }
    public static String getVersionName() { return "0"; }
    public static Context getAppContext() { return appContext; }
    public void init(Context context, ValnoLixInitConfig config) { appContext = context == null ? null : context.getApplicationContext(); }
}
