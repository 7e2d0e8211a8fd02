// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.base;

import java.util.HashMap;
import java.util.Map;

/** What every ad request of the mediation carries: its placement and options. */
public class WMAdRequest {
    private final String placementId;
    private final Map<String, Object> options;
    protected WMAdRequest(String placementId, Map<String, Object> options) {
        this.placementId = placementId;
        this.options = options != null ? options : new HashMap<>();
    }
    public String getPlacementId() { return placementId; }
    public Map<String, Object> getOptions() { return options; }
}
