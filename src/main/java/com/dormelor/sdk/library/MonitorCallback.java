package com.dormelor.sdk.library;

/**
 * Told about the exposure monitor's results.
 */
public interface MonitorCallback {
}
