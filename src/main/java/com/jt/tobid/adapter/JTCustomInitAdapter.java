/*
 * Starts the ValnoLix SDK when WindMill initialises this custom network, and reports the result
 * back to WindMill. The JSON in the map's custom_info entry supplies an app id and a token. The
 * app id is stored in JTAdSetting so the load adapters can read it. A privacy controller is built
 * that forwards each question to WindMill's custom controller when one is configured. The ids and
 * the controller then go into ValnoLix init, and the result is reported through callInitSuccess or
 * callInitFail.
 */
package com.jt.tobid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valnolix.ads.core.ValnoLixAdSdk;
import com.valnolix.ads.core.ValnoLixInitConfig;
import com.valnolix.ads.core.ValnoLixPrivacyController;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.Map;

import org.json.JSONObject;

/**
 *toB的适配器。
 * 初始化成功后，需调用callInitSuccess（）;
 * 初始化失败后，需调用callInitFail(int errorCode, String message)
 */
public class JTCustomInitAdapter extends WMCustomAdapterProxy {
    /**
     * WindMill's custom controller, kept in a field so the anonymous privacy controller can read
     * it whenever ValnoLix asks. It is only overwritten when the current config has one, so a
     * value from an earlier init can remain.
     */
    private WMCustomController customController;

    @Override
    public void initializeADN(Context context, Map<String, Object> map) {
        // Any exception in this block is caught below and reported as an init failure. This
        // includes a custom_info that is not a String, or malformed JSON.
        try {
            //map获得当前合作方信息，可以解析使用
            String extra = (String) map.get("custom_info");
            // A missing or empty custom_info fails init with ERROR_AD_ADAPTER_LOAD without
            // touching the SDK.
            if (!TextUtils.isEmpty(extra)) {
                JSONObject jsonObject = new JSONObject(extra);
                // optString yields an empty string for an absent key, so init still goes ahead;
                // later loads then fail their appId check.
                String appid = jsonObject.optString("appid");
                String token = jsonObject.optString("token");
                // Stored before the SDK init runs, so the value stays set even if init throws
                // afterwards.
                JTAdSetting.setAppId(appid);
                Log.d(getClass().getName(), "initializeADN: " + appid);

                WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
                // Both the config and its controller must be present; otherwise the fallback
                // controller below is used.
                if (adConfig != null && adConfig.getCustomController() != null) {
                    customController = adConfig.getCustomController();
                }

                ValnoLixPrivacyController privacyController = null;
                if(customController != null) {
                    // Each answer is read from WindMill's controller at the moment ValnoLix asks,
                    // not copied at init time.
                    privacyController = new ValnoLixPrivacyController() {
                        @Override
                        public boolean isCanGetAppList() {
                            return customController.isCanUseAppList();
                        }

                        @Override
                        public boolean isCanUseAndroidId() {
                            return customController.isCanUseAndroidId();
                        }

                        @Override
                        public boolean isCanUseLocation() {
                            return customController.isCanUseLocation();
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            return customController.isCanUsePhoneState();
                        }

                        @Override
                        public boolean isCanUseWifiState() {
                            return customController.isCanUseWifiState();
                        }

                        @Override
                        public boolean isCanUseWriteExternal() {
                            return customController.isCanUseWriteExternal();
                        }

                        @Override
                        public String getAndroidId() {
                            return customController.getAndroidId();
                        }

                        // ValnoLix's getOaid is answered by WindMill's getDevOaid.
                        @Override
                        public String getOaid() {
                            return customController.getDevOaid();
                        }
                    };
                } else {
                    // Without a WindMill controller, the ValnoLix privacy controller's own default
                    // answers are used.
                    privacyController = new ValnoLixPrivacyController(){};
                }


                // Builds the ValnoLix config from the parsed id and token and the chosen privacy
                // controller.
                ValnoLixInitConfig mConfig = new ValnoLixInitConfig.Builder()
                        .setEnable(false)
                        .setAppId(appid)
                        .setToken(token)
                        .setPrivateController(privacyController)
                        .setNeedPersonalRecommend(true)
                        .build();

                // Success is reported only after this call returns without throwing.
                ValnoLixAdSdk.getInstance().init(context, mConfig);

                //【接入方】初始化完成后，需调用callInitSuccess（）；
                callInitSuccess();
            } else {
                callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "custom_info is empty");
            }
        } catch (Exception e) {
            // The exception message becomes the failure reason passed to callInitFail.
            e.printStackTrace();

            //【接入方】初始化失败后，需调用callInitFail(int errorCode, String message)；传入的参数为ERROR_AD_ADAPTER_LOAD 和失败原因
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
    // Reports 2 as the ToBid custom adapter version this adapter is based on.
    return 2;
    }

    @Override
    public String getNetworkSdkVersion() {
        // Reports the ValnoLix SDK version to WindMill.
        return ValnoLixAdSdk.getVersionName();
    }

    /**
     * Nothing is pushed here, since the privacy controller already reads WindMill's settings on
     * every query.
     */
    @Override
    public void notifyPrivacyStatusChange() {
    }
}
