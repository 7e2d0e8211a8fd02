// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk;

import android.content.Context;
import com.belvovik.sdk.config.BelvoVikConfig;

public class BelvoVikSDK {
    private static BelvoVikConfig config;
    public static void initSDK(Context context, BelvoVikConfig config) { BelvoVikSDK.config = config; }
    public static boolean isInitialized() { return config != null; }
}
