package com.dormelor.sdk.library;

/**
 * Something data is written into.
 */
public interface DataSink {
}
