// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.flow;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
/** Stand-in: never fills; reports an error on the main looper, like an async SDK. */
public class AcFlowAd {
    public void loadAd(Activity activity, ViewGroup container, String posId, final AcFlowAdListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(-1, "stand-in", "no fill"));
    }
}
