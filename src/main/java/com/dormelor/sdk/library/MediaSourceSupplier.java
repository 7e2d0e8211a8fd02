/*
 * Holds a MediaSource.Factory fixed at construction and returns it as a plain Object through
 * ObjectSupplier, so callers must cast the result back.
 */
package com.dormelor.sdk.library;

import com.google.android.exoplayer2.source.MediaSource;

public final class MediaSourceSupplier implements ObjectSupplier {
    public final MediaSource.Factory factory;

    public MediaSourceSupplier(MediaSource.Factory factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        MediaSource.Factory factory = this.factory;
        return factory;
    }
}
