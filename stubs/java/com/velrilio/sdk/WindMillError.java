// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk;
public enum WindMillError {
    ERROR_AD_ADAPTER_LOAD(600100, "adapter load error"),
    ERROR_AD_ADAPTER_PLAY(600101, "adapter play error"),
    ERROR_AD_PLAY(600102, "ad play error");
    private final int errorCode;
    private String message;
    WindMillError(int code, String message) { this.errorCode = code; this.message = message; }
    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
