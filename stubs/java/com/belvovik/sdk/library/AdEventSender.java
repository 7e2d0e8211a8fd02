// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;

import android.os.Handler;
import android.os.Looper;

public class AdEventSender {
    // one request per channel at a time here, so a loaded ad is always the one asked for
    public boolean checkLoaded(String channel, String placementId, String requestId, String slotId) { return true; }
    public void schedule(Object ad, ShowStrategy.Type type, long delay, String channel, String placementId, String requestId, String slotId) {
        if (ad instanceof BaseAd) new Handler(Looper.getMainLooper()).postDelayed(((BaseAd<?>) ad)::show, delay);
    }
    public void reportPrice(int ecpm, String placementId, AdTaskInfo info, Object ad) {}
    public void submitBid(Object ad) {}
    public void reportFailure(String channel, String placementId, String requestId, String slotId, int code, Object error, boolean fatal, AdTaskInfo info) {
        if (info != null) info.fail(code, String.valueOf(error));
    }
}
