// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public interface RewardCallback {
    void onRequest(AdTaskInfo info); void onLoaded(AdTaskInfo info); void onPlayStart(AdTaskInfo info); void onPlayEnd(AdTaskInfo info);
    void onRewarded(AdTaskInfo info); void onClicked(AdTaskInfo info); void onClosed(AdTaskInfo info);
}
