/*
 * Reports availability for a context, and always returns true regardless.
 */
package com.dormelor.sdk.library;

import android.content.Context;

public class AvailabilityCheck {
    public static boolean isAvailable(Context context) {
        // 始终视为可用
        return true;
    }
}
