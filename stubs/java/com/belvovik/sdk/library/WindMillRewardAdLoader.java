// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

/** The WindMill channel's reward loader: runs the channel's WindMillRewardVideoAd for the task. */
public class WindMillRewardAdLoader extends BaseInterstitialLoader<WindMillRewardAdLoader> {
    private final WindMillRewardVideoAd ad;

    public WindMillRewardAdLoader(Activity activity, String tag, String channel, String sdkPackage, ViewGroup container, String slotId, AdTaskInfo info, RewardCallback callback) {
        super(activity, tag, channel, sdkPackage, container, slotId, info);
        ad = new WindMillRewardVideoAd(activity, info.appId, slotId, tag, container, slotId, info, callback);
    }

    @Override
    public boolean load() {
        try {
            ad.prepare();
            ad.load();
            return true;
        } catch (Throwable t) {
            taskInfo.fail(40002, String.valueOf(t));
            return false;
        }
    }
}
