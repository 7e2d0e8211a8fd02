// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.flow;

import android.app.Activity;
import android.view.ViewGroup;
import com.belvovik.sdk.AcChannels;
import com.belvovik.sdk.BelvoVikSDK;

public class AcFlowAd {
    public void loadAd(Activity activity, ViewGroup container, String posId, AcFlowAdListener listener) {
        BelvoVikSDK.whenReady(() -> AcChannels.load(activity, container, posId, listener));
    }
}
