// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public interface InteractionAdCallback {
    void onRequest(AdTaskInfo info); void onLoaded(AdTaskInfo info); void onShow(AdTaskInfo info);
    void onExposed(AdTaskInfo info); void onClicked(AdTaskInfo info); void onClosed(AdTaskInfo info);
}
