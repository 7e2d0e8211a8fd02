// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib.model;
public class AdError {
    private final int errorCode; private final String message;
    public AdError(int errorCode, String message) { this.errorCode = errorCode; this.message = message; }
    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
    public int getConsumerErrCode() { return 0; }
    public String getConsumerErrMsg() { return null; }
}
