// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.interstitial;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
/** Stand-in: never fills; onError lets AdManager2 post OnResumePlay for positions 9/11. */
public class AcInterstitialAd {
    public void loadAd(Activity activity, String posId, final AcInterstitialAdListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(-1, "stand-in", "no fill"));
    }
}
