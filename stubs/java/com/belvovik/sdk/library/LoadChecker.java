// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public interface LoadChecker {
    boolean canShow(String channelId, String slotId, int priority, String adId);
    void enqueueReady(Object loader);
    void submitBid(int ecpm, String slotId, AdTaskInfo info, Object loader);
    void reportFailure(String channelId, String slotId, int priority, String adId, int code, Object error, boolean fatal, AdTaskInfo info);
}
