// Stand-in for the Moqi ad SDK (com.moqi.sdk), which no registry serves.
package com.moqi.sdk.manager.feed;

import android.app.Activity;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.moqi.sdk.MQSDK;
import com.moqi.sdk.callback.FeedNativeAdCallBack;
import com.moqi.sdk.manager.MQNativeAd;

public class MQFeedNativeLoader {
    private final Activity activity;
    private final String posId;
    private FeedNativeAdCallBack callBack;
    public MQFeedNativeLoader(Activity activity, String posId, int count) { this.activity = activity; this.posId = posId; }
    public void setNativeAdCallBack(FeedNativeAdCallBack callBack) { this.callBack = callBack; }

    public void loadAd() {
        AdPlaceholder.post(() -> {
            if (MQSDK.getInstance().isInitialized() && AdPlaceholder.has(posId)) {
                android.view.View view = AdPlaceholder.view(activity, callBack::onAdClick, callBack::onAdClose);
                // the feed view fills the slot's container
                view.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
                MQNativeAd ad = () -> view;
                callBack.onAdCached(ad);
                callBack.onAdShow();
            } else {
                callBack.onAdFail(40001, "no ad for " + posId);
            }
        });
    }
}
