package com.dormelor.sdk.library;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;

public final class LoadControlSupplier implements ValueSupplier {
    public final LoadControl loadControl;

    public LoadControlSupplier(LoadControl loadControl) {
        this.loadControl = loadControl;
    }

    /**
     * Returns the LoadControl given at construction on every call. No new instance is created.
     */
    @Override
    public final Object get() {
        LoadControl loadControl = this.loadControl;
        ExoPlayer.Builder.d(loadControl);
        return loadControl;
    }
}
