// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.interstitial;

import android.app.Activity;
import com.belvovik.sdk.AcChannels;
import com.belvovik.sdk.BelvoVikSDK;

public class AcInterstitialAd {
    public void loadAd(Activity activity, String posId, AcInterstitialAdListener listener) {
        BelvoVikSDK.whenReady(() -> AcChannels.load(activity, null, posId, listener));
    }
}
