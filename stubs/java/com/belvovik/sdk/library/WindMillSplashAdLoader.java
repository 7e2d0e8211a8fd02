// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.splash.WMSplashAd;
import com.velrilio.sdk.splash.WMSplashAdListener;
import com.velrilio.sdk.splash.WMSplashAdRequest;

/** The WindMill channel's splash loader: loads the task's placement through the mediation SDK and shows it in the container. */
public class WindMillSplashAdLoader extends BaseInterstitialLoader<WindMillSplashAdLoader> {
    private final ViewGroup container;
    private final SplashPreloader callback;

    public WindMillSplashAdLoader(Activity activity, String tag, String channel, String sdkPackage, ViewGroup container, String slotId, AdTaskInfo info, SplashPreloader callback) {
        super(activity, tag, channel, sdkPackage, container, slotId, info);
        this.container = container;
        this.callback = callback;
    }

    @Override
    public boolean load() {
        callback.onAdRequest(taskInfo);
        new WMSplashAd(activity, new WMSplashAdRequest(taskInfo.getSlotId(), taskInfo.userId, null), new WMSplashAdListener() {
            public void onSplashAdSuccessLoad(String placementId) { callback.onAdReady(taskInfo); }
            public void onSplashAdFailToLoad(WindMillError error, String placementId) { handleError(error.getErrorCode(), error.getMessage()); }
            public void onSplashAdSuccessPresent(AdInfo adInfo) { callback.onAdShow(taskInfo); }
            public void onSplashAdClicked(AdInfo adInfo) { callback.onAdClicked(taskInfo); }
            public void onSplashClosed(AdInfo adInfo) { callback.onAdFinished(taskInfo); }
        }).loadAdAndShow(container);
        return true;
    }
}
