// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public interface InterstitialCallback {
    void onAdRequest(AdTaskInfo info); void onAdLoaded(AdTaskInfo info); void onAdShow(AdTaskInfo info);
    void onAdClicked(AdTaskInfo info); void onAdClosed(AdTaskInfo info);
}
