// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

/** The WindMill channel's feed loader: runs the channel's WindmillFeedAd for the task. */
public class WindMillFlowAdLoader extends BaseInterstitialLoader<WindMillFlowAdLoader> {
    private final WindmillFeedAd ad;

    public WindMillFlowAdLoader(Activity activity, String tag, String channel, String sdkPackage, ViewGroup container, String slotId, AdTaskInfo info, AdListenerCallback callback) {
        super(activity, tag, channel, sdkPackage, container, slotId, info);
        ad = new WindmillFeedAd(activity, tag, channel, sdkPackage, container, slotId, info, callback);
    }

    @Override
    public void setLoadChecker(LoadChecker checker) {
        super.setLoadChecker(checker);
        ad.setLoadChecker(checker);
    }

    @Override
    public boolean load() {
        try {
            ad.load();
            ad.start();
            return true;
        } catch (Throwable t) {
            taskInfo.fail(40002, String.valueOf(t));
            return false;
        }
    }
}
