/*
 * Loads and shows a ValnoLix rewarded video for WindMill. loadAd checks the context, the placement
 * id and the app id stored at init, then builds a type-18 slot. The listener's click, close, show,
 * completion, reward and skip events are forwarded to the matching WindMill callbacks. The bidding
 * data from onAdLoaded is kept for notifyBiddingResult, which tells the base class first and then
 * sends the win or loss price to ValnoLix. isReady, showAd and destroyAd act on the most recently
 * created ad.
 */
package com.jt.tobid.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.modle.AdError;
import com.valnolix.ads.core.modle.IValnoLixBiddingAdData;
import com.valnolix.ads.core.reward.ValnoLixRewardVideoAd;
import com.valnolix.ads.core.reward.ValnoLixRewardVideoAdListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

/**
 * toB 的适配器
 */
public class JTCustomRewardAdapter extends WMCustomRewardAdapter {

    private static final String TAG = "JTCustomRewardAdapter";

    /**
     * A new ad is created on each valid loadAd call; the field stays null until the first such
     * call.
     */
    private ValnoLixRewardVideoAd rewardVideoAd;

    /**
     * Set only in onAdLoaded; while it is null, bidding results are not forwarded to ValnoLix.
     */
    private IValnoLixBiddingAdData mAdData; //toB

    @Override
    public void destroyAd() {
        Log.i(TAG, "destroyAd");
        // destroyAd does nothing if no load was ever started.
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }

    }

    @Override
    public boolean isReady() {
        if (rewardVideoAd != null) {
            // Readiness is entirely the ValnoLix ad's own validity.
            return rewardVideoAd.isValid();
        }
        return false;
    }

    @Override
    public void loadAd(final Context context, Map<String, Object> map, Map<String, Object> map2) {
        // A null context fails the load at once, before any ids are read.
        if (context == null) {
            //【接入方】加载失败，需调用callLoadFail方法，传入WMAdapterError参数
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "context is null"));
            return;
        }

        // The slot id comes from the second map under placementId; the app id is the value saved
        // during init.
        String slotId = (String) map2.get("placementId");
        String appId = JTAdSetting.getAppId();

        Log.i(TAG, "slotId " + slotId + "; appId " + appId);
        // Both ids must be non-empty, otherwise the load fails with "less appId or slotId".
        if (!TextUtils.isEmpty(slotId) && !TextUtils.isEmpty(appId)) {
            // Ad type 18 is handed to ValnoLix as given; unlike the interstitial, no fetch time is
            // set.
            ValnoLixAdSlot slot = new ValnoLixAdSlot.Builder()
                    .setSlotId(slotId)
                    .setAdType(18)
                    .build();
            rewardVideoAd = new ValnoLixRewardVideoAd(context, slot, new ValnoLixRewardVideoAdListener() {
                @Override
                public void onAdClicked() {
                    Log.i(TAG, "onAdClicked");
                    // 【接入方】onAdClicked回调，需调用callVideoAdClick方法
                    callVideoAdClick();
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "onAdDismissed");
                    //【接入方】 onAdDismissed回调，需调用callVideoAdClosed
                    callVideoAdClosed();
                }

                @Override
                public void onAdLoaded(IValnoLixBiddingAdData ad) {
                    // A null ad is reported as a load failure with code 20000 instead of a
                    // success.
                    if (ad == null) {
                        callLoadFail(new WMAdapterError(20000, "广告返回为null"));
                        return;
                    }

                    // Saved before any callback so a bidding result arriving later finds the data.
                    mAdData = ad;

                    // When bidding type is 1, the ecpm is sent as the bid price, converted with
                    // String.valueOf, before callLoadSuccess.
                    Log.i(TAG, "onAdLoaded ， bidding type " + getBiddingType());

                    //判断是否配置了bidding
                    if (getBiddingType() == 1) {
                        //【接入方】 onBiddingSuccess回调，需调用callLoadBiddingSuccess方法，传入BidPrice
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(ad.getEcpm())));
                    }

                    //【接入方】 onAdLoaded回调，需调用callLoadSuccess方法
                    callLoadSuccess();
                }

                @Override
                public void onAdPresent() {
                    Log.i(TAG, "onAdPresent");
                    //【接入方】  onAdShow回调，需调用callVideoAdShow方法
                    callVideoAdShow();
                }

                @Override
                public void onNoAd(AdError error) {
                    // The ValnoLix error code and message are passed to WindMill unchanged.
                    Log.i(TAG, "onNoAd errorCode=" + error.getCode() + ",ErrorMessage=" + error.getMessage());
                    //【接入方】 onAdLoadFailed回调，需调用callLoadFail方法，传入WMAdapterError参数
                    callLoadFail(new WMAdapterError(error.getCode(), error.getMessage()));
                }

                @Override
                public void onShowError(AdError adError) {
                    // A show error reaches WindMill as a close, not as a separate error callback.
                    Log.i(TAG, "onShowError errorCode=" + adError.getCode() + ",ErrorMessage=" + adError.getMessage());
                    callVideoAdClosed();
                }

                @Override
                public void onVideoAdComplete() {
                    // Playback completion is reported separately from the reward, which comes from
                    // onVideoRewarded.
                    Log.i(TAG, "onVideoAdComplete");
                    //【接入方】onVideoAdComplete回调，需调用callVideoAdPlayComplete方法
                    callVideoAdPlayComplete();
                }

                @Override
                public void onVideoCached() {
                    // Caching is only logged; WindMill is not told.
                    Log.i(TAG, "onVideoCached");
                }

                @Override
                public void onVideoRewarded() {
                    // The reward is always reported as granted, since ValnoLix fires this event
                    // only on reward.
                    Log.i(TAG, "onVideoRewarded");
                    //【接入方】onVideoRewarded回调，需调用callVideoAdReward方法
                    callVideoAdReward(true);
                }

                @Override
                public void onVideoSkipped() {
                    Log.i(TAG, "onVideoSkipped");
                    // A skip is forwarded as its own WindMill event; the close still comes from
                    // onAdDismissed.
                    callVideoAdSkipped();
                }
            });
            // Load results arrive through the listener above, not as a return value.
            rewardVideoAd.loadAd();
        } else {
            //【接入方】加载失败，需调用callLoadFail方法，传入WMAdapterError参数
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "less appId or slotId"));
        }
    }

    //windmill的bidding结果通知
    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> lossExtra) {
        // The base class is told first, whether or not a load ever succeeded.
        super.notifyBiddingResult(isWin, price, lossExtra);
        Log.i(TAG, "notifyBiddingResult isWin " + isWin + "; price " + price);
        if (mAdData != null) {
            if (isWin) {
                // The price string is parsed as a float, so "3.5" becomes 3.5f. Every loss is
                // reported with PRICE_FILTER and an empty message.
                mAdData.notifyWin(Float.parseFloat(price));
            } else {
                mAdData.notifyLoss(Float.parseFloat(price), IValnoLixBiddingAdData.LOSS_REASON.PRICE_FILTER, "");
            }
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> showParams, Map<String, Object> localExtra) {
        Log.i(TAG, "showAd");
        // Without a loaded ad the call is ignored and no WindMill callback is made.
        if (rewardVideoAd != null) {
            rewardVideoAd.show(activity);
        }
    }
}
