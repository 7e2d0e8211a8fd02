// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.reward;

import android.app.Activity;
import com.belvovik.sdk.AcChannels;
import com.belvovik.sdk.BelvoVikSDK;

public class AcRewardAd {
    public void loadAd(Activity activity, String posId, AcRewardAdListener listener) {
        BelvoVikSDK.whenReady(() -> AcChannels.load(activity, null, posId, listener));
    }
}
