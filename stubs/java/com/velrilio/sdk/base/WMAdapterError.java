// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.base;
public class WMAdapterError {
    private final int errorCode; private final String message;
    public WMAdapterError(int errorCode, String message) { this.errorCode = errorCode; this.message = message; }
    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
}
