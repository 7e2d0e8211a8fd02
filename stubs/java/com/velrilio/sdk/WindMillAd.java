// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk;

import android.content.Context;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();
    private final Map<String, JSONObject> placements = new HashMap<>();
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
        if (listener != null) AdPlaceholder.post(() -> { if (ok) listener.onInitSuccess(); else listener.onInitFailed(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "appId is empty"); });
        return ok;
    }

    /** What the mediation server sends per placement: {"adapter": class, "init": class, "slotId", "custom_info", "biddingType", "channelId"}. */
    public void setPlacementConfig(String placementId, String json) throws JSONException {
        placements.put(placementId, new JSONObject(json));
    }

    JSONObject placement(String placementId) { return placements.get(placementId); }

    public interface WindMillAdInitListener {
        void onInitFailed(int code, String message);
        void onInitSuccess();
    }
}
