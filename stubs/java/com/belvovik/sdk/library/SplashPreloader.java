// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public interface SplashPreloader {
    void onAdRequest(AdTaskInfo info); void onAdReady(AdTaskInfo info); void onAdShow(AdTaskInfo info);
    void onAdClicked(AdTaskInfo info); void onAdFinished(AdTaskInfo info);
}
