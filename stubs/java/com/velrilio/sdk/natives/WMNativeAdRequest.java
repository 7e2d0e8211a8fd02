// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.natives;

import java.util.HashMap;
import java.util.Map;

public class WMNativeAdRequest {
    private final String placementId;
    private final Map<String, Object> options;
    public WMNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
        this.placementId = placementId;
        this.options = options != null ? options : new HashMap<>();
    }
    public String getPlacementId() { return placementId; }
    public Map<String, Object> getOptions() { return options; }
}
