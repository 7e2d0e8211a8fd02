// Stand-in for the Moqi ad SDK (com.moqi.sdk), which no registry serves.
package com.moqi.sdk.manager;

import android.app.Activity;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.moqi.sdk.MQSDK;
import com.moqi.sdk.callback.RewardVideoADCallBack;

public class MQRewardVideoLoader {
    private final String posId;
    private RewardVideoADCallBack callBack;
    private boolean loaded;
    public MQRewardVideoLoader(Activity activity, String posId) { this.posId = posId; }
    public void setRewardVideoADCallBack(RewardVideoADCallBack callBack) { this.callBack = callBack; }

    public void loadAD() {
        AdPlaceholder.post(() -> {
            if (MQSDK.getInstance().isInitialized() && AdPlaceholder.has(posId)) {
                loaded = true;
                callBack.onADLoad();
                callBack.onVideoCached(posId);
            } else {
                callBack.onAdFail(40001, "no ad for " + posId);
            }
        });
    }

    public void showAD(Activity activity) {
        if (!loaded) return;
        loaded = false;
        AdPlaceholder.show(activity, callBack::onAdClick, () -> { callBack.onVideoComplete(); callBack.onReward(); callBack.onAdClose(); });
        callBack.onAdShow();
    }
}
