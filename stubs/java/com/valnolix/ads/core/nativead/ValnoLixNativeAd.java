// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.nativead;
import android.content.Context;
import com.valnolix.ads.core.ValnoLixAdSlot;
public class ValnoLixNativeAd {
    public ValnoLixNativeAd(Context context, ValnoLixAdSlot slot, ValnoLixNativeAdLoadListener listener) {}
    public void loadAd() {}
    public void destroy() {}
}
