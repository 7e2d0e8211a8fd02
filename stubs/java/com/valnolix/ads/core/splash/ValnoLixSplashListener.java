// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.splash;
import com.valnolix.ads.core.modle.AdError;
import com.valnolix.ads.core.modle.IValnoLixBiddingAdData;
public interface ValnoLixSplashListener {
    void onAdLoaded(IValnoLixBiddingAdData adData);
    void onNoAd(AdError error);
    void onAdPresent();
    void onAdClicked();
    void onAdDismissed();
    void onShowError(AdError error);
}
