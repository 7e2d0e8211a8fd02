// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.splash;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
public interface WMSplashAdListener {
    void onSplashAdSuccessLoad(String placementId);
    void onSplashAdFailToLoad(WindMillError error, String placementId);
    void onSplashAdSuccessPresent(AdInfo adInfo);
    void onSplashAdClicked(AdInfo adInfo);
    void onSplashClosed(AdInfo adInfo);
}
