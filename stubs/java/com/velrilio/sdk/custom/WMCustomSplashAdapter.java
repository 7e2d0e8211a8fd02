// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.custom;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import com.velrilio.sdk.base.WMAdapterError;
import java.util.Map;
public abstract class WMCustomSplashAdapter extends WMCustomAdapter {
    public abstract void loadAd(Context context, ViewGroup container, Map<String, Object> localExtra, Map<String, Object> serverExtra);
    public abstract void showAd(Activity activity, ViewGroup container, Map<String, Object> serverExtra);
    public final void callSplashAdShow() { emit("show", null); }
    public final void callSplashAdClick() { emit("click", null); }
    public final void callSplashAdClosed() { emit("close", null); }
    public final void callSplashAdSkipped() { emit("skipped", null); }
    public final void callSplashAdShowError(WMAdapterError error) { emit("playError", error); }
}
