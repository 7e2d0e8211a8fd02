// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.natives;
import android.content.Context;
import android.view.View;
public interface WMNativeAdRender<T extends WMNativeAdData> {
    View createView(Context context, int adPatternType);
    void renderAdView(View view, T adData);
}
