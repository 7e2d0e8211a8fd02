/*
 * Wraps a third-party native ad as a template (express) native ad for the mediation SDK. loadAd
 * creates the ad object for an Activity and starts the request. On receipt, the listener wraps the
 * first returned info in a TemplateNativeAdData, makes it the only entry of nativeAdDataList and
 * passes that list with the ad's bid price to adListener. Later expose, click, render-failure and
 * close events go both to the interaction listener or dislike callback stored on that data object
 * and to the adapter. The same ad object is shared with the data object, released by destroy and
 * used by notifyBiddingResult for win and loss notices.
 */
package com.daldeto.ad.tobid;

import android.app.Activity;
import android.content.Context;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.daldeto.ad.ad.bean.ZFNativeAdInfo;
import com.daldeto.ad.ad.impl.ZFNativeAd;
import com.daldeto.ad.ad.listener.ZFNativeAdListener;
import com.daldeto.ad.exception.ZFAdError;

import java.util.ArrayList;
import java.util.List;

public class TemplateNativeAd extends CustomerNativeAd {
    /**
     * Replaced on each successful receive and read by the event callbacks; null until the first ad
     * arrives.
     */
    TemplateNativeAdData templateNativeAdData;
    ZFNativeAd mZFNativeAd;
    /**
     * Holds at most one entry, because each receive clears it before adding. getNativeAdDataList
     * returns this same list instance, so the caller sees later changes.
     */
    List nativeAdDataList = new ArrayList();
    AdListener adListener;
    WMCustomNativeAdapter adAdapter;
    private ZFNativeAdListener listener = new ZFNativeAdListener() {
        @Override
        public void onAdReceive(List list) {
            try {
                // Only the first info is used. An empty or null list throws, and that is reported
                // as a load failure; a null first element produces no callback at all.
                ZFNativeAdInfo adInFo = (ZFNativeAdInfo) list.get(0);
                if (adInFo != null) {
                    templateNativeAdData = new TemplateNativeAdData(adAdapter, mZFNativeAd, adInFo);
                    nativeAdDataList.clear();
                    nativeAdDataList.add(templateNativeAdData);
                    if (adListener != null) {
                        // The bid price is read when the ad is received and passed along with the
                        // list.
                        int price = mZFNativeAd.getZFBidPrice();
                        adListener.onNativeAdLoadSuccess(nativeAdDataList, price);
                    }
                }
            } catch (Throwable t) {
                if (adListener != null) {
                    adListener.onNativeAdFailToLoad(new WMAdapterError(-1, t.getMessage()));
                }
            }
        }

        @Override
        public void onRenderFailed(ZFNativeAdInfo adInfo, ZFAdError error) {
            try {
                // A render failure notifies the host's interaction listener if one was set, and
                // reports a show error with the ad's code and message to the adapter when there is
                // one.
                if (templateNativeAdData != null && templateNativeAdData.getNativeAdInteractionListener() != null && adAdapter != null) {
                    templateNativeAdData.getNativeAdInteractionListener().onADError(adAdapter.getAdInFo(), WindMillError.ERROR_AD_ADAPTER_PLAY);
                }
                if (adAdapter != null) {
                    adAdapter.callNativeAdShowError(templateNativeAdData, new WMAdapterError(error.errorCode(), error.errorMsg()));
                }
            } catch (Throwable ignored) {

            }
        }

        @Override
        public void onAdClick(ZFNativeAdInfo adInfo) {
            try {
                if (templateNativeAdData != null && templateNativeAdData.getNativeAdInteractionListener() != null && adAdapter != null) {
                    templateNativeAdData.getNativeAdInteractionListener().onADClicked(adAdapter.getAdInFo());
                }

                adAdapter.callNativeAdClick(templateNativeAdData);
            } catch (Throwable ignored) {

            }
        }

        @Override
        public void onAdClose(ZFNativeAdInfo adInfo) {
            try {
                if (templateNativeAdData != null && templateNativeAdData.getDislikeInteractionCallback() != null && adAdapter != null) {
                    // A close is forwarded to the dislike callback as a selection with the fixed
                    // arguments 0, "" and false.
                    templateNativeAdData.getDislikeInteractionCallback().onSelected(0, "", false);
                }
            } catch (Throwable ignored) {

            }
        }

        @Override
        public void onAdFailed(ZFAdError error) {
            // Load errors keep the ad's own code and message.
            if (adListener != null) {
                adListener.onNativeAdFailToLoad(new WMAdapterError(error.errorCode(), error.errorMsg())
                );
            }
        }

        @Override
        public void onAdExpose(ZFNativeAdInfo adInfo) {
            try {
                if (templateNativeAdData != null && templateNativeAdData.getNativeAdInteractionListener() != null && adAdapter != null) {
                    templateNativeAdData.getNativeAdInteractionListener().onADExposed(adAdapter.getAdInFo());
                }

                adAdapter.callNativeAdShow(templateNativeAdData);
            } catch (Throwable ignored) {

            }
        }

        // This overload ignores its event; clicks reach the adapter only through the one-argument
        // onAdClick.
        @Override
        public void onAdClick(ZFNativeAdInfo adInfo, String zfUnifiedAdInfo) {

        }
    };

    public TemplateNativeAd(WMCustomNativeAdapter adAdapter, AdListener adListener) {
        this.adAdapter = adAdapter;
        this.adListener = adListener;
    }

    /**
     * Releases the ad object that TemplateNativeAdData also holds, so destroy here and destroy
     * there act on the same ad.
     */
    @Override
    public void destroy() {
        if (mZFNativeAd != null) {
            mZFNativeAd.release();
        }
    }

    @Override
    public List getNativeAdDataList() {
        return nativeAdDataList;
    }

    /**
     * True from loadAd until release, even before onAdReceive fires.
     */
    @Override
    public boolean isReady() {

        return mZFNativeAd != null && !mZFNativeAd.isReleased();
    }

    @Override
    public void loadAd(Context context, String placementId) {
        try {
            // The context is cast to Activity, so any other context throws. That failure goes to
            // adAdapter.callLoadFail, which runs only when adListener is non-null.
            mZFNativeAd = new ZFNativeAd((Activity)context,false);
            mZFNativeAd.setZFAdId(placementId);
            mZFNativeAd.setZFAdListener(listener);
            mZFNativeAd.loadZFAd();
        } catch (Throwable t) {
            if (adListener != null) {
                adAdapter.callLoadFail(new WMAdapterError(-1, t.getMessage()));
            }
        }
    }

    /**
     * Works as in the splash loader: the ad's own price is sent on a win, the parsed bid on a
     * loss, and any error, such as a non-integer bid, is swallowed.
     */
    @Override
    public void notifyBiddingResult(boolean win, String bid) {
        try {
            if (mZFNativeAd != null) {

                int zfBidPrices = mZFNativeAd.getZFBidPrice();

                if (win) {
                    mZFNativeAd.sendZFWinNotice(zfBidPrices);
                } else {
                    mZFNativeAd.sendZFLossNotice(Integer.parseInt(bid));
                }
            }
        } catch (Throwable ignored) {

        }
    }


}
