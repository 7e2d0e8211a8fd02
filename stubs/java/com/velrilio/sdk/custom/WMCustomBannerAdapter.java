// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.custom;
import android.content.Context;
import android.view.View;
import com.velrilio.sdk.base.WMAdapterError;
import java.util.Map;
public abstract class WMCustomBannerAdapter extends WMCustomAdapter {
    public abstract void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);
    public abstract View getBannerView();
    public final void callBannerAdShow() { emit("show", null); }
    public final void callBannerAdClick() { emit("click", null); }
    public final void callBannerAdClosed() { emit("close", null); }
    public final void callBannerAdShowError(WMAdapterError error) { emit("playError", error); }
}
