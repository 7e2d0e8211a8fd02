/*
 * Wraps a third-party unified native ad for the mediation SDK's native adapter. loadAd creates the
 * ad object for an Activity and starts loading. When the listener receives a non-null ad info, it
 * wraps it in a UnifiedNativeAdData, makes that the only entry of nativeAdDataList and passes the
 * list with the ad's bid price to adListener. Expose and click events go to the interaction
 * listener stored on that data object and to the adapter, while close is ignored. destroy releases
 * the shared ad object, and notifyBiddingResult sends win or loss notices through it.
 */
package com.daldeto.ad.tobid;

import android.app.Activity;
import android.content.Context;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.daldeto.ad.ad.bean.ZFUnifiedAdInfo;
import com.daldeto.ad.ad.impl.ZFUnifiedAD;
import com.daldeto.ad.ad.listener.ZFUnifiedADListener;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAd extends CustomerNativeAd {

    /**
     * Replaced on each load callback and read by the expose and click callbacks; null before the
     * first load.
     */
    UnifiedNativeAdData unifiedNativeAdData;
    ZFUnifiedAD zfUnifiedAD;
    /**
     * Cleared before each add, so it holds at most one data object; the same instance is returned
     * to callers.
     */
    List nativeAdDataList = new ArrayList();
    AdListener adListener;
    WMCustomNativeAdapter adAdapter;
    private ZFUnifiedADListener listener = new ZFUnifiedADListener() {
        @Override
        public void onADLoaded(ZFUnifiedAdInfo adInFo) {
            // A null info is ignored, so neither success nor failure reaches adListener.
            if (adInFo != null) {
                try {

                    unifiedNativeAdData = new UnifiedNativeAdData(adAdapter, zfUnifiedAD, adInFo);
                    nativeAdDataList.clear();
                    nativeAdDataList.add(unifiedNativeAdData);
                    if (adListener != null) {
                        // Exceptions from building the data object or reading the price become a
                        // load failure with code -1.
                        int price = zfUnifiedAD.getZFBidPrice();
                        adListener.onNativeAdLoadSuccess(nativeAdDataList, price);
                    }
                } catch (Throwable t) {
                    if (adListener != null) {
                        adListener.onNativeAdFailToLoad(new WMAdapterError(-1, t.getMessage()));
                    }
                }


            }
        }

        @Override
        public void onAdExpose(ZFUnifiedAdInfo adInfo) {
            try {
                if (unifiedNativeAdData != null && unifiedNativeAdData.getNativeAdInteractionListener() != null && adAdapter != null) {
                    unifiedNativeAdData.getNativeAdInteractionListener().onADExposed(adAdapter.getAdInFo());
                }

                adAdapter.callNativeAdShow(unifiedNativeAdData);
            } catch (Throwable ignored) {

            }
        }

        // The string argument is unused; the click goes to the interaction listener when present
        // and then to the adapter.
        @Override
        public void onAdClick(ZFUnifiedAdInfo adInfo, String errorMsg) {
            try {
                if (unifiedNativeAdData != null && unifiedNativeAdData.getNativeAdInteractionListener() != null && adAdapter != null) {
                    unifiedNativeAdData.getNativeAdInteractionListener().onADClicked(adAdapter.getAdInFo());
                }

                adAdapter.callNativeAdClick(unifiedNativeAdData);
            } catch (Throwable ignored) {

            }
        }

        // Close events are not forwarded anywhere.
        @Override
        public void onAdClose(ZFUnifiedAdInfo adInfo) {

        }
    };

    public UnifiedNativeAd(WMCustomNativeAdapter adAdapter, AdListener adListener) {
        this.adAdapter = adAdapter;
        this.adListener = adListener;
    }

    @Override
    public void destroy() {
        if (zfUnifiedAD != null) {
            zfUnifiedAD.release();
        }
    }

    @Override
    public List getNativeAdDataList() {
        return nativeAdDataList;
    }

    /**
     * True from loadAd until release, whether or not onADLoaded has run.
     */
    @Override
    public boolean isReady() {

        return zfUnifiedAD != null && !zfUnifiedAD.isReleased();
    }

    @Override
    public void loadAd(Context context, String placementId) {
        try {
            // A non-Activity context throws ClassCastException. That failure is reported through
            // adAdapter.callLoadFail only when adListener is non-null.
            zfUnifiedAD = new ZFUnifiedAD((Activity)context,false);
            zfUnifiedAD.setZFAdId(placementId);
            zfUnifiedAD.setZFAdListener(listener);
            zfUnifiedAD.loadZFAd();
        } catch (Throwable t) {
            if (adListener != null) {
                adAdapter.callLoadFail(new WMAdapterError(-1, t.getMessage()));
            }
        }
    }

    /**
     * On a win the ad's own price is sent back. On a loss the bid must parse as an int; otherwise
     * the exception is swallowed and no notice is sent.
     */
    @Override
    public void notifyBiddingResult(boolean win, String bid) {
        try {
            if (zfUnifiedAD != null) {

                int zfBidPrices = zfUnifiedAD.getZFBidPrice();

                if (win) {
                    zfUnifiedAD.sendZFWinNotice(zfBidPrices);
                } else {
                    zfUnifiedAD.sendZFLossNotice(Integer.parseInt(bid));
                }
            }
        } catch (Throwable ignored) {

        }

    }

}
