package com.dormelor.sdk.library;

import android.app.Activity;

import com.android.cast.dlna.dmc.DLNACastManager;

/**
 * Starts and stops the DLNA (Cling) cast service the TV panel searches devices with.
 */
public class CastManager {

    public static final CastManager instance = new CastManager();

    public void startCling(Activity activity) {
        DLNACastManager.INSTANCE.bindCastService(activity.getApplicationContext());
    }

    public void stopCling(Activity activity) {
        DLNACastManager.INSTANCE.unbindCastService(activity.getApplicationContext());
    }
}
