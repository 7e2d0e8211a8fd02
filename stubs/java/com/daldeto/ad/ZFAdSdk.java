// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad;

import android.content.Context;
import com.belvovik.sdk.common.helper.AdPlaceholder;

public class ZFAdSdk {
    private static final ZFAdSdk INSTANCE = new ZFAdSdk();
    private boolean inited;
    public static ZFAdSdk getInstance() { return INSTANCE; }
    public static String getSdkVersion() { return "0"; }
    public boolean isInited() { return inited; }
    public void setZFWxAppId(String wxAppId) {}
    public void setZFBaseHttp(String domain) {}
    public void initZF(Context context, String appId, ZFInitCallback callback) {
        inited = AdPlaceholder.has(appId);
        if (callback != null) AdPlaceholder.post(() -> callback.onInitResult(inited));
    }
    public interface ZFInitCallback { void onInitResult(boolean success); }
}
