/*
 * Extends DataSink with a drain step that may throw IOException.
 */
package com.dormelor.sdk.library;

import java.io.IOException;

public interface DrainableSink extends DataSink {
    void drain() throws IOException;
}
