// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.custom;
import android.content.Context;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;
import java.util.List;
import java.util.Map;
public abstract class WMCustomNativeAdapter extends WMCustomAdapter {
    public abstract void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);
    public abstract List<WMNativeAdData> getNativeAdDataList();
    public AdInfo getAdInFo(WMNativeAdData data) { return getAdInFo(); }
    public final void callLoadSuccess(List<WMNativeAdData> list) { emit("loadSuccess", list); }
    public final void callNativeAdShow(WMNativeAdData data) { emit("show", data); }
    public final void callNativeAdClick(WMNativeAdData data) { emit("click", data); }
    public final void callNativeAdShowError(WMNativeAdData data, WMAdapterError error) { emit("playError", error); }
}
