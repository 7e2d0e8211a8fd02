/*
 * Adapts a reward-video ad from the imported ad library to BaseAd's lifecycle. prepare creates a
 * WMRewardAd for the task's slot and user id and attaches a single listener. That listener
 * forwards click, close, play and reward events to the RewardCallback and sends load and play
 * errors to reportError. On load success it checks the load with the AdEventSender, then shows at
 * once or schedules the show, and under bidding it parses and reports the eCPM. load notifies
 * onRequest and then loads. show plays the ad only when it is ready, and onBidResult shows it on
 * the UI thread when told to.
 */
package com.belvovik.sdk.library;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.belvovik.sdk.common.helper.LogUtils;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class WindMillRewardVideoAd extends BaseAd<WindMillRewardVideoAd> implements AdDisplay<WindMillRewardVideoAd> {  // 激励视频
    /**
     * May be null; every use of it is null-checked.
     */
    public final RewardCallback listener;
    public WMRewardAd rewardAd;
    /**
     * Reads 0 until a bidding load sets it, either to the parsed eCPM or to -1.
     */
    public int ecpm;

    public WindMillRewardVideoAd(
            Activity activity,
            String appId,
            String adsId,
            String sdkName,
            ViewGroup container,
            String placementId,
            AdTaskInfo adTaskInfo,
            RewardCallback listener
    ) {
        super(activity, appId, adsId, sdkName, container, placementId, adTaskInfo);
        this.listener = listener;
    }

    /**
     * Each static getter from here on returns one field of the given ad unchanged. Most of them
     * hand back the same adTaskInfo reference under different names.
     */
    public static AdTaskInfo getLoadReporter(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getLoadAdConfig(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static String getCallbackPlacementId(WindMillRewardVideoAd ad) {
        return ad.placementId;
    }

    public static AdTaskInfo getLoadInfoConfig(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getLoadExtraConfig(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static AdEventSender getShowSender(WindMillRewardVideoAd ad) {
        return ad.eventSender;
    }

    public static WMRewardAd getRewardAd(WindMillRewardVideoAd ad) {
        return ad.rewardAd;
    }

    public static int getEcpm(WindMillRewardVideoAd ad) {
        return ad.ecpm;
    }

    public static String getPricePlacementId(WindMillRewardVideoAd ad) {
        return ad.placementId;
    }

    public static AdTaskInfo getCallbackConfig(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static AdEventSender getCallbackSender(WindMillRewardVideoAd ad) {
        return ad.eventSender;
    }

    public static AdTaskInfo getPlayStartReporter(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static String getLoadPlacementId(WindMillRewardVideoAd ad) {
        return ad.placementId;
    }

    public static AdTaskInfo getPlayStartConfig(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getPlayEndConfig(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getCheckPlacementId(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getCloseConfig(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getClickConfig(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getLoadCheckConfig(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getLoadErrorConfig(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static AdEventSender getLoadCheckSender(WindMillRewardVideoAd ad) {
        return ad.eventSender;
    }

    public static RewardCallback getListener(WindMillRewardVideoAd ad) {
        return ad.listener;
    }

    public static AdTaskInfo getRewardLoadConfig(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getShowCheckConfig(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getRewardShowConfig(WindMillRewardVideoAd ad) {
        return ad.adTaskInfo;
    }

    /**
     * Stores the value on the ad and returns that same value.
     */
    public static int setEcpm(WindMillRewardVideoAd ad, int ecpm) {
        ad.ecpm = ecpm;
        return ecpm;
    }

    @Override
    public boolean prepare() throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException, InstantiationException {
        // The task's userId is passed both as the request's user id and in the options map under
        // "user_id".
        String userId = adTaskInfo.userId;

        Map<String, Object> options = new HashMap<>();
        options.put("user_id", userId);

        WMRewardAdRequest request = new WMRewardAdRequest(adTaskInfo.getAdSlotId(),userId,options);
        // The ad object exists only after prepare has run, so load and show do nothing before
        // that. prepare always returns true.
        rewardAd = new WMRewardAd(activity,request);

        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                LogUtils.debug(WindMillLogTag.tag(), "onRewardAdClicked: ");
                if (getListener(WindMillRewardVideoAd.this) != null) {
                    // onClicked receives the task info, which this getter returns.
                    getListener(WindMillRewardVideoAd.this).onClicked(getCheckPlacementId(WindMillRewardVideoAd.this));
                }
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                LogUtils.debug(WindMillLogTag.tag(), "onRewardAdClosed: ");
                if (getListener(WindMillRewardVideoAd.this) != null) {
                    getListener(WindMillRewardVideoAd.this).onClosed(getCloseConfig(WindMillRewardVideoAd.this));
                }
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                LogUtils.debug(WindMillLogTag.tag(), "onRewardAdLoadFail: "+error.getErrorCode()
                        + " msg: "+error.getMessage());
                // Load errors go to BaseAd's reportError with the library's code and message. The
                // RewardCallback is not called on this path.
                reportError(error.getErrorCode(), error.getMessage());
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                // Event "22" is recorded before the check, so it is recorded even when checkLoaded
                // rejects the load.
                getLoadReporter(WindMillRewardVideoAd.this).recordEvent("22", System.currentTimeMillis());
                if (getLoadCheckSender(WindMillRewardVideoAd.this).checkLoaded(
                    getLoadAdConfig(WindMillRewardVideoAd.this).getChannel(),
                    getLoadPlacementId(WindMillRewardVideoAd.this),
                    getLoadCheckConfig(WindMillRewardVideoAd.this).getRequestId(),
                    getLoadErrorConfig(WindMillRewardVideoAd.this).getAdSlotId()
                )) {
                    if (getListener(WindMillRewardVideoAd.this) != null) {
                        getListener(WindMillRewardVideoAd.this).onLoaded(getRewardLoadConfig(WindMillRewardVideoAd.this));
                    }

                    // If delayShow is false, the ad shows immediately. If it is true, the sender
                    // schedules it with the TIME strategy and a delay of 0L, along with the
                    // channel, placement id, request id and slot id.
                    if (!getShowCheckConfig(WindMillRewardVideoAd.this).delayShow) {
                        show();
                    } else {
                        getShowSender(WindMillRewardVideoAd.this).schedule(
                                WindMillRewardVideoAd.this,
                                ShowStrategy.Type.TIME,
                                0L,
                                getRewardShowConfig(WindMillRewardVideoAd.this).getChannel(),
                                getCallbackPlacementId(WindMillRewardVideoAd.this),
                                getLoadInfoConfig(WindMillRewardVideoAd.this).getRequestId(),
                                getLoadExtraConfig(WindMillRewardVideoAd.this).getAdSlotId()
                        );
                    }
                }
                // Pricing depends on isBidding alone, independent of the checkLoaded result above.
                if (isBidding()) {
                    if (getRewardAd(WindMillRewardVideoAd.this) != null && getRewardAd(WindMillRewardVideoAd.this).getAdInfo() != null) {
                        String ecpmString =  getRewardAd(WindMillRewardVideoAd.this).getAdInfo().geteCPM();
                        // The eCPM arrives as a string. "120" becomes 120, while "12.5", an empty
                        // string or null throws a NumberFormatException that is caught here,
                        // giving -1.
                        try {
                            setEcpm(WindMillRewardVideoAd.this, Integer.parseInt(ecpmString));
                        } catch (Exception e) {
                            setEcpm(WindMillRewardVideoAd.this, -1);
                        }
                    } else {
                        setEcpm(WindMillRewardVideoAd.this, -1);
                    }
                    Log.e(WindMillLogTag.tag(), "onRewardAdLoadSuccess: " + getEcpm(WindMillRewardVideoAd.this));
                    // The sender receives the price, the placement id, the task info and this ad.
                    getCallbackSender(WindMillRewardVideoAd.this).reportPrice(getEcpm(WindMillRewardVideoAd.this), getPricePlacementId(WindMillRewardVideoAd.this), getCallbackConfig(WindMillRewardVideoAd.this), WindMillRewardVideoAd.this);
                }
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                LogUtils.debug(WindMillLogTag.tag(), "onRewardAdPlayEnd: ");
                if (getListener(WindMillRewardVideoAd.this) != null) {
                    getListener(WindMillRewardVideoAd.this).onPlayEnd(getPlayEndConfig(WindMillRewardVideoAd.this));
                }
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                String errorInfo = "onVideoAdPlayError: " + error.getErrorCode()
                        + error.getMessage();

                LogUtils.debug(WindMillLogTag.tag(), errorInfo);
                // Play errors take the same reportError path as load errors.
                reportError(error.getErrorCode(), error.getMessage());

            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                LogUtils.debug(WindMillLogTag.tag(), "onRewardAdPlayStart: ");
                // Event "2" is recorded before onPlayStart is forwarded.
                getPlayStartReporter(WindMillRewardVideoAd.this).recordEvent("2", System.currentTimeMillis());
                if (getListener(WindMillRewardVideoAd.this) != null) {
                    getListener(WindMillRewardVideoAd.this).onPlayStart(getPlayStartConfig(WindMillRewardVideoAd.this));
                }
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                LogUtils.debug(WindMillLogTag.tag(), "onRewardAdRewarded: ");
                if (getListener(WindMillRewardVideoAd.this) != null) {
                    // onRewarded receives the task info; the WMRewardInfo from the library is not
                    // forwarded.
                    getListener(WindMillRewardVideoAd.this).onRewarded(getClickConfig(WindMillRewardVideoAd.this));
                }
            }
        });

        return true;
    }

    @Override
    public WindMillRewardVideoAd onBidResult(boolean isReadyToShow, int winPrice, int lossPrice) {
        // Only isReadyToShow is used. The win and loss prices are ignored here, and when the ad is
        // not ready nothing happens.
        if (isReadyToShow) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }
        return this;
    }

    @Override
    public void load() throws Throwable {
        // onRequest fires even when prepare has not created the ad and no load is started.
        if (listener != null) {
            listener.onRequest(adTaskInfo);
        }
        if (rewardAd != null) {
            rewardAd.loadAd();
        }
    }

    @Override
    public WindMillRewardVideoAd show() {
        try {
            // The ad is shown only when it exists and reports itself ready; otherwise an error is
            // logged and nothing plays.
            if (rewardAd != null && rewardAd.isReady()) {
                HashMap<String, String> hashMap = new HashMap<>();
                // The fixed scene id and description are passed to the library as extra show
                // options.
                hashMap.put("scene_id", "3007");
                hashMap.put("scene_desc", "激励");
                rewardAd.show(activity, hashMap);
            } else {
                Log.e(WindMillLogTag.tag(), "rewardAd is not ready");
            }
        } catch (Exception e) {
            Log.e(WindMillLogTag.tag(), "show reward has some error: " + e.getMessage());
        }
        return this;
    }
}
