/*
 * Adapts a third-party splash ad to the mediation SDK's custom splash adapter. loadAd validates
 * the placement, builds the splash inside a private RelativeLayout and starts loading, and the
 * anonymous listener turns the ad's callbacks into the adapter's load, bidding, show, click, skip
 * and close calls. When the ad is ready, its price from getZFBidPrice is reported as a bid only in
 * client-bidding mode, and then load success is signalled. showAd later attaches that same layout
 * to the host container and shows the ad, so a successful load must come first.
 * notifyBiddingResult sends win or loss notices, and destroyAd releases the ad object that all
 * these methods share.
 */
package com.daldeto.ad.tobid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.daldeto.ad.ad.bean.ZFAdInfo;
import com.daldeto.ad.ad.impl.ZFSplashAd;
import com.daldeto.ad.ad.listener.ZFSplashAdListener;
import com.daldeto.ad.exception.ZFAdError;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class CustomerSplashLoader extends WMCustomSplashAdapter {
    public static final String SHOW_SKIP_VIEW_TOP = "showSkipViewTop";
    /**
     * Created again by every loadAd call and read by the listener, showAd, isReady,
     * notifyBiddingResult and destroyAd; null until the first load.
     */
    ZFSplashAd zfSplashAd = null;
    /**
     * The splash is built into this layout, and showAd adds it to the host container; adding it
     * while it already has a parent throws, which showAd reports as a show error.
     */
    private RelativeLayout relativeLayout;
    public static final String SKIP_TIME="skipTime";
    /**
     * onAdReceive and onAdTick are left empty, so onAdReady is the only callback here that
     * completes a successful load.
     */
    private ZFSplashAdListener listener = new ZFSplashAdListener() {
        @Override
        public void onAdReceive(ZFAdInfo adInFo) {

        }

        @Override
        public void onAdFailed(ZFAdError error) {
            // The ad's own error code and message are passed through unchanged.
            callLoadFail(new WMAdapterError(error.errorCode(),error.errorMsg()));
        }

        @Override
        public void onAdReady(ZFAdInfo adInFo) {
            super.onAdReady(adInFo);
            try {
                int price = zfSplashAd.getZFBidPrice();
                // Outside client bidding the price is read but not reported. Inside it, a negative
                // price is clamped, so -1 goes out as the bid "0".
                if (isClientBidding()) {
                    //客户端竞价 ，则需要调用
                    if (price < 0) {
                        price = 0;
                    }
                    callLoadBiddingSuccess(new BidPrice(price + ""));
                }

                // The bid price goes out before load success. Any exception from the price lookup
                // or these calls becomes a load failure with code -1 instead.
                callLoadSuccess();
            }catch (Throwable t){
                callLoadFail(new WMAdapterError(-1, t.getMessage()));
            }
        }

        @Override
        public void onAdTick(long millisUntilFinished) {

        }

        @Override
        public void onAdExpose(ZFAdInfo adInFo) {
            callSplashAdShow();
        }

        @Override
        public void onAdClick(ZFAdInfo adInFo) {
            callSplashAdClick();
        }

        @Override
        public void onAdSkip(ZFAdInfo adInFo) {
            callSplashAdSkipped();
        }

        @Override
        public void onAdClose(ZFAdInfo adInFo) {
            callSplashAdClosed();
        }
    };

    /**
     * True only when getBiddingType() returns 1; any other type skips bid reporting on load.
     */
    final Boolean isClientBidding() {
        // 1 = client-side bidding
        return getBiddingType() == 1;
    }

    /**
     * Does nothing before the first load; after release, isReady returns false once the ad object
     * reports itself released.
     */
    @Override
    public void destroyAd() {
        if (zfSplashAd != null) {
            zfSplashAd.release();
        }
    }

    /**
     * Checks only that an ad object exists and is not released, not that onAdReady has fired.
     */
    @Override
    public boolean isReady() {
        return zfSplashAd != null && !zfSplashAd.isReleased();
    }

    @Override
    public void loadAd(Context context, ViewGroup container, Map<String, Object> map, Map<String, Object> map1) {
        try {
            // The splash needs an Activity, so missing server parameters or a non-Activity context
            // fail at once; every failure path in this method uses the same message.
            if (map1 == null || ! (context instanceof Activity )) {
                callLoadFail(new WMAdapterError(-1, "代码位ID不合法"));
                return;
            }
            Activity activity = (Activity) context;
            // A non-String value here throws ClassCastException, which the catch below turns into
            // a load failure.
            String placementId = (String) map1.get("placementId");
            if (TextUtils.isEmpty(placementId)) {
                callLoadFail(new WMAdapterError(-1, "代码位ID不合法"));
                return;
            }

            relativeLayout = new RelativeLayout(activity);

            // The splash is built into the private layout rather than the container passed in;
            // showAd attaches the layout later.
            zfSplashAd = new ZFSplashAd(activity,relativeLayout,false);
            zfSplashAd.setZFAdId(placementId);
            zfSplashAd.setImmersive(true);
            zfSplashAd.doNoShow();
            // The listener and all options are set before loadZFAd starts the request.
            zfSplashAd.setZFAdListener(listener);
            // custom_info is optional JSON; malformed JSON throws JSONException, and the whole
            // load fails through the catch below.
            String custom_info = (String) map1.get("custom_info");
            if(!TextUtils.isEmpty(custom_info)) {
                JSONObject jsonObject = new JSONObject(custom_info);
                String showSkip = jsonObject.optString(SHOW_SKIP_VIEW_TOP);
                String skipTime = jsonObject.optString(CustomerSplashLoader.SKIP_TIME);
                // A missing key gives "" from optString, which does not parse, so the skip time
                // becomes 5000.
                long timeSkip = getSkipTime(skipTime);
                zfSplashAd.setSkipTime(timeSkip);
                // Only the exact string "1" leaves the skip view in place; a missing key or any
                // other value calls setSkipViewToTop.
                if (!Objects.equals(showSkip, "1")) {
                    zfSplashAd.setSkipViewToTop();
                }
            }
            zfSplashAd.loadZFAd();
        }catch (Throwable ignored) {
            callLoadFail(new WMAdapterError(-1, "代码位ID不合法"));
        }
    }

    /**
     * Parses the value as a long and returns 5000 on any parse failure. For example, "3000" gives
     * 3000, while "" or "3s" give 5000; negative numbers pass through unchanged.
     */
    private long getSkipTime(String skipTime){
        try {
            return Long.parseLong(skipTime);
        }catch (Throwable ignored){

        }
        return 5 * 1000;
    }

    /**
     * On a win the ad's own price is sent back. On a loss the bid string is parsed as an int, so a
     * value such as "12.5" throws, no loss notice is sent, and the error is swallowed.
     */
    @Override
    public void notifyBiddingResult(boolean win, String bid) {
        super.notifyBiddingResult(win, bid);
        try {
            if (zfSplashAd != null) {
                int zfBidPrices = zfSplashAd.getZFBidPrice();
                if (win) {
                    zfSplashAd.sendZFWinNotice(zfBidPrices);
                } else {
                    zfSplashAd.sendZFLossNotice(Integer.parseInt(bid));
                }
            }
        }catch (Throwable ignored) {

        }

    }

    @Override
    public void showAd(Activity activity, ViewGroup container, Map<String, Object> ext) {
        try {
            // If the ad is not ready, this returns without any callback.
            if (isReady()) {
                container.addView(relativeLayout);
                zfSplashAd.showAd();
            }
        }catch (Throwable t) {
            // Exceptions, such as adding a layout that already has a parent, become a show error
            // with code -1 and the exception message.
            callSplashAdShowError(new WMAdapterError(-1, t.getMessage()));
        }





    }
}
