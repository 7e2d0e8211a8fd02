package com.dormelor.sdk.library;

/**
 * Outcome of a report request; the default one only logs it.
 */
public class ResultCallback {

    public void onSuccess(String requestId, String body) {
        Logger.debug("report " + requestId + " ok");
    }

    public void onFailure(String requestId, Exception e) {
        Logger.error("report " + requestId + " failed: " + e.getMessage());
    }
}
