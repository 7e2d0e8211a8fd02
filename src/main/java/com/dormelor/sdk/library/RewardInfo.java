package com.dormelor.sdk.library;

import java.util.HashMap;
import java.util.Map;

/**
 * What the server says about one self-rendered ad: ids, report address and the macro values
 * filled in while it shows.
 */
public class RewardInfo {
    public Map<String, String> macros = new HashMap<>();
    /**
     * 2 = the ad runs its own script (jsContent).
     */
    public int marketingMode;
    public String jsContent;
    public String channelId;
    public String slotId;
    public String placementId;
    public String orderId;
    public String reportsUrl;
}
