package com.dormelor.sdk.library;

/**
 * Sends the exposure monitor's requests.
 */
public interface RequestHandler {
}
