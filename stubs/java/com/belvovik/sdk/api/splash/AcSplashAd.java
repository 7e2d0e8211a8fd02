// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.splash;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
/** Stand-in: never fills; onError makes LaunchActivity go on to the home screen. */
public class AcSplashAd {
    public void loadAd(Activity activity, ViewGroup container, String posId, final AcSplashAdListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(-1, "stand-in", "no fill"));
    }
}
