/*
 * Bridges PTG reward video ads into the WindMill custom reward adapter. loadAd builds a PTG ad
 * slot from the server extras and asks the PTG SDK to load the ad. On success it keeps the ad in
 * ptgRewardVideoAd, reports a bid price when bidding, and then reports load success. showAd
 * attaches a listener that maps PTG playback events to the adapter's video callbacks and then
 * shows the ad. isReady gates both showing and bid-result notices, and destroyAd releases the ad.
 */
package com.velrilio.ptg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgRewardVideoAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public class PtgRewardVideoAdapter extends WMCustomRewardAdapter {
    private final String TAG = "PtgRewardVideoAdapterTag";

    /**
     * Set only by a non-null load result, and null before loading and after destroyAd.
     */
    public PtgRewardVideoAd ptgRewardVideoAd;

    @Override
    public void loadAd(Context context, final Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        // Any Throwable thrown during setup becomes a load failure instead of propagating, for
        // example an NPE when serverExtras is null or a ClassCastException when placementId is not
        // a String.
        try {
            // A missing placementId is not rejected here; the null is passed to the slot builder
            // as it is.
            final String pid = (String) serverExtras.get("placementId");

            PtgLogUtils.d(TAG, "loadAd:" + pid);

            // The context check runs after the placement id is read and logged but before any PTG
            // call.
            if (context == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with context is null"));
                return;
            }

            AdSlot adSlot = new AdSlot.Builder()
                    .setPtgSlotId(pid)
                    .setAdLoadType(PtgSdkUtils.buildLoadType(serverExtras))
                    .build();

            PtgAdSdk.get().loadRewardVideoAd(context, adSlot, new PtgAdNative.RewardVideoAdListener() {
                @Override
                public void onError(AdError error) {
                    PtgLogUtils.d(TAG, "loadRewardVideoAd_onError: " + error.getErrorCode());
                    callLoadFail(PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), error));
                }

                @Override
                public void onRewardVideoAdLoad(PtgRewardVideoAd rewardVideoAd) {
                    PtgLogUtils.d(TAG, "loadRewardVideoAd_onRewardVideoAdLoad");
                    // A null result is treated as a load failure, and the stored ad is left
                    // unchanged.
                    if (rewardVideoAd == null) {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "rewardVideoAd is null"));
                        return;
                    }

                    ptgRewardVideoAd = rewardVideoAd;
                    // For bidding, a positive eCPM is sent as its String.valueOf text, and zero or
                    // a negative value is sent as "0". The bid price is reported before load
                    // success, so the price is known by the time the load completes.
                    if (getBiddingType() == 1) { // 竞价广告
                        String price = "0";
                        if (ptgRewardVideoAd.getEcpm() > 0) {
                            price = String.valueOf(ptgRewardVideoAd.getEcpm());
                        }
                        callLoadBiddingSuccess(new BidPrice(price));
                    }
                    callLoadSuccess();
                }
            });

        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        return ptgRewardVideoAd != null && ptgRewardVideoAd.isReady();
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtras) {
        PtgLogUtils.d(TAG, "show");
        // The listener is attached before showRewardVideoAd so that it is in place for the first
        // playback event.
        if (isReady()) {
            ptgRewardVideoAd.setRewardAdInteractionListener(new PtgRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onSkippedVideo() {
                    PtgLogUtils.d(TAG, "onSkippedVideo");
                    callVideoAdSkipped();
                }

                @Override
                public void onAdShow() {
                    PtgLogUtils.d(TAG, "onAdShow");
                    callVideoAdShow();
                }

                @Override
                public void onAdVideoBarClick() {
                    PtgLogUtils.d(TAG, "onAdVideoBarClick");
                    callVideoAdClick();
                }

                @Override
                public void onAdClose() {
                    PtgLogUtils.d(TAG, "onAdClose");
                    callVideoAdClosed();
                }

                // Start, pause, resume and progress events are only logged and are not forwarded.
                @Override
                public void onVideoStart() {
                    PtgLogUtils.d(TAG, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    PtgLogUtils.d(TAG, "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    PtgLogUtils.d(TAG, "onVideoResume");
                }

                @Override
                public void onVideoComplete() {
                    PtgLogUtils.d(TAG, "onVideoComplete");
                    callVideoAdPlayComplete();
                }

                @Override
                public void onVideoError(int code, String msg) {
                    PtgLogUtils.d(TAG, "onVideoError code: " + code + " message: " + msg);
                    // The PTG code and message go only to the log; the reported error has a fixed
                    // message.
                    callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "ptg onVideoError"));
                }

                @Override
                public void onVideoProgressUpdate(final long p1, final long p2) {
                    PtgLogUtils.d(TAG, "onVideoProgressUpdate");
                }

                @Override
                public void onRewardVerify(boolean isVerify, Bundle rewardInfoMap) {
                    PtgLogUtils.d(TAG, "onRewardVerify: verify " + isVerify);
                    // The verification flag is passed through as it is, so a failed verification
                    // is still reported, with false.
                    callVideoAdReward(isVerify);
                }

                @Override
                public void onRenderError(AdError adError) {
                    PtgLogUtils.d(TAG, "onRenderError");
                    callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), adError.getMessage()));
                }
            });

            ptgRewardVideoAd.showRewardVideoAd(activity);

        } else {
            // Showing an ad that is not ready reports a play error instead of calling PTG.
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "\u6210\u529f\u52a0\u8f7d\u5e7f\u544a\u540e\u518d\u8fdb\u884c\u5e7f\u544a\u5c55\u793a!"));
        }
    }

    @Override
    public void destroyAd() {
        PtgLogUtils.d(TAG, "destroyAd");
        if (ptgRewardVideoAd != null) {
            ptgRewardVideoAd.destroy();
            // After this, isReady returns false, so a later showAd reports a play error and bid
            // results are ignored.
            ptgRewardVideoAd = null;
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWinner, String noBiddingReason, Map<String, Object> noticeInfo) {
        // Bid results are dropped when no loaded, ready ad exists.
        if (isReady()) {
            PtgBiddingNotice.receiveBidResult(ptgRewardVideoAd, isWinner, noBiddingReason, noticeInfo);
        }
    }
}
