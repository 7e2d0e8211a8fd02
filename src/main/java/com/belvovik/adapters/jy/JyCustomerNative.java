/*
 * Loads one express native ad from the ad network SDK and exposes it to the mediation framework as
 * a list of native ad data. loadAd empties the shared adDataList, reads custom_info as JSON and
 * requests express ads by placement id. The async listener wraps only the first returned ad's view
 * and stores it in the list. It reports a bid price when bidding applies and then passes the list
 * to load success. isReady, getNativeAdDataList and destroyAd all work on that same list, and
 * destroyAd also releases the stored SDK ad.
 */
package com.belvovik.adapters.jy;

import android.content.Context;
import android.util.Log;

import cn.jy.ad.sdk.AdSdk;
import cn.jy.ad.sdk.jyapi.JyNativeExpress;
import cn.jy.ad.sdk.jycfg.AdCode;
import cn.jy.ad.sdk.jyinter.JyAdNative;

import com.dormelor.sdk.library.ExpressNativeAdData;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JyCustomerNative extends WMCustomNativeAdapter {
    public String TAG = getClass().getSimpleName();

    public JyNativeExpress nativeExpress;
    /**
     * Final and shared: getNativeAdDataList hands out this same instance, so clearing it in loadAd
     * or destroyAd also empties any list a caller kept.
     */
    public final List<WMNativeAdData> adDataList = new ArrayList<>();

    @Override
    public void loadAd(Context context, Map<String, Object> serviceKeys, Map<String, Object> localExtras) {
        try {
            // Cleared first so a reload does not keep the previous ad. isReady stays false until
            // the new ad arrives.
            adDataList.clear();

            String customInfo = (String) localExtras.get("custom_info");


            // Malformed custom_info throws here and ends in the catch as a load failure. A missing
            // isExpressAd key defaults to false.
            JSONObject jsonObject = new JSONObject(customInfo);
            boolean isExpressAd = jsonObject.optBoolean("isExpressAd", false);

            String slotId = (String) localExtras.get("placementId");
            Log.d(TAG, "loadAd:" + slotId + ":" + isExpressAd);
            JyAdNative adNative = AdSdk.getAdManager().createAdNative(context);

            AdCode adCode = new AdCode.Builder()
                    .setCodeId(slotId)
                    .build();


            adNative.loadNativeExpressAd(adCode, new JyAdNative.NativeExpressAdLoadListener() {
                @Override
                public void onError(int errorCode, String msg) {

                    String errorInfo = "error: code:" + errorCode + " msg:" + msg;
                    Log.e(".2131.adapter.jy", errorInfo);
                    callLoadFail(new WMAdapterError(errorCode, errorInfo));
                }


                @Override
                public void onNativeExpressAdLoad(List<JyNativeExpress> ads) {

                    // An empty or null result is logged and reported as a load failure.
                    if (ads == null || ads.isEmpty()) {
                        String errorInfo = "onNativeExpressAdLoad error";
                        Log.e(".2131.adapter.jy", errorInfo);
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errorInfo));
                        return;
                    }

                    // Only the first ad is used. With three ads returned, the list still holds
                    // exactly one entry.
                    nativeExpress = ads.get(0);
                    ExpressNativeAdData adData = new ExpressNativeAdData(nativeExpress.getAdView());
                    adDataList.add(adData);
                    if (getBiddingType() == 1) {
                        int ecpm = nativeExpress.getEcpm();
                        callLoadBiddingSuccess( new BidPrice(ecpm + ""));
                    }
                    callLoadSuccess(adDataList);
                }
            });
        } catch (Throwable throwable) {
            // The throwable's message becomes the error text, which may be null.
            String errorInfo = throwable.getMessage();
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errorInfo));
        }
    }


    @Override
    public boolean isReady() {
        // Ready means the load listener has added an ad and no later clear has run.
        return !adDataList.isEmpty();
    }


    @Override
    public List<WMNativeAdData> getNativeAdDataList() {

        return adDataList;

    }


    @Override
    public void destroyAd() {
        adDataList.clear();
        if (nativeExpress != null) {
            // Releases the SDK ad. The nativeExpress field keeps its reference afterwards.
            nativeExpress.destroy();
        }
    }

}
