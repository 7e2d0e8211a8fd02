// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;

/** The aggregator's side of a channel's loaded ad, answered by the request's LoadChecker. */
public class AdPresenterBase {
    private final LoadChecker checker;
    public AdPresenterBase(LoadChecker checker) { this.checker = checker; }
    public boolean check(String platformId, String adSource, String requestId, String slotId) { return checker.canShow(platformId, adSource, 0, slotId); }
    public void showAd(Object loader) { checker.enqueueReady(loader); }
    public void report(int ecpm, String adSource, AdTaskInfo info, Object loader) { checker.submitBid(ecpm, adSource, info, loader); }
    public void reportFailure(String platformId, String adSource, String requestId, String slotId, int code, Object error, boolean fatal, AdTaskInfo info) {
        checker.reportFailure(platformId, adSource, 0, slotId, code, error, fatal, info);
    }
}
