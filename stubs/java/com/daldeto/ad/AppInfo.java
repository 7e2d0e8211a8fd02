// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad;
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();
    public static AppInfo getInstance() { return INSTANCE; }
    public String getAppName() { return ""; }
}
