package com.dormelor.sdk.library;

/**
 * Common part of HTTP requests and responses.
 */
public interface HttpMessage {
}
