// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk;

import android.content.Context;
import com.belvovik.sdk.config.BelvoVikConfig;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class BelvoVikSDK {
    private static BelvoVikConfig config;
    private static final Map<String, JSONObject> slots = new HashMap<>();
    public static void initSDK(Context context, BelvoVikConfig config) { BelvoVikSDK.config = config; }
    public static boolean isInitialized() { return config != null; }

    /** What the aggregator's server sends per position id: {"network": windmill|octopus|beizi|qumeng|jj|jy, "appId", "slotId"}. */
    public static void setSlotConfig(String posId, String json) throws JSONException { slots.put(posId, new JSONObject(json)); }

    static JSONObject slotConfig(String posId) { return posId == null ? null : slots.get(posId); }
}
