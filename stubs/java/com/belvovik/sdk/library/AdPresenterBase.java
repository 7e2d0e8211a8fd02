// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public class AdPresenterBase {
    public boolean check(String platformId, String adSource, String requestId, String slotId) { return false; }
    public void showAd(Object loader) {}
    public void report(int ecpm, String adSource, AdTaskInfo info, Object loader) {}
    public void reportFailure(String platformId, String adSource, String requestId, String slotId, int code, Object error, boolean fatal, AdTaskInfo info) {}
}
