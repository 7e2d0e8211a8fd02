/*
 * Loads and shows a rewarded video from the ad network SDK for the mediation framework's reward
 * adapter base class. loadAd checks that custom_info parses as JSON, builds a request with the
 * placement id, user id and orientation, and loads asynchronously. The listener stores the video,
 * reports a bid price when bidding applies, and then reports success. showAd attaches a listener
 * that forwards reward, click, show, close and completion events, then displays the video. isReady
 * also requires the SDK video to be valid, and destroyAd only drops the reference.
 */
package com.belvovik.adapters.jy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.jy.ad.sdk.AdSdk;
import cn.jy.ad.sdk.jyapi.JyRewardVideo;
import cn.jy.ad.sdk.jycfg.AdCode;
import cn.jy.ad.sdk.jyinter.JyAdNative;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JyCustomerReward extends WMCustomRewardAdapter {

    /**
     * Written by the load listener and read by showAd and isReady. destroyAd sets it to null.
     */
    public JyRewardVideo rewardVideo;

    /**
     * Kept in a field rather than a local, so the loader stays referenced while its listener is
     * pending.
     */
    public JyAdNative adNative;


    @Override
    public void loadAd(Context context, Map<String, Object> serivceKeys, Map<String, Object> localExtras) {
        try {


            String customInfo = (String) localExtras.get("custom_info");
            // validates the custom info, throws on malformed JSON
            new JSONObject(customInfo);
            String slotId = (String) localExtras.get("placementId");
            Log.d(".2131.adapter.jy", "loadAd:" + slotId);
            adNative = AdSdk.getAdManager().createAdNative(context);

            AdCode adCode = new AdCode.Builder()
                    .setCodeId(slotId)
                    .setUserId("")
                    .setOrientation(1)
                    .build();
            // Asynchronous. The result reaches the framework only through this listener, after
            // loadAd has returned.
            adNative.loadRewardVideoAd(adCode, new JyAdNative.RewardVideoAdLoadListener() {
                @Override
                public void onError(int errorCode, String msg) {
                    Log.d(".2131.adapter.jy", "onError " + errorCode + ":" + msg);
                    callLoadFail(new WMAdapterError(errorCode, msg));

                }

                @Override
                public void onRewardVideoAdLoad(JyRewardVideo ad) {

                    // The video is stored before the bidding check, so showAd and isReady can see
                    // it as soon as success is reported.
                    rewardVideo = ad;

                    if (getBiddingType() == 1) {
                        int ecpm = rewardVideo.getEcpm();
                        // The integer eCPM is passed as a decimal string, so 150 becomes "150".
                        callLoadBiddingSuccess(new BidPrice(ecpm + ""));
                    }
                    // As in the other formats, success follows the bid price.
                    callLoadSuccess();
                }
            });
        } catch (Throwable throwable) {
            // Any throwable before or during the request, such as malformed JSON, becomes a load
            // failure with the adapter load error code.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> serviceKeys, Map<String, Object> localExtras) {
        try {

            // Only null is checked here; the isValid check is done only in isReady.
            if (rewardVideo != null) {

                rewardVideo.setAdInteractionListener(new JyRewardVideo.AdInteractionListener() {
                    @Override
                    public void onReward(String reward) {
                        // Every reward event grants the reward; the reward string from the SDK is
                        // ignored.
                        callVideoAdReward(true);
                    }

                    @Override
                    public void onAdClicked() {
                        callVideoAdClick();
                    }

                    @Override
                    public void onAdShow() {
                        callVideoAdShow();
                    }

                    @Override
                    public void onAdClose() {
                        callVideoAdClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        // Completion is reported separately from the reward, so the framework
                        // receives both events when the SDK sends both.
                        callVideoAdPlayComplete();
                    }
                });

                // The listener is attached before this call, so the events from this showing are
                // forwarded.
                rewardVideo.showAd(activity);
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示!"));
            }
        } catch (Throwable throwable) {
            // Exceptions from wiring or showing become play errors with the adapter play error
            // code.
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public void destroyAd() {
        if (rewardVideo != null) {
            // Only the reference is cleared; no SDK release call is made.
            rewardVideo = null;
        }
    }


    @Override
    public boolean isReady() {
        return rewardVideo != null && rewardVideo.isValid();
    }
}
