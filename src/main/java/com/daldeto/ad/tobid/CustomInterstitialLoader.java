/*
 * Presents a ZF native ad as a full-screen interstitial for the mediation platform. loadAd creates
 * a ZFNativeAd for the "placementId" in localExtras and registers the shared listener. When an ad
 * arrives, onAdReceive keeps the first ad info and reports a bid price if client bidding is on,
 * then reports load success. showAd displays the stored ad info through ZFAdUtil with the same
 * listener, so expose, click and close map to the platform's video callbacks. notifyBiddingResult
 * sends win or loss notices, and destroyAd releases the ad object.
 */
package com.daldeto.ad.tobid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.daldeto.ad.ad.bean.ZFNativeAdInfo;
import com.daldeto.ad.ad.impl.ZFNativeAd;
import com.daldeto.ad.ad.listener.ZFNativeAdListener;
import com.daldeto.ad.ad.utils.ZFAdUtil;
import com.daldeto.ad.exception.ZFAdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomInterstitialLoader extends WMCustomInterstitialAdapter {

    /**
     * Replaced by each successful loadAd; win/loss notices and release always target the most
     * recent instance.
     */
    ZFNativeAd mZFNativeAd;
    /**
     * Set only in onAdReceive; while it is null, isReady is false and showAd does nothing.
     */
    ZFNativeAdInfo mNativeAdInfo;

    /**
     * One listener serves both loading and display, because showAd passes it to ZFAdUtil as well.
     */
    private ZFNativeAdListener listener = new ZFNativeAdListener() {
        @Override
        public void onAdFailed(ZFAdError e) {
            callLoadFail(new WMAdapterError(e.errorCode(), e.errorMsg()));
        }

        @Override
        public void onAdReceive(List<ZFNativeAdInfo> list) {
            try {
                // Only the first ad is used; an empty list throws IndexOutOfBoundsException, which
                // the catch turns into callLoadFail.
                mNativeAdInfo = list.get(0);
                //得到出价
                int price = mZFNativeAd.getZFBidPrice();
                // The bid price is reported before callLoadSuccess, and negative prices are
                // clamped, so a price of -1 is sent as "0".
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

        @Override
        public void onRenderFailed(ZFNativeAdInfo nativeAdInfo, ZFAdError e) {
            callVideoAdPlayError(new WMAdapterError(e.errorCode(), e.errorMsg()));
        }

        @Override
        public void onAdClick(ZFNativeAdInfo nativeAdInfo) {
            callVideoAdClick();
        }

        @Override
        public void onAdClose(ZFNativeAdInfo nativeAdInfo) {
            callVideoAdClosed();
        }

        @Override
        public void onAdExpose(ZFNativeAdInfo nativeAdInfo) {
            callVideoAdShow();
        }

        // A click that carries a URL is reported the same way as a plain click.
        @Override
        public void onAdClick(ZFNativeAdInfo info, String url) {
            callVideoAdClick();
        }
    };

    @Override
    public void destroyAd() {
        if (mZFNativeAd != null) {
            mZFNativeAd.release();
        }
    }

    @Override
    public boolean isReady() {
        // Ready means a native ad object exists, has not been released, and an ad has arrived.
        if (mZFNativeAd != null && !mZFNativeAd.isReleased() && mNativeAdInfo != null) {
            return true;
        }
        return false;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        try {
            // An Activity is required because the native ad object and the later full-screen
            // display are both built on it.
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
            RelativeLayout adRenderView = new RelativeLayout(activity);
            mZFNativeAd = new ZFNativeAd(activity, false);
            mZFNativeAd.setZFAdId(appId);
            mZFNativeAd.setZFAdListener(listener);
            mZFNativeAd.loadZFAd();
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(-1, "代码位ID不合法"));
        }
    }

    /**
     * Only bidding type 1 counts as client bidding; any other value skips price reporting on load.
     */
    final Boolean isClientBidding() {
        return (getBiddingType() == 1) ? true : false;
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String winPrice) {
        super.notifyBiddingResult(isWin, winPrice);
        try {
            if (mZFNativeAd != null) {
                // A win notice carries this ad's own bid price, while a loss notice carries the
                // platform's winning price parsed from the string; a non-numeric winPrice throws
                // and is swallowed, so no loss notice is sent.
                int price = mZFNativeAd.getZFBidPrice();
                if (isWin) {
                    mZFNativeAd.sendZFWinNotice(price);
                } else {
                    mZFNativeAd.sendZFLossNotice(Integer.parseInt(winPrice));
                }
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> hashMap, Map<String, Object> map) {
        try {
            if (mNativeAdInfo != null) {
                // Sets a static flag on ZFAdUtil before showing, so it also applies to any later
                // ZFAdUtil display.
                ZFAdUtil.setIsViewBottomCloseView(true);
                ZFAdUtil.showZFNativeAdConvenient(activity, mNativeAdInfo,true, listener);
            }
        } catch (Throwable e) {
            // Show failures use code -2, while load failures here use -1.
            callVideoAdPlayError(new WMAdapterError(-2, e.getMessage()));
        }
    }
}
