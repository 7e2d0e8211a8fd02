// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.interstitial;

import android.app.Activity;
import com.belvovik.sdk.AcChannels;
import com.belvovik.sdk.BelvoVikSDK;
import com.belvovik.sdk.common.helper.AdPlaceholder;

public class AcInterstitialAd {
    public void loadAd(Activity activity, String posId, AcInterstitialAdListener listener) {
        AdPlaceholder.post(() -> {
            if (!BelvoVikSDK.isInitialized()) { listener.onError(40000, "初始化", "sdk not initialized"); return; }
            if (!AdPlaceholder.has(posId)) { listener.onError(40001, "load", "no ad for " + posId); return; }
            if (AcChannels.interstitial(activity, posId, listener)) return;
            listener.onCached();
            AdPlaceholder.show(activity, listener::onClick, listener::onClose);
            listener.onOpen();
            listener.onExposure();
        });
    }
}
