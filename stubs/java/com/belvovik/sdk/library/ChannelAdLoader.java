// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.belvovik.sdk.api.flow.model.AcFlowData;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import java.util.Collections;
import java.util.List;

/** A channel's loader: fills the network's plain ad for the task's app id and slot id, or reports the channel's error. */
public abstract class ChannelAdLoader<T> extends BaseInterstitialLoader<T> {
    protected static final int SPLASH = 0, REWARD = 1, INTERSTITIAL = 2, FLOW = 3;
    private final ViewGroup container;
    private final Object callback;
    private final int kind;

    protected ChannelAdLoader(Activity activity, String tag, String channel, String sdkPackage, ViewGroup container, String slotId, AdTaskInfo info, Object callback, int kind) {
        super(activity, tag, channel, sdkPackage, container, slotId, info);
        this.container = container;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public boolean load() {
        AdPlaceholder.post(() -> {
            if (!AdPlaceholder.has(taskInfo.getSdkAppId()) || !AdPlaceholder.has(slotId)) handleError(40004, "less appId or slotId");
            else if (kind == SPLASH) splash((SplashPreloader) callback);
            else if (kind == REWARD) reward((RewardCallback) callback);
            else if (kind == INTERSTITIAL) interstitial((InterstitialCallback) callback);
            else flow((AdListenerCallback) callback);
        });
        return true;
    }

    private void splash(SplashPreloader c) {
        boolean[] closed = new boolean[1];
        Runnable close = () -> { if (!closed[0]) { closed[0] = true; c.onAdFinished(taskInfo); } };
        View ad = AdPlaceholder.view(activity, () -> c.onAdClicked(taskInfo), close);
        container.addView(ad);
        c.onAdReady(taskInfo);
        c.onAdShow(taskInfo);
        // a splash ad ends by itself after its countdown
        AdPlaceholder.postDelayed(() -> { container.removeView(ad); close.run(); }, 3000);
    }

    private void reward(RewardCallback c) {
        c.onLoaded(taskInfo);
        AdPlaceholder.show(activity, () -> c.onClicked(taskInfo), () -> { c.onPlayEnd(taskInfo); c.onRewarded(taskInfo); c.onClosed(taskInfo); });
        c.onPlayStart(taskInfo);
    }

    private void interstitial(InterstitialCallback c) {
        c.onAdLoaded(taskInfo);
        AdPlaceholder.show(activity, () -> c.onAdClicked(taskInfo), () -> c.onAdClosed(taskInfo));
        c.onAdShow(taskInfo);
    }

    private void flow(AdListenerCallback c) {
        AcFlowData data = new AcFlowData(0);
        data.setViews(AdPlaceholder.view(activity, () -> c.onAdClicked(data, taskInfo), () -> c.onAdClosed(data, taskInfo)));
        List<AcFlowData> list = Collections.singletonList(data);
        c.onAdLoaded(list, taskInfo);
        c.onAdShow(list, taskInfo);
        c.onAdExposure(data, taskInfo);
    }
}
