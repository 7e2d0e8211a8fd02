package com.dormelor.sdk.library;

import com.blankj.utilcode.util.Utils;
import com.cardten.csgs.R;

/**
 * Ad platform ids as the server sends them in AdBean.sdk_id, and the app's fixed pages.
 */
public class AdPlatformConfig {

    public static final AdPlatformConfig instance = new AdPlatformConfig();
    public static final AdPlatformConfig INSTANCE = instance;

    public String selfSdkId = "1";
    public String moqiSdkId = "2";
    public String dormelorSdkId = "3";

    /**
     * Directory the upgrade APK is downloaded into.
     */
    public String apkDir = Utils.getApp().getExternalFilesDir("apk") + "/";

    public String getUserAgreementUrl() {
        return Utils.getApp().getString(R.string.api_host) + "/user_agreement.html";
    }

    public String getPrivacyPolicyUrl() {
        return Utils.getApp().getString(R.string.api_host) + "/privacy_policy.html";
    }
}
