/*
 * Loads ValnoLix native ads for WindMill and exposes them as a list of JTNativeAdData wrappers.
 * loadAd resets all state, checks the ids and builds a type-1 slot. On success it wraps every
 * returned ad, reports the first ad's ecpm when bidding is on, and hands the list to
 * callLoadSuccess. The first ad also decides readiness and receives bidding results. destroyAd
 * releases the ValnoLix objects and clears state through reset.
 */
package com.jt.tobid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.modle.AdError;
import com.valnolix.ads.core.modle.IValnoLixBiddingAdData;
import com.valnolix.ads.core.nativead.ValnoLixNativeAd;
import com.valnolix.ads.core.nativead.ValnoLixNativeAdData;
import com.valnolix.ads.core.nativead.ValnoLixNativeAdLoadListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bridges ValnoLix native ads (ad type 1) into WMNativeAdData wrappers for WindMill.
 */
public class JTCustomNativeAdapter extends WMCustomNativeAdapter {

    private static final String TAG = "JTCustomNativeAdapter";

    private ValnoLixNativeAd nativeAd;
    private ValnoLixNativeAdData nativeAdData;
    /**
     * Set when a valid load starts and cleared on success; a failed load leaves it true, so
     * isReady stays false.
     */
    private boolean isLoading;
    private boolean isDestroy;
    /**
     * The same list object is handed to WindMill and cleared in place by reset, so it is reused
     * across loads.
     */
    private final List<WMNativeAdData> nativeAdDataList = new ArrayList<>();

    /**
     * Only clears fields; the ValnoLix objects are released by destroyAd before it calls reset.
     */
    private void reset() {
        isLoading = false;
        isDestroy = false;
        nativeAdData = null;
        nativeAd = null;
        nativeAdDataList.clear();
    }

    @Override
    public void destroyAd() {
        Log.i(TAG, "destroyAd");
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Only the first wrapper is destroyed, and reset runs only when the list held a non-null
        // first entry.
        if(nativeAdDataList.size() > 0 && nativeAdDataList.get(0) != null) {
            nativeAdDataList.get(0).destroy();
            reset();
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return nativeAdDataList;
    }

    @Override
    public boolean isReady() {
        // Ready only after a successful load that has not been followed by a new load or a
        // destroy.
        return nativeAdData != null && !isLoading && !isDestroy;
    }

    @Override
    public void loadAd(final Context context, Map<String, Object> map, Map<String, Object> map2) {
        // Runs first, so even a rejected load discards the previous ad and the list.
        reset();

        if (context == null) {
            //【接入方】加载失败，需调用callLoadFail方法，传入WMAdapterError参数
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "context is null"));
            return;
        }

        String slotId = (String) map2.get("placementId");
        String appId = JTAdSetting.getAppId();
        Log.i(TAG, "slotId " + slotId +"; appId " + appId);
        if (!TextUtils.isEmpty(slotId) && !TextUtils.isEmpty(appId)) {
            // Marked as loading only once both ids pass the check.
            isLoading = true;
            ValnoLixAdSlot slot = new ValnoLixAdSlot.Builder()
                    .setSlotId(slotId)
                    .setAdType(1)
                    .build();
            nativeAd = new ValnoLixNativeAd(context, slot, new ValnoLixNativeAdLoadListener() {
                @Override
                public void onAdLoadFail(AdError error) {
                    Log.i(TAG, "onAdLoadFailed " + error.getMessage());
                    callLoadFail(new WMAdapterError(error.getCode(), error.getMessage()));
                }

                @Override
                public void onAdLoadSuccess(List<ValnoLixNativeAdData> ads) {
                    isLoading = false;
                    Log.i(TAG, "onAdLoadSuccess");
                    // Each ad is wrapped with a reference back to this adapter.
                    for (ValnoLixNativeAdData ad : ads) {
                        JTNativeAdData jtNativeAdData = new JTNativeAdData(ad, JTCustomNativeAdapter.this);
                        nativeAdDataList.add(jtNativeAdData);
                    }

                    // The first returned ad is the one whose ecpm is bid and which receives the
                    // win or loss notice.
                    nativeAdData = ads.get(0); //toB

                    //判断是否配置了bidding
                    if (getBiddingType() == 1) {
                        //【接入方】 onBiddingSuccess回调，需调用callLoadBiddingSuccess方法，传入BidPrice
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(nativeAdData.getEcpm())));
                    }

                    //【接入方】onAdLoaded回调，需调用callLoadSuccess方法，nativeAdDataList 传入协议返回的广告内容（原生渲染）
                    callLoadSuccess(nativeAdDataList);
                }
            });
            nativeAd.loadAd();
        } else {
            //【接入方】加载失败，需调用callLoadFail方法，传入WMAdapterError参数
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "less appId or slotId"));
        }
    }

    //windmill的bidding结果通知。
    @Override
    public void notifyBiddingResult(boolean win, String priceStr, Map<String, Object> map) {
        // Any parse failure of the price is caught and ignored, so no bidding result reaches
        // ValnoLix.
        try {
            // Nothing is sent unless a load succeeded since the last reset.
            if (nativeAdData != null) {
                Log.e(TAG, "notifyBiddingResult isWin " + win + "; price " + priceStr);
                if (win) {
                    // Float.valueOf turns a price such as "2.0" into 2.0f.
                    nativeAdData.notifyWin(Float.valueOf(priceStr));
                } else {
                    // Every loss is reported with PRICE_FILTER and an empty message.
                    nativeAdData.notifyLoss(Float.valueOf(priceStr), IValnoLixBiddingAdData.LOSS_REASON.PRICE_FILTER, "");
                }
            }
        } catch (Exception e) {

        }
    }
}
