/*
 * Loads and shows an interstitial ad from the ad network SDK for the mediation framework's
 * interstitial adapter base class. loadAd checks that custom_info parses as JSON and requests an
 * ad by placement id. Its async listener stores the ad, reports a bid price when bidding applies,
 * and then reports load success. showAd must follow a successful load: it routes the SDK's show,
 * click and close events to the base class's video callbacks and then displays the ad. showAd and
 * isReady both need the stored ad to be non-null and valid, and destroyAd only drops that
 * reference.
 */
package com.belvovik.adapters.jy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.jy.ad.sdk.AdSdk;
import cn.jy.ad.sdk.jyapi.JyInterstitial;
import cn.jy.ad.sdk.jycfg.AdCode;
import cn.jy.ad.sdk.jyinter.JyAdNative;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JyCustomerInterstitial extends WMCustomInterstitialAdapter {
    /**
     * Set only inside the load listener, read by showAd and isReady, and set to null by destroyAd.
     */
    public JyInterstitial interstitialAd;
    public JyAdNative adNative;


    @Override
    public void loadAd(Context context, Map<String, Object> serviceKeys, Map<String, Object> localExtras) {
        try {

            String customInfo = (String) localExtras.get("custom_info");
            // validates the custom info, throws on malformed JSON
            new JSONObject(customInfo);
            Log.d(".2131.adapter.jy", "json :" + customInfo);

            String slotId = (String) localExtras.get("placementId");
            Log.d(".2131.adapter.jy", "loadAd:" + slotId);
            // Kept in a field rather than a local, so the loader stays referenced while its
            // listener is pending.
            adNative = AdSdk.getAdManager().createAdNative(context);

            AdCode adCode = new AdCode.Builder()
                    .setCodeId(slotId)
                    .build();
            // The request is asynchronous, so loadAd returns before either listener method runs,
            // and the result reaches the framework only through these callbacks.
            adNative.loadInterstitialAd(adCode, new JyAdNative.InterstitialAdLoadListener() {
                @Override
                public void onError(int errorCode, String msg) {
                    Log.e(".2131.adapter.jy", "i error:" + errorCode + " msg:" + msg);
                    callLoadFail(new WMAdapterError(errorCode, msg));
                }

                @Override
                public void onInterstitialAdLoad(JyInterstitial ad) {
                    interstitialAd = ad;
                    // A null ad skips the bid price but still reaches callLoadSuccess, after which
                    // isReady returns false.
                    if (interstitialAd != null && getBiddingType() == 1) { //当前广告类型为bidding类型
                        int ecpm = interstitialAd.getEcpm();
                        Log.d(".2131.adapter.jy", "i price:" + ecpm);
                        // The integer eCPM is passed as a string, so 150 becomes "150", and it is
                        // reported before load success.
                        callLoadBiddingSuccess(new BidPrice("" + ecpm));
                    }
                    callLoadSuccess();
                }


            });
        } catch (Throwable throwable) {
            // Any throwable is turned into a load failure with the adapter load error code, for
            // example malformed custom_info JSON or an SDK exception.
            Log.e(".2131.adapter.jy", "i exe :" + throwable.getMessage());
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "catch JY loadAd error " + throwable.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, final HashMap<String, String> serviceKeys, Map<String, Object> localExtras) {

        try {
            if (interstitialAd != null && interstitialAd.isValid()) {

                // The listener is attached before the showAd call, so events from this showing
                // reach the framework callbacks.
                interstitialAd.setAdInteractionListener(new JyInterstitial.AdInteractionListener() {

                    @Override
                    public void onAdClicked() {
                        callVideoAdClick();
                    }

                    @Override
                    public void onAdShow() {
                        callVideoAdShow();
                    }

                    @Override
                    public void onAdClose() {
                        callVideoAdClosed();
                    }
                });

                interstitialAd.showAd(activity);
            } else {
                // An ad that is missing or no longer valid is reported as a play error instead of
                // being shown.
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            }
        } catch (Throwable throwable) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "catch TT presentVideoAd error " + throwable.getMessage()));
        }

    }

    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            // Only the reference is cleared. No SDK destroy call is made, and adNative is left as
            // it is.
            interstitialAd = null;
        }
    }


    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isValid();
    }
}
