/*
 * Holds the app id saved at init and read by the ad adapters.
 */
package com.jt.tobid.adapter;

public class JTAdSetting {

    private static String appId;

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        JTAdSetting.appId = appId;
    }
}
