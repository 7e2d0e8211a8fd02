package com.dormelor.sdk.library;

import android.os.SystemClock;

public class ClickThrottle {

    public static final long MIN_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * True when this tap comes within MIN_INTERVAL of the last accepted one and is to be dropped.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
