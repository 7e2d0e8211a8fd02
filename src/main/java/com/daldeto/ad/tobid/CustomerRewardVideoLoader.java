/*
 * Adapts ZF rewarded video ads to the mediation platform's reward slot. loadAd creates a
 * ZFRewardVideoAd for the "placementId" in localExtras, calls doNoShow, registers the listener and
 * starts loading. onAdReceive reports a bid price when client bidding is on, then reports load
 * success; the other listener events map to the platform's video and reward callbacks. showAd
 * triggers display explicitly, notifyBiddingResult sends win or loss notices, and destroyAd
 * releases the ad.
 */
package com.daldeto.ad.tobid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.daldeto.ad.ad.bean.ZFAdInfo;
import com.daldeto.ad.ad.impl.ZFRewardVideoAd;
import com.daldeto.ad.ad.listener.ZFRewardVideoAdListener;
import com.daldeto.ad.exception.ZFAdError;

import java.util.HashMap;
import java.util.Map;

public class CustomerRewardVideoLoader extends WMCustomRewardAdapter {

    private static final String TAG = "CustomerRewardVideoLoad.........";
    /**
     * Replaced on every valid loadAd; showAd, notices and release act on the latest instance.
     */
    ZFRewardVideoAd zfRewardVideoAd;

    private ZFRewardVideoAdListener listener = new ZFRewardVideoAdListener() {
        @Override
        public void onAdClick(ZFAdInfo info) {
            callVideoAdClick();
        }

        @Override
        public void onAdClose(ZFAdInfo info) {
            callVideoAdClosed();
        }

        @Override
        public void onAdExpose(ZFAdInfo info) {
            callVideoAdShow();
        }

        // The reward is always reported as valid, after the listener's base handling runs.
        @Override
        public void onAdReward() {
            super.onAdReward();
            callVideoAdReward(true);
        }

        @Override
        public void onAdFailed(ZFAdError e) {
            callLoadFail(new WMAdapterError(e.errorCode(), e.errorMsg()));
        }

        @Override
        public void onAdReceive(ZFAdInfo info) {
            try {
                // The bid price comes from the ad object; negative values are clamped to 0, so -1
                // is sent as "0" before callLoadSuccess.
                int price = zfRewardVideoAd.getZFBidPrice();
                if (isClientBidding()) {
                    if (price < 0) {
                        price = 0;
                    }
                    callLoadBiddingSuccess(new BidPrice("" + price));
                }
                callLoadSuccess();
            } catch (Throwable e) {
                callLoadFail(new WMAdapterError(-1, e.getMessage()));
            }
        }
    };

    @Override
    public void destroyAd() {
        if (zfRewardVideoAd != null) {
            zfRewardVideoAd.release();
        }
    }

    @Override
    public boolean isReady() {
        // True as soon as loadAd creates the ad object, even before onAdReceive, and until
        // release.
        if (zfRewardVideoAd != null && !zfRewardVideoAd.isReleased()) {
            return true;
        }
        return false;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        try {
            if (localExtras == null || !(context instanceof Activity)) {
                callLoadFail(new WMAdapterError(-1, "代码位ID不合法"));
                return;
            }
            final Activity activity = (Activity) context;
            String appId = (String) localExtras.get("placementId");
            if (TextUtils.isEmpty(appId)) {
                callLoadFail(new WMAdapterError(-1, "代码位ID不合法"));
                return;
            }
            zfRewardVideoAd = new ZFRewardVideoAd(activity);
            // doNoShow is called before loadZFAd; display happens later only through the explicit
            // showAd call in this class's showAd.
            zfRewardVideoAd.doNoShow();
            zfRewardVideoAd.setZFAdId(appId);
            zfRewardVideoAd.setZFAdListener(listener);
            zfRewardVideoAd.loadZFAd();
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(-1, "代码位ID不合法"));
        }
    }

    final Boolean isClientBidding() {
        return (getBiddingType() == 1) ? true : false;
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String winPrice) {
        super.notifyBiddingResult(isWin, winPrice);
        try {
            if (zfRewardVideoAd != null) {
                // A win sends this ad's own price; a loss sends the parsed winning price, and a
                // non-numeric winPrice is swallowed silently.
                int price = zfRewardVideoAd.getZFBidPrice();
                if (isWin) {
                    zfRewardVideoAd.sendZFWinNotice(price);
                } else {
                    zfRewardVideoAd.sendZFLossNotice(Integer.parseInt(winPrice));
                }
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> hashMap, Map<String, Object> map) {
        try {
            // When the ad is not ready, nothing is shown and no error callback is made; exceptions
            // during show are also swallowed.
            if (isReady()) {
                zfRewardVideoAd.showAd();
            }
        } catch (Throwable e) {

        }
    }
}
