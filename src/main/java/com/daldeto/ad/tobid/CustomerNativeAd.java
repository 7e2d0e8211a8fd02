/*
 * Defines the contract that lets CustomNativeLoader switch between native rendering strategies. A
 * strategy loads by placement id, answers readiness, returns its ad data list, is destroyed, and
 * receives the bidding outcome. It reports back through AdListener with either the loaded list
 * plus a price or an adapter error.
 */
package com.daldeto.ad.tobid;

import android.content.Context;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.List;

public abstract class CustomerNativeAd {
    public abstract void loadAd(Context context, String appId);

    public abstract boolean isReady();

    public abstract List getNativeAdDataList();

    public abstract void destroy();

    public abstract void notifyBiddingResult(boolean isWin, String winPrice);

    public interface AdListener {
        /**
         * The second argument is the bid price; CustomNativeLoader turns it into a string with
         * concatenation.
         */
        void onNativeAdLoadSuccess(List list,Object object);

        void onNativeAdFailToLoad(WMAdapterError error);
    }
}
