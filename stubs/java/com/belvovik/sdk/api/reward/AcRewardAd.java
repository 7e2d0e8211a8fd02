// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.reward;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
/** Stand-in: never fills; onError makes AdManager2 hide its dialog and call back with 0. */
public class AcRewardAd {
    public void loadAd(Activity activity, String posId, final AcRewardAdListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(-1, "stand-in", "no fill"));
    }
}
