// Stand-in for the Octopus ad SDK (renamed com.alratec.ad), which no registry serves.
package com.alratec.ad;
import android.content.Context;
import android.view.View;
import com.alratec.ad.internal.nativead.NativeAdEventListener;
public interface NativeAdResponse {
    View getNativeView();
    View getComplianceView(Context context);
    boolean isVideoMute();
    void toggleVideoMute();
    int getInteractionType();
    void setNativeAdEventListener(NativeAdEventListener listener);
    void destroy();
}
