/*
 * Loads a splash ad from the ad network SDK sized to the device and shows it in a container for
 * the mediation framework's splash adapter base class. loadAd reads the full real screen size in
 * pixels and converts it to dp for the express view. Non-zero width and height from the service
 * keys can override it. It then sends both sizes in the request. The async listener stores the ad,
 * reports a bid price when bidding applies, and reports success. showAd maps the SDK's click,
 * show, exposure and close events to splash callbacks and then renders into the given container.
 */
package com.belvovik.adapters.jy;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.jy.ad.sdk.AdSdk;
import cn.jy.ad.sdk.jyapi.JySplash;
import cn.jy.ad.sdk.jycfg.AdCode;
import cn.jy.ad.sdk.jyinter.JyAdNative;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class JyCustomerSplash extends WMCustomSplashAdapter {
    /**
     * Written by the load listener, read by showAd and isReady, and set to null by destroyAd.
     */
    public JySplash splashAd;
    public JyAdNative adNative;


    @Override
    public void loadAd(Context context, ViewGroup container, Map<String, Object> serivceKeys, Map<String, Object> localExtras) {

        try {
            String customInfo = (String) localExtras.get("custom_info");
            // validates the custom info, throws on malformed JSON
            new JSONObject(customInfo);
            String slotId = (String) localExtras.get("placementId");
            Log.d(".2131.adapter.jy", "loadAd " + slotId);
            //宽高为ad slot提供
            int width = getRealMetrics(context).widthPixels;
            int height = getRealMetrics(context).heightPixels;

            // At density 3.0, 1080 px becomes 360 dp, which is the express size passed to the SDK.
            float expressWidth = (float) px2dip(context, width);
            float expressHeight = (float) px2dip(context, height);

            //根据配置是否设置宽高大小
            try {

                Object widthObj = serivceKeys.get("ad_key_width");
                // The cast needs an Integer. Any other type throws into the inner catch, which
                // keeps the screen size. A value of 0 also keeps it.
                if (null != widthObj && (int) widthObj != 0) {
                    width = Integer.parseInt(String.valueOf(widthObj));
                    expressWidth = (float) px2dip(context, width);
                }


                // Width is applied before height is read, so a height that throws leaves an
                // overridden width in place.
                Object heightObj = serivceKeys.get("ad_key_height");
                if (null != heightObj && (int) heightObj != 0) {
                    // The override is treated as pixels and converted to dp the same way as the
                    // screen size, so 720 at density 2.0 gives 360 dp.
                    height = Integer.parseInt(String.valueOf(heightObj));
                    expressHeight = (float) px2dip(context, height);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            adNative = AdSdk.getAdManager().createAdNative(context);

            AdCode adCode = new AdCode.Builder()
                    .setCodeId(slotId)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setImgAcceptedSize(width, height)
                    .build();
            adNative.loadSplashAd(adCode, new JyAdNative.SplashAdLoadListener() {
                @Override
                public void onError(int errorCode, String msg) {
                    callLoadFail(new WMAdapterError(errorCode, msg));
                }

                @Override
                public void onSplashAdLoad(JySplash ad) {
                    splashAd = ad;
                    // A null ad skips the bid price but still reports load success, after which
                    // isReady returns false.
                    if (splashAd != null && getBiddingType() == 1) {
                        int ecpm = splashAd.getEcpm();
                        callLoadBiddingSuccess(new BidPrice(ecpm + ""));
                    }
                    callLoadSuccess();
                }


            });
        } catch (Exception throwable) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }




    @Override
    public void showAd(Activity activity, ViewGroup container, Map<String, Object> localExtras) {
        try {

            if (splashAd != null &&splashAd.isValid()) {

                splashAd.setAdInteractionListener(new JySplash.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                        callSplashAdClick();
                    }

                    @Override
                    public void onAdShow() {
                        callSplashAdShow();
                    }

                    @Override
                    public void onAdExposure() {
                        // Exposure reports the same show callback as onAdShow, so the framework
                        // receives a show event for each of the two.
                        callSplashAdShow();
                    }

                    @Override
                    public void onAdClose() {
                        callSplashAdClosed();
                    }
                });

                // The listener is attached before this call. The ad renders into the container
                // passed to showAd, not the one given to loadAd.
                splashAd.showAd(container);
            } else {
                // The ad is reported as missing even when it exists but is no longer valid.
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mSplashAD is null"));

            }
        } catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }

    }

    @Override
    public void destroyAd() {
        if (splashAd != null) {
            // Only the reference is cleared; adNative and any SDK resources are left untouched.
            splashAd = null;
        }
    }


    public final DisplayMetrics getRealMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        // Since API 17, getRealMetrics is called directly. On older devices it is looked up by
        // reflection, and if that fails the metrics stay as newly constructed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            try {
                Class<?> clazz = Class.forName("android.view.Display");
                Method method = clazz.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, displayMetrics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return displayMetrics;
    }


    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp by adding 0.5 before truncating: 1080 px at density 3.0 gives
        // 360.5, which becomes 360. A density of zero or below is treated as 1.
        return (int) (pxValue / (scale <= 0 ? 1 : scale) + 0.5f);
    }

    @Override
    public boolean isReady() {
        return splashAd != null && splashAd.isValid();
    }

}
