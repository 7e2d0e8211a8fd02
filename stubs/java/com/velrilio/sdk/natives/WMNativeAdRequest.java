// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.natives;

import com.velrilio.sdk.base.WMAdRequest;

import java.util.Map;

public class WMNativeAdRequest extends WMAdRequest {
    public WMNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
        super(placementId, options);
    }
}
