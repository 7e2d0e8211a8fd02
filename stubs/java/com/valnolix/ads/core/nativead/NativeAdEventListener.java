// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.nativead;
import com.valnolix.ads.core.modle.AdError;
public interface NativeAdEventListener {
    void onAdExposed();
    void onAdClicked();
    void onAdClose();
    void onShowError(AdError error);
}
