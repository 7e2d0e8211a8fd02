// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.nativead;

import android.content.Context;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.modle.AdError;

public class ValnoLixNativeAd {
    private final ValnoLixAdSlot slot;
    private final ValnoLixNativeAdLoadListener listener;
    public ValnoLixNativeAd(Context context, ValnoLixAdSlot slot, ValnoLixNativeAdLoadListener listener) { this.slot = slot; this.listener = listener; }
    public void loadAd() { AdPlaceholder.post(() -> listener.onAdLoadFail(new AdError(40001, "no native ad for slot " + slot.getSlotId()))); }
    public void destroy() {}
}
