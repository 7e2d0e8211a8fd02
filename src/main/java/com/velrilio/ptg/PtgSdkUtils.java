/*
 * Static helpers that report the PTG SDK version strings and turn the load_type inside the
 * server's custom_info JSON into a PTG load type.
 */
package com.velrilio.ptg;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.model.PtgAdLoadType;

import java.util.Map;

import org.json.JSONObject;

public class PtgSdkUtils {
    public static String devMpVersion() {
        return PtgAdSdk.getConfig().getSdkVersionName();
    }

    public static String devMpVersionCode() {
        return PtgAdSdk.getConfig().getSdkVersionCode();
    }

    /**
     * This is a fixed string, not a value queried from the SDK.
     */
    public static String devToBidVersion() {
        return "4.6.822";
    }

    public static PtgAdLoadType buildLoadType(Map<String, Object> serverExtras) {
        if (serverExtras != null) {
            Object customInfo = serverExtras.get("custom_info");
            if (customInfo instanceof String) {
                try {
                    JSONObject jsonObject = new JSONObject((String) customInfo);
                    // Only the JSON strings "1" and "2" match; a numeric value, a missing key or
                    // malformed JSON all end in UNKNOWN.
                    Object loadType = jsonObject.get("load_type");
                    if ("1".equals(loadType)) {
                        return PtgAdLoadType.LOAD;
                    } else if ("2".equals(loadType)) {
                        return PtgAdLoadType.PRELOAD;
                    }
                } catch (Exception e) {
                }
            }
        }
        return PtgAdLoadType.UNKNOWN;
    }
}
