// Stand-in for the Octopus ad SDK (renamed com.alratec.ad), which no registry serves.
package com.alratec.ad.internal.nativead;
public interface NativeAdEventListener {
    void onADExposed();
    void onAdClick();
    void onAdClose();
    void onAdRenderFailed(int code);
}
