// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk;

import android.content.Context;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();
    private final Map<String, JSONObject> placements = new ConcurrentHashMap<>();
    private volatile CountDownLatch fetched = new CountDownLatch(0);
    private volatile String startedAppId;
    private WMAdConfig adConfig;
    private boolean personalized;
    public static WindMillAd sharedAds() { return INSTANCE; }
    public WMAdConfig getAdConfig() { return adConfig; }
    public boolean isPersonalizedAdvertisingOn() { return personalized; }
    public void setUserAge(int age) {}
    public void setAdult(boolean adult) {}
    public void setPersonalizedAdvertisingOn(boolean on) { personalized = on; }
    public void setIsAgeRestrictedUser(WindMillUserAgeStatus status) {}
    public void setUserGDPRConsentStatus(WindMillConsentStatus status) {}

    public boolean startWithAppId(Context context, String appId, WindMillAdInitListener listener) {
        boolean ok = appId != null && !appId.isEmpty();
        if (ok && !appId.equals(startedAppId)) fetch(context, appId);
        if (listener != null) AdPlaceholder.post(() -> { if (ok) listener.onInitSuccess(); else listener.onInitFailed(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "appId is empty"); });
        return ok;
    }

    /** Fetches the app's placements from the mediation's service: per placement id {"adapter": class, "init": class, "slotId", "custom_info", "biddingType", "channelId"}. */
    private void fetch(Context context, String appId) {
        CountDownLatch done = new CountDownLatch(1);
        fetched = done;
        new Thread(() -> {
            HttpUrl url = HttpUrl.get(context.getString(context.getResources().getIdentifier("api_host", "string", context.getPackageName())) + "/windmill/init").newBuilder().addQueryParameter("app_id", appId).build();
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                JSONObject result = new JSONObject(response.body().string()).getJSONObject("result");
                for (Iterator<String> ids = result.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    placements.put(id, result.getJSONObject(id));
                }
                startedAppId = appId;
            } catch (Exception ignored) {
                // without placements every load reports its error; the next start asks again
            } finally {
                done.countDown();
            }
        }).start();
    }

    /** Runs a load on the main looper once the placements are in. */
    void whenReady(Runnable load) {
        CountDownLatch done = fetched;
        AdPlaceholder.postWhen(done, load);
    }

    JSONObject placement(String placementId) { return placements.get(placementId); }

    public interface WindMillAdInitListener {
        void onInitFailed(int code, String message);
        void onInitSuccess();
    }
}
