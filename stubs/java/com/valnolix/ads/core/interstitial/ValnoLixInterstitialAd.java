// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.interstitial;

import android.app.Activity;
import android.content.Context;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.valnolix.ads.core.ValnoLixAdSdk;
import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.modle.AdError;
import com.valnolix.ads.core.modle.PlainBiddingAdData;

public class ValnoLixInterstitialAd {
    private final ValnoLixAdSlot slot;
    private final ValnoLixInterstitialListener listener;
    private boolean valid;

    public ValnoLixInterstitialAd(Context context, ValnoLixAdSlot slot, ValnoLixInterstitialListener listener) { this.slot = slot; this.listener = listener; }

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

    public boolean isValid() { return valid; }

    public void show(Activity activity) {
        if (!valid) { listener.onShowError(new AdError(40002, "ad not loaded")); return; }
        valid = false;
        AdPlaceholder.show(activity, listener::onAdClicked, () -> { listener.onAdDismissed(); });
        listener.onAdPresent();
    }

    public void destroy() { valid = false; }
}
