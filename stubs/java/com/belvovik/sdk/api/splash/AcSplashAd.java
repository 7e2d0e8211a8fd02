// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.belvovik.sdk.BelvoVikSDK;
import com.belvovik.sdk.common.helper.AdPlaceholder;

public class AcSplashAd {
    private boolean closed;

    public void loadAd(Activity activity, ViewGroup container, String posId, AcSplashAdListener listener) {
        AdPlaceholder.post(() -> {
            if (!BelvoVikSDK.isInitialized()) { listener.onError(40000, "初始化", "sdk not initialized"); return; }
            if (!AdPlaceholder.has(posId)) { listener.onError(40001, "load", "no ad for " + posId); return; }
            Runnable close = () -> { if (!closed) { closed = true; listener.onClose(); } };
            View ad = AdPlaceholder.view(activity, listener::onClick, close);
            container.addView(ad);
            listener.onLoaded();
            listener.onExposure();
            // a splash ad ends by itself after its countdown
            ad.postDelayed(() -> { container.removeView(ad); close.run(); }, 3000);
        });
    }
}
