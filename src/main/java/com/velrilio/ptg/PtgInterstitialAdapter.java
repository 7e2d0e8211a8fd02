/*
 * Adapts the SDK's interaction express ad to the host framework's custom interstitial adapter.
 * loadAd requests the ad with a slot built from serverInfo. When the ad arrives, loadAd stores it
 * and reports load success, sending a bid price first when bidding is on. showAd works only once
 * that stored ad is ready: it registers the interaction listener, then shows the ad on the given
 * activity, turning SDK clicks, shows, dismissals and render errors into the host's video
 * callbacks. destroyAd releases the ad and clears the field, which turns off isReady and
 * notifyBiddingResult afterwards.
 */
package com.velrilio.ptg;

import android.app.Activity;
import android.content.Context;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgInteractionAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public class PtgInterstitialAdapter extends WMCustomInterstitialAdapter {

    /**
     * Written by the load callback and read by isReady, showAd and notifyBiddingResult; it is null
     * before a load and after destroyAd.
     */
    public PtgInteractionAd ptgInteractionAd;
    private final String TAG = "PtgInterstitialAdapterTag";

    @Override
    public void destroyAd() {
        PtgLogUtils.d(TAG, "destroyAd");
        if (ptgInteractionAd != null) {
            ptgInteractionAd.destroy();
            ptgInteractionAd = null;
        }
    }

    @Override
    public boolean isReady() {
        return ptgInteractionAd != null && ptgInteractionAd.isReady();
    }

    @Override
    public void loadAd(Context context, final Map<String, Object> info, Map<String, Object> serverInfo) {
        try {
            // A non-String placementId or a null serverInfo throws here and is reported by the
            // catch below as a load failure.
            String slotId = (String) serverInfo.get("placementId");
            PtgLogUtils.d(TAG, "loadAd:" + slotId);
            if (context == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                        "loadAd with context is null"));
                return;
            }

            AdSlot adSlot = new AdSlot.Builder()
                    .setPtgSlotId(slotId)
                    .setAdLoadType(PtgSdkUtils.buildLoadType(serverInfo))
                    .build();

            PtgAdSdk.get().loadInteractionExpressAd(context, adSlot, new PtgAdNative.InteractionExpressAdListener() {
                @Override
                public void onError(AdError ptgAdError) {
                    PtgLogUtils.d(TAG, "InteractionExpressAdListener_onError");
                    callLoadFail(PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), ptgAdError));
                }

                @Override
                public void onInteractionAdLoad(PtgInteractionAd interactionAd) {
                    PtgLogUtils.d(TAG, "InteractionExpressAdListener_onInteractionAdLoad");
                    if (interactionAd == null) {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                                "interactionAd is null"));
                        return;
                    }
                    // The ad is stored before success is reported, so isReady and showAd can use
                    // it as soon as the host learns that it loaded.
                    ptgInteractionAd = interactionAd;
                    //如果是bidding广告，则需要调用callLoadBiddingSuccess，非bidding广告调callLoadSuccess即可
                    if (getBiddingType() == 1) {
                        long bidECPM = interactionAd.getEcpm();
                        // An eCPM of 300 is sent as "300", while zero or a negative value becomes
                        // "0". callLoadSuccess follows in both the bidding and the non-bidding
                        // case.
                        String bidPrice = bidECPM > 0 ? String.valueOf(bidECPM) : "0";
                        callLoadBiddingSuccess(new BidPrice(bidPrice));
                    }
                    callLoadSuccess();
                }
            });
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isBiddingWin, String secondPrice, Map<String, Object> auctionInfo) {
        // The bid result is forwarded only while the ad is still ready; otherwise it is dropped.
        if (isReady()) {
            PtgBiddingNotice.receiveBidResult(ptgInteractionAd, isBiddingWin, secondPrice, auctionInfo);
        }
    }

    @Override
    public void showAd(final Activity activity, HashMap<String, String> info, Map<String, Object> serverInfo) {
        try {
            PtgLogUtils.d(TAG, "show");
            if (isReady()) {
                // Each showAd call attaches a new listener right before showing, so the callbacks
                // from this show reach the host's video callbacks.
                ptgInteractionAd.setAdInteractionListener(new PtgInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        PtgLogUtils.d(TAG, "AdInteractionListener_onAdClicked");
                        callVideoAdClick();
                    }

                    @Override
                    public void onAdShow() {
                        PtgLogUtils.d(TAG, "AdInteractionListener_onAdShow");
                        callVideoAdShow();
                    }

                    @Override
                    public void onAdDismiss() {
                        PtgLogUtils.d(TAG, "AdInteractionListener_onAdDismiss");
                        callVideoAdClosed();
                    }

                    @Override
                    public void onRenderError(AdError ptgAdError) {
                        PtgLogUtils.d(TAG, "AdInteractionListener_onRenderError");
                        // Unlike the load errors, this passes the SDK error code and message
                        // separately, alongside the play error code.
                        callVideoAdPlayError(PtgAdapterProxy.getAdapterError(
                                WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                                ptgAdError.getErrorCode(),
                                ptgAdError.getMessage()));
                    }
                });
                PtgLogUtils.d(TAG, "showInteractionAd");
                ptgInteractionAd.showInteractionAd(activity);
            } else {
                // Calling showAd before a successful load, or after destroyAd, yields this play
                // error instead of showing anything.
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            }
        } catch (Throwable e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }
}
