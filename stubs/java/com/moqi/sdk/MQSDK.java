// Stand-in for the Moqi ad SDK (com.moqi.sdk), which no registry serves.
package com.moqi.sdk;

import android.content.Context;

public class MQSDK {
    private static final MQSDK INSTANCE = new MQSDK();
    private boolean initialized;
    public static MQSDK getInstance() { return INSTANCE; }
    public void initSdk(Context context, String appId, String key) { initialized = true; }
    public boolean isInitialized() { return initialized; }
}
