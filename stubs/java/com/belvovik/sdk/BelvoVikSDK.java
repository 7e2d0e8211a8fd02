// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk;
import android.content.Context;
import com.belvovik.sdk.config.BelvoVikConfig;
public class BelvoVikSDK {
    public static void initSDK(Context context, BelvoVikConfig config) {}
}
