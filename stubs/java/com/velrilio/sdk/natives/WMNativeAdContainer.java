// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.natives;
import android.content.Context;
import android.widget.FrameLayout;
public class WMNativeAdContainer extends FrameLayout {
    public WMNativeAdContainer(Context context) { super(context); }
}
