/*
 * Adapts the ZF SDK's initialization to the mediation platform's custom-network init hook. It
 * parses the JSON string stored under "custom_info" in the adapter info and reads appid, domain
 * and wxAppId from it. Any non-empty domain and wxAppId are pushed into the ZFAdSdk singleton
 * before initZF is called, so the SDK is configured before it starts. The outcome reaches the
 * platform through callInitSuccess or callInitFail, either from the SDK callback or from the
 * failure branches and catch block here.
 */
package com.daldeto.ad.tobid;

import android.content.Context;
import android.text.TextUtils;

import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import com.daldeto.ad.ZFAdSdk;

import java.util.Map;

import org.json.JSONObject;

public class CustomInit extends WMCustomAdapterProxy {

    @Override
    public void initializeADN(Context context, Map<String, Object> adapterInfo) {
        try {
            // A missing map or a missing "custom_info" key fails with the same message as an empty
            // appid, so the two cases cannot be told apart from the error.
            if(adapterInfo == null || !(adapterInfo.containsKey("custom_info"))) {
                callInitFail(-1,"初始化失败，appid is null");
                return;
            }
            String custom_info = (String) adapterInfo.get("custom_info");
            JSONObject jsonObject = new JSONObject(custom_info);
            // org.json optString returns an empty string for absent keys, so each value below is
            // applied only when the JSON actually carries a non-empty string for it.
            String appid = jsonObject.optString("appid");
            String domain = jsonObject.optString("domain");
            String wxAppId = jsonObject.optString("wxAppId");
            if(wxAppId!=null && !TextUtils.isEmpty(wxAppId)){
                ZFAdSdk.getInstance().setZFWxAppId(wxAppId);
            }
            if(domain!=null && !TextUtils.isEmpty(domain)){
                ZFAdSdk.getInstance().setZFBaseHttp(domain);
            }
            if(appid!= null && !TextUtils.isEmpty(appid)){
                // Success or failure is reported later from the SDK callback, not when this method
                // returns.
                ZFAdSdk.getInstance().initZF(context, appid, new ZFAdSdk.ZFInitCallback() {
                    @Override
                    public void onInitResult(boolean result) {
                        if(result){
                            callInitSuccess();
                        }else{
                            callInitFail(-1,"初始化失败");
                        }
                    }
                });
            }else{
                callInitFail(-1,"初始化失败，appid is null");
            }
        } catch (Throwable e) {
            callInitFail(-1,"初始化失败");
        }
    }

    @Override
    public void notifyPrivacyStatusChange() {
    }

    @Override
    public int baseOnToBidCustomAdapterVersion(){
        return 2;
    }

    @Override
    public String getNetworkSdkVersion() {
        return ZFAdSdk.getSdkVersion();
    }
}
