// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public class AdEventSender {
    public boolean checkLoaded(String channel, String placementId, String requestId, String slotId) { return false; }
    public void schedule(Object ad, ShowStrategy.Type type, long delay, String channel, String placementId, String requestId, String slotId) {}
    public void reportPrice(int ecpm, String placementId, AdTaskInfo info, Object ad) {}
    public void submitBid(Object ad) {}
    public void reportFailure(String channel, String placementId, String requestId, String slotId, int code, Object error, boolean fatal, AdTaskInfo info) {}
}
