// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.splash;

import android.content.Context;
import android.view.ViewGroup;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.valnolix.ads.core.ValnoLixAdSdk;
import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.modle.AdError;
import com.valnolix.ads.core.modle.PlainBiddingAdData;

public class ValnoLixSplashAd {
    private final Context context;
    private final ValnoLixAdSlot slot;
    private final ValnoLixSplashListener listener;
    private boolean valid;

    public ValnoLixSplashAd(Context context, ValnoLixAdSlot slot, ValnoLixSplashListener listener) { this.context = context; this.slot = slot; this.listener = listener; }

    public void loadAd() {
        AdPlaceholder.post(() -> {
            if (ValnoLixAdSdk.getAppContext() != null && AdPlaceholder.has(slot.getSlotId())) {
                valid = true;
                listener.onAdLoaded(new PlainBiddingAdData());
            } else {
                listener.onNoAd(new AdError(40001, "no ad for slot " + slot.getSlotId()));
            }
        });
    }

    public void show(ViewGroup container) {
        if (!valid) { listener.onShowError(new AdError(40002, "ad not loaded")); return; }
        valid = false;
        container.addView(AdPlaceholder.view(context, listener::onAdClicked, listener::onAdDismissed));
        listener.onAdPresent();
    }

    public void destroy() { valid = false; }
}
