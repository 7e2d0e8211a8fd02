// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.interstitial;
public interface AcInterstitialAdListener {
    void onCached(); void onOpen(); void onExposure(); void onClick(); void onClose(); void onError(int code, String type, String message);
}
