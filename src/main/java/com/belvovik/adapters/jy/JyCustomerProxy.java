/*
 * Initializes the ad network SDK for the mediation framework and reports which adapter contract
 * and network SDK version this adapter uses. initializeADN reads appId from the custom_info JSON,
 * hands it to a shared init helper, and turns the helper's async result into init success or init
 * failure. Any exception while parsing or starting initialization is reported as an init failure
 * with the adapter load error code.
 */
package com.belvovik.adapters.jy;

import android.content.Context;
import android.util.Log;

import cn.jy.ad.sdk.AdSdk;

import com.dormelor.sdk.library.JyInitHelper;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.Map;

import org.json.JSONObject;

public class JyCustomerProxy extends WMCustomAdapterProxy {


    @Override
    public void initializeADN(Context context, Map<String, Object> customInfo) {
        try {

            String customData = (String) customInfo.get("custom_info");
            JSONObject customJson = new JSONObject(customData);

            // optString returns an empty string when appId is absent, so the helper is still
            // called.
            String appId = customJson.optString("appId");
            Log.d(".2131.adapter.jy", "initializeADN:" + appId);
            JyInitHelper.getInstance().init(context, appId, new JyInitHelper.InitCallback() {
                @Override
                public void onResult(boolean success, String error) {
                    Log.d(".2131.adapter.jy", "jy init result " + success + " msg: " + error);
                    if (success) {
                        callInitSuccess();
                    } else {
                        // Failure uses a fixed code and passes on the helper's error text
                        // unchanged.
                        callInitFail(-9999, error);
                    }
                }
            });

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage());
        }
    }



    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public String getNetworkSdkVersion() {

        // The SDK's integer version is returned as its decimal string.
        int sdkVersion = AdSdk.getAdManager().getSdkVersion();
        return "" + sdkVersion;
    }

    @Override
    public void notifyPrivacyStatusChange() {
        // Only logs; no privacy state is passed to the SDK.
        Log.d(".2131.adapter.jy", "notifyPrivacyStatusChange");

    }


}
