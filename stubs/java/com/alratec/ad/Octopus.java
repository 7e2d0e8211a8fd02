// Stand-in for the Octopus ad SDK (renamed com.alratec.ad), which no registry serves.
package com.alratec.ad;

import android.content.Context;
import com.belvovik.sdk.common.helper.AdPlaceholder;

public class Octopus {
    private static boolean inited;
    public static void init(Context context, String appId, OctopusAdSdkController controller) { inited = AdPlaceholder.has(appId); }
    public static boolean isInited() { return inited; }
    public static void setIsDownloadDirect(boolean direct) {}
    public static void setTimeout(int millis) {}
    public static void setLimitPersonalAds(boolean limit) {}
}
