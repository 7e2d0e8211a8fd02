/*
 * Loads and shows a WindMill interstitial ad on top of BaseInterstitialLoader, which supplies
 * activity, tracker, slotId and the other shared fields. createInterstitialAd builds the request
 * from the user id and attaches a listener. loadAd then reports onAdRequest and asks the SDK to
 * load. On load success, canShow decides whether to call onAdLoaded and either show now or queue
 * the loader when deferShow is set. Under bidding the parsed eCPM is submitted, and both play and
 * load errors go to handleError.
 */
package com.belvovik.sdk.library;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.belvovik.sdk.common.helper.LogUtils;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class WindMillInterstitialAdLoader extends BaseInterstitialLoader<WindMillInterstitialAdLoader> {
    public WMInterstitialAd interstitialAd;
    /**
     * Last parsed eCPM; it is -1 when the ad info is missing or its eCPM string is not an integer.
     */
    public int ecpm;
    public final InterstitialCallback callback;

    public WindMillInterstitialAdLoader(Activity activity,
                                        String tag,
                                        String channel,
                                        String sdkPackage,
                                        ViewGroup container,
                                        String slotId,
                                        AdTaskInfo tracker,
                                        InterstitialCallback adCallback) {
        super(activity, tag, channel, sdkPackage, container, slotId, tracker);
        this.callback = adCallback;
    }

    /**
     * Always returns true once the ad and listener are set; failures come out only as exceptions.
     */
    @Override
    public boolean createInterstitialAd() throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException, InstantiationException {
        // The same userId is passed both as the request's user argument and under the user_id
        // option.
        String userId = tracker.userId;
        Map<String, Object> options = new HashMap<>();
        options.put("user_id", userId);

        WMInterstitialAdRequest request = new WMInterstitialAdRequest(tracker.getAdId(), userId, options);
        this.interstitialAd = new WMInterstitialAd(activity, request);
        // The listener has to be attached before loadAd, or the load outcome would reach neither
        // tracker nor callback.
        this.interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            // Play start is what records event 2 and reports onAdShow to the callback.
            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                LogUtils.debug(WindMillLogTag.getTag(), "onInterstitialAdClicked: ");
                tracker.trackEvent("2", System.currentTimeMillis());
                if (callback != null) {
                    callback.onAdShow(tracker);
                }
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                LogUtils.debug(WindMillLogTag.getTag(), "onInterstitialAdPlayEnd: ");
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {

                String error = "onInterstitialAdPlayError: " + windMillError.getErrorCode() + windMillError.getMessage();
                LogUtils.debug(WindMillLogTag.getTag(), error);
                handleError(windMillError.getErrorCode(), windMillError.getMessage());
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                tracker.trackEvent("22", System.currentTimeMillis());
                if (loadChecker.canShow(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId())) {
                    if (callback != null) {
                        callback.onAdLoaded(tracker);
                    }

                    if (!tracker.deferShow) {
                        show();
                    } else {
                        loadChecker.enqueueReady(WindMillInterstitialAdLoader.this);
                    }
                }

                // Bidding runs regardless of canShow. An eCPM string "125" bids 125, while null or
                // "12.5" makes parseInt throw, which leads to a bid of -1.
                if (isBidding()) {
                    if (interstitialAd != null && interstitialAd.getAdInfo() != null) {
                        String ecpmstr = interstitialAd.getAdInfo().geteCPM();
                        try {
                            ecpm = Integer.parseInt(ecpmstr);
                        } catch (Exception e) {
                            ecpm = -1;
                        }
                    } else {
                        ecpm = -1;
                    }
                    Log.e(WindMillLogTag.getTag(), "onInterstitialAdLoadSuccess: " + ecpm);
                    loadChecker.submitBid(ecpm, slotId, tracker, WindMillInterstitialAdLoader.this);
                }
            }

            // Load errors, like play errors, go to handleError with the SDK's code and message.
            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                String error = "onInterstitialAdLoadError: " + windMillError.getErrorCode() + windMillError.getMessage();
                LogUtils.debug(WindMillLogTag.getTag(), error);
                handleError(windMillError.getErrorCode(), windMillError.getMessage());
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                LogUtils.debug(WindMillLogTag.getTag(), "onInterstitialAdClosed: ");
                if (callback != null) {
                    callback.onAdClosed(tracker);
                }
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                LogUtils.debug(WindMillLogTag.getTag(), "onInterstitialAdClicked: ");
                if (callback != null) {
                    callback.onAdClicked(tracker);
                }
            }
        });

        return true;
    }

    /**
     * Shows only when the ad is ready, passing a fixed scene id and scene description. Any
     * exception from the SDK is logged and swallowed, and super.show runs in every case.
     */
    @Override
    public WindMillInterstitialAdLoader show() {
        try {
            if (interstitialAd != null && interstitialAd.isReady()) {
                HashMap<String, String> options = new HashMap<>();
                options.put("scene_id", "3008");
                options.put("scene_desc", "\u63d2\u5c4f");
                interstitialAd.show(activity, options);
            }
        } catch (Exception e) {
            Log.e(WindMillLogTag.getTag(), "show interstitialAd has some error: " + e.getMessage());
        }

        return super.show();
    }

    /**
     * onAdRequest fires even when interstitialAd is null, and then no load starts, so
     * createInterstitialAd has to have run first.
     */
    @Override
    public void loadAd() throws Throwable {

        if (callback != null) {
            callback.onAdRequest(tracker);
        }

        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Needs both a built ad and notSupport; show is then posted to the UI thread with
     * runOnUiThread.
     */
    @Override
    public WindMillInterstitialAdLoader showWhenReady(boolean notSupport, int redTime, int backgroundColor) {
        if (interstitialAd != null && notSupport) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }

        return this;
    }
}
