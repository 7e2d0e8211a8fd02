/*
 * Adapts ZF banner ads to the mediation platform's banner slot. loadAd builds a RelativeLayout
 * container, hands it to a new ZFBannerAd that loads into it, and later exposes that container
 * through getBannerView. The listener translates ZF click, close, expose, failure and receive
 * events into the platform's banner callbacks, reporting a bid price first when client bidding is
 * on. notifyBiddingResult sends win or loss notices for the current ad, and destroyAd releases it.
 */
package com.daldeto.ad.tobid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.daldeto.ad.ad.bean.ZFAdInfo;
import com.daldeto.ad.ad.impl.ZFBannerAd;
import com.daldeto.ad.ad.listener.ZFBannerAdListener;
import com.daldeto.ad.exception.ZFAdError;

import java.util.Map;

public class CustomerBannerLoader extends WMCustomBannerAdapter {

    ZFBannerAd mZFBannerAd;
    /**
     * Created in loadAd before the SDK is asked to load, so getBannerView returns null until a
     * load passes validation.
     */
    private ViewGroup mBannerView;

    private ZFBannerAdListener listener = new ZFBannerAdListener() {
        @Override
        public void onAdClick(ZFAdInfo info) {
            callBannerAdClick();
        }

        @Override
        public void onAdClose(ZFAdInfo info) {
            callBannerAdClosed();
        }

        @Override
        public void onAdExpose(ZFAdInfo info) {
            callBannerAdShow();
        }

        @Override
        public void onAdFailed(ZFAdError e) {
            callLoadFail(new WMAdapterError(e.errorCode(), e.errorMsg()));
        }

        @Override
        public void onAdReceive(ZFAdInfo info) {
            try {
                // The price is read from the ad object rather than from the received info.
                int price = mZFBannerAd.getZFBidPrice();
                if (isClientBidding()) {
                    // Negative prices are clamped, so -5 is reported as "0", and the bid always
                    // precedes callLoadSuccess.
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
        if (mZFBannerAd != null) {
            mZFBannerAd.release();
        }
    }

    @Override
    public View getBannerView() {
        return mBannerView;
    }

    @Override
    public boolean isReady() {
        // Becomes true as soon as loadAd creates the ad object, without waiting for onAdReceive,
        // and stays true until release.
        if (mZFBannerAd != null && !mZFBannerAd.isReleased()) {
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
            mBannerView = new RelativeLayout(activity);
            // The container fills the parent's width and wraps its content's height.
            mBannerView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            mZFBannerAd = new ZFBannerAd(activity, mBannerView, false);
            mZFBannerAd.setZFAdId(appId);
            mZFBannerAd.setZFAdListener(listener);
            mZFBannerAd.loadZFAd();
        } catch (Throwable e) {
            // Every exception, whatever its cause, is reported with the same invalid-ID message.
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
            if (mZFBannerAd != null) {
                // A win sends this ad's own price; a loss sends the parsed winning price, and a
                // parse error is swallowed, so no loss notice is sent.
                int price = mZFBannerAd.getZFBidPrice();
                if (isWin) {
                    mZFBannerAd.sendZFWinNotice(price);
                } else {
                    mZFBannerAd.sendZFLossNotice(Integer.parseInt(winPrice));
                }
            }
        } catch (Throwable e) {

        }
    }

}
