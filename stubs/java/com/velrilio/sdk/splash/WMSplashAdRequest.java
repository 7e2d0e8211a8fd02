// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.splash;

import java.util.HashMap;
import java.util.Map;

public class WMSplashAdRequest {
    private final String placementId;
    private final Map<String, Object> options;
    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.options = options != null ? options : new HashMap<>();
    }
    public String getPlacementId() { return placementId; }
    public Map<String, Object> getOptions() { return options; }
}
