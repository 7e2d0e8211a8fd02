/*
 * Adapts one ExoPlayer LoadControl to Guava's raw Supplier; every get() returns the instance given
 * to the constructor.
 */
package com.dormelor.sdk.library;

import com.google.android.exoplayer2.LoadControl;
import com.google.common.base.Supplier;

public final class LoadControlSupplier implements Supplier {
    public final LoadControl loadControl;

    public LoadControlSupplier(LoadControl loadControl) {
        this.loadControl = loadControl;
    }

    @Override
    public final Object get() {
        LoadControl loadControl = this.loadControl;
        return loadControl;
    }
}
