// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
import android.app.Activity;
import android.view.ViewGroup;
public class JyRewardAdLoader extends ChannelAdLoader<JyRewardAdLoader> {
    public JyRewardAdLoader(Activity activity, String tag, String channel, String sdkPackage, ViewGroup container, String slotId, AdTaskInfo info, RewardCallback callback) {
        super(activity, tag, channel, sdkPackage, container, slotId, info, callback, REWARD);
    }
}
