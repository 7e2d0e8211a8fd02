// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk;

import android.content.Context;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.belvovik.sdk.config.BelvoVikConfig;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelvoVikSDK {
    private static BelvoVikConfig config;
    private static final Map<String, JSONObject> slots = new ConcurrentHashMap<>();
    private static volatile CountDownLatch fetched = new CountDownLatch(0);

    /** Fetches the app's position config (per ads_id: thirdChannel, thirdAppId, thirdAdsId) from the aggregator's server. */
    public static void initSDK(Context context, BelvoVikConfig config) {
        BelvoVikSDK.config = config;
        CountDownLatch done = new CountDownLatch(1);
        fetched = done;
        new Thread(() -> {
            HttpUrl url = HttpUrl.get(context.getString(context.getResources().getIdentifier("api_host", "string", context.getPackageName())) + "/belvovik/init").newBuilder().addQueryParameter("app_id", String.valueOf(config.getAppId())).build();
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                JSONArray items = new JSONObject(response.body().string()).getJSONArray("result");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    slots.put(item.optString("ads_id"), slot(item.optString("thirdChannel"), item.optString("thirdAppId"), item.optString("thirdAdsId")));
                }
            } catch (Exception ignored) {
                // without the config every position reports its error
            } finally {
                done.countDown();
            }
        }).start();
    }

    public static boolean isInitialized() { return config != null; }

    /** Runs a load on the main looper once the position config is in. */
    public static void whenReady(Runnable load) {
        CountDownLatch done = fetched;
        AdPlaceholder.postWhen(done, load);
    }

    /** One position as the aggregator's server sends it: {"network": windmill|octopus|beizi|qumeng|jj|jy, "appId", "slotId"}. */
    public static void setSlotConfig(String posId, String json) throws JSONException { slots.put(posId, new JSONObject(json)); }

    static JSONObject slotConfig(String posId) { return posId == null ? null : slots.get(posId); }

    private static JSONObject slot(String network, String appId, String slotId) {
        Map<String, String> m = new HashMap<>();
        m.put("network", network);
        m.put("appId", appId);
        m.put("slotId", slotId);
        return new JSONObject(m);
    }
}
