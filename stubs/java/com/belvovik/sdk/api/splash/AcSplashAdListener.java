// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.splash;
public interface AcSplashAdListener {
    void onLoaded(); void onExposure(); void onClick(); void onClose(); void onError(int code, String type, String message);
}
