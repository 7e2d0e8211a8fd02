/*
 * Loads and shows a ValnoLix interstitial for WindMill, turning ValnoLix listener events into
 * WindMill callbacks. loadAd checks the context, the placement id and the app id stored at init,
 * then builds a type-2 slot with fetch time 5000. The ad is kept in a field that isReady, showAd
 * and destroyAd act on. When a load succeeds, its bidding data is kept so notifyBiddingResult can
 * later send the win or loss price back to ValnoLix.
 */
package com.jt.tobid.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.interstitial.ValnoLixInterstitialAd;
import com.valnolix.ads.core.interstitial.ValnoLixInterstitialListener;
import com.valnolix.ads.core.modle.AdError;
import com.valnolix.ads.core.modle.IValnoLixBiddingAdData;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges a ValnoLix interstitial (ad type 2) into WindMill callbacks and passes bidding results back
 * to ValnoLix.
 */
public class JTCustomInterstitialAdapter extends WMCustomInterstitialAdapter {

    private static final String TAG = "JTCustomInterstitialAdapter";

    /**
     * A new ad is created on each valid loadAd call; the field stays null until the first such
     * call.
     */
    private ValnoLixInterstitialAd interstitialAd;

    /**
     * Set only in onAdLoaded; while it is null, notifyBiddingResult passes nothing on to ValnoLix.
     */
    private IValnoLixBiddingAdData mAdData; //toB

    @Override
    public void destroyAd() {
        Log.i(TAG, "destroyAd");
        // destroyAd does nothing if no load was ever started.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public boolean isReady() {
        if (interstitialAd != null) {
            // Readiness depends entirely on the ValnoLix ad's own validity.
            return interstitialAd.isValid();
        }
        return false;
    }

    @Override
    public void loadAd(final Context context, Map<String, Object> map, Map<String, Object> map2) {
        // A null context fails the load at once, before any ids are read.
        if (context == null) {
            //【接入方】加载失败，需调用callLoadFail方法，传入WMAdapterError参数
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "context is null"));
            return;
        }

        // The slot id comes from the second map under placementId; the app id is the value saved
        // during init.
        String slotId = (String) map2.get("placementId");
        String appId = JTAdSetting.getAppId();
        Log.i(TAG, "slotId " + slotId +"; appId " + appId);
        // Both ids must be non-empty, otherwise the load fails with "less appId or slotId".
        if (!TextUtils.isEmpty(slotId) && !TextUtils.isEmpty(appId)) {
            // Ad type 2 and fetch time 5000 are handed to ValnoLix as given.
            ValnoLixAdSlot slot = new ValnoLixAdSlot.Builder()
                    .setSlotId(slotId)
                    .setAdType(2)
                    .setFetchTime(5000)
                    .build();
            interstitialAd = new ValnoLixInterstitialAd(context, slot, new ValnoLixInterstitialListener() {
                @Override
                public void onAdClicked() {
                    Log.i(TAG, "onAdClicked");
                    // 【接入方】onAdClicked回调，需调用callVideoAdClick方法
                    callVideoAdClick();
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "onAdDismissed");
                    //【接入方】 onAdDismissed回调，需调用callVideoAdClosed
                    callVideoAdClosed();
                }

                @Override
                public void onAdLoaded(IValnoLixBiddingAdData ad) {
                    // A null ad is reported as a load failure with code 20000 instead of a
                    // success.
                    if (ad == null) {
                        callLoadFail(new WMAdapterError(20000, "广告返回为null"));
                        return;
                    }

                    // Saved before any callback so a bidding result arriving later finds the data.
                    mAdData = ad;

                    // When bidding type is 1, the ad's ecpm is sent as the bid price, converted
                    // with String.valueOf, before callLoadSuccess.
                    Log.i(TAG, "onAdLoaded ， bidding type " + getBiddingType());

                    //判断是否配置了bidding
                    if (getBiddingType() == 1) {
                        //【接入方】 onBiddingSuccess回调，需调用callLoadBiddingSuccess方法，传入BidPrice
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(ad.getEcpm())));
                    }

                    //【接入方】 onAdLoaded回调，需调用callLoadSuccess方法
                    callLoadSuccess();
                }

                @Override
                public void onAdPresent() {
                    Log.i(TAG, "onAdPresent");
                    //【接入方】  onAdShow回调，需调用callVideoAdShow方法
                    callVideoAdShow();
                }

                @Override
                public void onNoAd(AdError adError) {
                    // The ValnoLix error code and message are passed to WindMill unchanged.
                    Log.i(TAG, "onAdLoadFailed errorCode=" + adError.getCode() + ",ErrorMessage=" + adError.getMessage());
                    //【接入方】 onAdLoadFailed回调，需调用callLoadFail方法，传入WMAdapterError参数
                    callLoadFail(new WMAdapterError(adError.getCode(), adError.getMessage()));
                }

                @Override
                public void onShowError(AdError adError) {
                    // A show error reaches WindMill as a close, not as a separate error callback.
                    Log.e(TAG, "onShowError errorCode=" + adError.getCode() + ",ErrorMessage=" + adError.getMessage());
                    callVideoAdClosed();
                }
            });
            // Load results arrive through the listener above, not as a return value.
            interstitialAd.loadAd();
        } else {
            //【接入方】加载失败，需调用callLoadFail方法，传入WMAdapterError参数
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "less appId or slotId"));
        }
    }

    //windmill的bidding结果通知。
    @Override
    public void notifyBiddingResult(boolean win, String priceStr, Map<String, Object> map) {
        // The base class is notified first; the ValnoLix ad is told only when a load has succeeded.
        super.notifyBiddingResult(win, priceStr, map);
        Log.i(TAG, "notifyBiddingResult isWin " + win + "; price " + priceStr);
        // Without a successful load there is nothing to notify; only the base class has been told.
        if (mAdData != null) {
            if (win) {
                // The price string is parsed as a float, so "3.5" becomes 3.5f. Every loss is
                // reported with PRICE_FILTER and an empty message.
                mAdData.notifyWin(Float.parseFloat(priceStr));
            } else {
                mAdData.notifyLoss(Float.parseFloat(priceStr), IValnoLixBiddingAdData.LOSS_REASON.PRICE_FILTER, "");
            }
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> showParams, Map<String, Object> localExtra) {
        Log.i(TAG, "showAd");
        // Without a loaded ad the call is ignored and no WindMill callback is made.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }
}
