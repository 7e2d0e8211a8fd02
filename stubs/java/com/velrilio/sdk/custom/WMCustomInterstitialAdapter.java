// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.custom;
import android.app.Activity;
import android.content.Context;
import com.velrilio.sdk.base.WMAdapterError;
import java.util.HashMap;
import java.util.Map;
public abstract class WMCustomInterstitialAdapter extends WMCustomAdapter {
    public abstract void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);
    public abstract void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra);
    public final void callVideoAdShow() { emit("show", null); }
    public final void callVideoAdClick() { emit("click", null); }
    public final void callVideoAdClosed() { emit("close", null); }
    public final void callVideoAdPlayError(WMAdapterError error) { emit("playError", error); }
}
