// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.custom;

import android.content.Context;
import com.velrilio.sdk.base.WMAdapterError;
import java.util.Map;

public abstract class WMCustomAdapterProxy {
    private WMCustomAdapter.Host host;
    public void attach(WMCustomAdapter.Host host) { this.host = host; }
    public abstract void initializeADN(Context context, Map<String, Object> serverExtra);
    public abstract int baseOnToBidCustomAdapterVersion();
    public abstract String getNetworkSdkVersion();
    public abstract void notifyPrivacyStatusChange();
    public final void callInitSuccess() { if (host != null) host.onAdapterEvent("initSuccess", null); }
    public final void callInitFail(int code, String message) { if (host != null) host.onAdapterEvent("initFail", new WMAdapterError(code, message)); }
}
