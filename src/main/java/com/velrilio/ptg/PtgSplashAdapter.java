/*
 * Connects the Ptg splash SDK to the WindMill custom splash adapter callbacks. loadAd builds an ad
 * slot sized to the full real screen and requests a splash ad. The SDK listener turns errors,
 * timeouts and a null ad into callLoadFail, and keeps a loaded ad in ptgSplashAd. isReady,
 * notifyBiddingResult and showAd all depend on that stored ad, and destroyAd releases it and
 * clears the field so isReady turns false. showAd attaches an interaction listener and then shows,
 * so clicks, shows, skips and time-over reach the host as splash callbacks.
 */
package com.velrilio.ptg;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgAd;
import com.ptg.adsdk.lib.interf.PtgSplashAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;
import com.ptg.adsdk.lib.utils.dev.ScreenUtils;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.Map;

public class PtgSplashAdapter extends WMCustomSplashAdapter {
    /**
     * Set only in onSplashAdLoad; null before a successful load and again after destroyAd.
     */
    public PtgSplashAd ptgSplashAd;
    private final String TAG = "PtgSplashAdAdapterTag";

    @Override
    public void destroyAd() {
        // Reads the field once, so the null check and destroy act on the same object.
        PtgAd ad = ptgSplashAd;
        if (ad != null) {
            ad.destroy();
            ptgSplashAd = null;
        }
    }

    @Override
    public boolean isReady() {
        PtgAd ad = ptgSplashAd;
        // Ready needs both a stored ad and the SDK ad's own readiness, so a loaded but expired or
        // already shown ad still counts as not ready.
        return ad != null && ad.isReady();
    }

    @Override
    public void loadAd(Context activity,
                       ViewGroup viewGroup,
                       Map<String, Object> localExtra,
                       Map<String, Object> serverExtra) {
        try {
            // Fails fast before serverExtra is read; no SDK request is made.
            if (activity == null) {
                callLoadFail(new WMAdapterError(
                        WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                        "loadAd with activity is null"));
                return;
            }
            // A missing key gives a null slot id; a non-String value or a null serverExtra throws,
            // and the catch below reports it as a load failure.
            String placementId = (String) serverExtra.get("placementId");
            PtgLogUtils.d(TAG, "loadAd " + placementId);
            float absoluteWidth = ScreenUtils.getScreenRealWidth(activity);
            float absoluteHeight = ScreenUtils.getScreenRealHeight(activity);
            float width = ScreenUtils.px2dp(absoluteWidth);
            float height = ScreenUtils.px2dp(absoluteHeight);
            // The accepted size is the whole real screen converted by px2dp, and the load type
            // comes from the server extras.
            AdSlot adSlot = new AdSlot.Builder().setPtgSlotId(placementId).setExpressViewAcceptedDpSize(width, height).setAdLoadType(PtgSdkUtils.buildLoadType(serverExtra)).build();
            PtgLogUtils.d(TAG, "startLoad");
            PtgAdSdk.get().loadSplashAd(activity, adSlot, new PtgAdNative.SplashAdListener() {

                @Override
                public void onError(AdError adError) {
                    PtgLogUtils.d(TAG, "ErrorCode: " + adError.getErrorCode() + " " + "Message: " + adError.getMessage());
                    // SDK load errors are wrapped under the adapter load error code, carrying the
                    // SDK code and message.
                    callLoadFail(PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), adError));
                }

                @Override
                public void onSplashAdLoad(PtgSplashAd ad) {
                    PtgLogUtils.d(TAG, "onSplashAdLoad");
                    if (ad == null) {
                        callLoadFail(PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), -1, "ptgSplashAd is null"));
                        return;
                    }
                    // Stored before any success callback, so isReady and notifyBiddingResult can
                    // already see the ad when the host reacts.
                    ptgSplashAd = ad;
                    // 1: real-time bidding
                    if (getBiddingType() == 1) {
                        // A non-positive eCPM is sent as "0"; for example 350 becomes "350" and 0
                        // or -1 become "0".
                        String ecpm = "0";
                        if (ad.getEcpm() > 0) {
                            ecpm = String.valueOf(ad.getEcpm());
                        }
                        // In bidding mode the price is reported first and load success follows; in
                        // other modes only callLoadSuccess is called.
                        callLoadBiddingSuccess(new BidPrice(ecpm));
                    }
                    callLoadSuccess();
                }

                @Override
                public void onTimeout() {
                    PtgLogUtils.d(TAG, "onTimeout");
                    callLoadFail(PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), -1, "timeout"));
                }

            });
        } catch (Throwable e) {
            // Any throwable raised while building the slot or starting the request becomes a load
            // failure with its message.
            callLoadFail(PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), -1, e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin,
                                    String winPrice,
                                    Map<String, Object> loseExtra) {
        // The result is forwarded only while an ad is loaded and ready; otherwise it is dropped
        // silently.
        if (isReady()) {
            PtgBiddingNotice.receiveBidResult(ptgSplashAd,isWin,winPrice,loseExtra);
        }
    }

    @Override
    public void showAd(Activity activity, ViewGroup adContainer, Map<String, Object> localExtra) {
        try {
            // Covers both a missing ad and one the SDK no longer reports as ready.
            if (!isReady()) {
                PtgLogUtils.d(TAG, "ptgSplashAd is null");
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "ptgSplashAd is null"));
                return;
            }
            PtgLogUtils.d(TAG, "show");
            // A null container is reported as a show error.
            if (adContainer == null || ptgSplashAd == null) {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "adContainer or ptgSplashAd is null"));
                return;
            }
            // The listener is attached before showAd, so callbacks fired while the ad is shown
            // reach it.
            ptgSplashAd.setSplashInteractionListener(new PtgSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    PtgLogUtils.d(TAG, "AdInteractionListener_onAdClicked");
                    callSplashAdClick();
                }

                @Override
                public void onAdShow() {
                    PtgLogUtils.d(TAG, "AdInteractionListener_onAdShow");
                    callSplashAdShow();
                }

                @Override
                public void onAdSkip() {
                    PtgLogUtils.d(TAG, "AdInteractionListener_onAdSkip");
                    callSplashAdSkipped();
                }

                @Override
                public void onAdTimeOver() {
                    PtgLogUtils.d(TAG, "AdInteractionListener_onAdTimeOver");
                    // The countdown running out is reported to the host as a close, separate from
                    // a user skip.
                    callSplashAdClosed();
                }

                @Override
                public void onRenderSuccess() {
                    // Render success is only logged; the host learns of the display through
                    // onAdShow.
                    PtgLogUtils.d(TAG, "AdInteractionListener_onRenderSuccess");
                }

                @Override
                public void onRenderError(AdError adError) {
                    PtgLogUtils.d(TAG, "AdInteractionListener_onRenderError code: " + adError.getErrorCode() + " msg:" + adError.getMessage());
                    // A render failure after showAd is reported as a show error, not as a load
                    // failure.
                    callSplashAdShowError(PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), adError));
                }
            });
            ptgSplashAd.showAd(adContainer, activity);
            PtgLogUtils.d(TAG, "showAd");
        } catch (Exception e) {
            PtgLogUtils.d(TAG, "show err " + e.getMessage());
            // Exceptions from showing are reported with the play error code and the exception
            // message.
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }
}
