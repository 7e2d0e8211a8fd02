/*
 * Loads a splash ad through the ValnoLix SDK and reports each stage back through the WindMill
 * adapter's call methods. loadAd checks the context, slot id and app id, then initSplashAd builds
 * a full-screen slot and starts loading. The shared listener stores the loaded ad data and sets
 * isLoaded, which isReady reports. showAd acts only once splashAd exists, notifyBiddingResult only
 * once splashAdData exists, and destroyAd releases the ad.
 */
package com.jt.tobid.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.modle.AdError;
import com.valnolix.ads.core.modle.IValnoLixBiddingAdData;
import com.valnolix.ads.core.splash.ValnoLixSplashAd;
import com.valnolix.ads.core.splash.ValnoLixSplashListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Splash adapter that bridges a ValnoLix splash ad into the WindMill custom splash contract,
 * forwarding load, show, click and close events and bidding results.
 */
public class JTCustomSplashAdapter extends WMCustomSplashAdapter {

    private static final String TAG = JTCustomSplashAdapter.class.getSimpleName();

    private ValnoLixSplashAd splashAd = null;
    /**
     * Set false at the start of every loadAd and true only in onAdLoaded; nothing else changes it,
     * so destroyAd leaves it as it was.
     */
    private boolean isLoaded;
    /**
     * Kept from onAdLoaded so notifyBiddingResult can report a win or loss; it stays null until
     * the first load succeeds and a new loadAd does not clear it.
     */
    private IValnoLixBiddingAdData splashAdData;

    /**
     * Returns the full physical screen size, including system bars; if the reflective path fails,
     * the metrics keep their default zero width and height.
     */
    private DisplayMetrics getRealMetrics(Context context) {
        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = systemService.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(displayMetrics);
        } else {
            // Older platforms expose getRealMetrics only through reflection
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, displayMetrics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return displayMetrics;
    }

    /**
     * Builds the slot from the real screen size and starts loading; the result arrives through
     * valnoLixSplashListener, not as a return value.
     */
    private void initSplashAd(Context context, String slotId) {
        // The slot asks for the whole real screen in pixels, with getRealMetrics queried once for
        // each dimension.
        ValnoLixAdSlot valnoLixAdSlot = new ValnoLixAdSlot.Builder()
                .setSlotId(slotId)
                .setHeight(getRealMetrics(context).heightPixels)
                .setWidth(getRealMetrics(context).widthPixels)
                .setAdType(5)
                .build();
        // The listener is attached at construction, so every callback of this ad, the load result
        // included, arrives through valnoLixSplashListener.
        splashAd = new ValnoLixSplashAd(context, valnoLixAdSlot, valnoLixSplashListener);
        splashAd.loadAd();
    }

    /**
     * Translates ValnoLix splash callbacks into WindMill adapter calls; a show error is reported
     * to WindMill as a close.
     */
    private ValnoLixSplashListener valnoLixSplashListener = new ValnoLixSplashListener() {

        @Override
        public void onAdClicked() {
            Log.i(TAG, "onAdClicked");
            callSplashAdClick();
        }

        @Override
        public void onAdDismissed() {
            Log.i(TAG, "onAdDismissed");
            callSplashAdClosed();
        }

        @Override
        public void onAdLoaded(IValnoLixBiddingAdData splashAdData) {
            Log.i(TAG, "onAdLoaded ， bidding type " + getBiddingType());
            // With bidding type 1 the ad's eCPM is sent as the bid before load success; with any
            // other type only callLoadSuccess is sent.
            if (getBiddingType() == 1) {
                String price = String.valueOf(splashAdData.getEcpm());
                BidPrice bidPrice = new BidPrice(price);
                callLoadBiddingSuccess(bidPrice);
            }

            // Stored before isLoaded and callLoadSuccess, so once the ad reports ready its bidding
            // data is always available.
            JTCustomSplashAdapter.this.splashAdData = splashAdData;

            isLoaded = true;
            callLoadSuccess();
        }

        @Override
        public void onAdPresent() {
            Log.i(TAG, "onAdPresent");
            callSplashAdShow();
        }

        @Override
        public void onNoAd(AdError error) {
            Log.i(TAG, "onNoAd code " + error.getCode() + "; msg " + error.getMessage());
            // The SDK's code and message are passed through unchanged as the load failure.
            callLoadFail(new WMAdapterError(error.getCode(), error.getMessage()));
        }

        @Override
        public void onShowError(AdError error) {
            Log.i(TAG, "onShowError code " + error.getCode() + "; msg " + error.getMessage());
            callSplashAdClosed();
        }
    };

    @Override
    public void destroyAd() {
        // Does nothing when no load has started.
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    public boolean isReady() {
        return isLoaded;
    }

    @Override
    public void loadAd(Context context, ViewGroup viewGroup, Map<String, Object> info, Map<String, Object> serverExtra) {
        // Cleared first, so isReady is false while a new load runs and stays false if the checks
        // below fail.
        isLoaded = false;

        if (context == null) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "context is null"));
            return;
        }

        // serverExtra must be non-null and its "placementId" entry, if present, must be a String,
        // or this line throws.
        String slotId = (String) serverExtra.get("placementId");
        // The app id is only checked here; it is not passed on to the slot.
        String appId = JTAdSetting.getAppId();

        Log.i(TAG, "slotId " + slotId + "; appId " + appId);
        // A missing or empty slot id or app id fails the load with the adapter load error code,
        // and no ad is created.
        if (TextUtils.isEmpty(slotId) || TextUtils.isEmpty(appId)) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "less appId or slotId"));
            return;
        }

        initSplashAd(context, slotId);
    }

    /**
     * Divides by density and rounds half up, treating a zero or negative density as 1; for example
     * 301 px at density 2.0 gives 150.5 + 0.5 = 151.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / (scale <= 0.0f ? 1.0f : scale) + 0.5f);
    }

    @Override
    public void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> map) {
        // A missing or finishing activity is reported through the show-error callback and
        // nothing is shown.
        if (activity == null || activity.isFinishing()) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "activity is not use"));
            return;
        }

        // Without a prior loadAd nothing is shown and no callback is sent.
        if (splashAd != null)
            splashAd.show(viewGroup);
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String priceStr, Map<String, Object> extraInfo) {
        // Ignored until a load has succeeded. priceStr must parse as a float; a win reports that
        // price, and a loss reports it with the price-filter reason and an empty message.
        if (splashAdData != null) {
            Log.i(TAG, "notifyBiddingResult isWin " + isWin + "; price " + priceStr);
            if (isWin) {
                float price = Float.parseFloat(priceStr);
                splashAdData.notifyWin(price);
            } else {
                float price = Float.parseFloat(priceStr);
                splashAdData.notifyLoss(price, IValnoLixBiddingAdData.LOSS_REASON.PRICE_FILTER, "");
            }
        }
    }
}
