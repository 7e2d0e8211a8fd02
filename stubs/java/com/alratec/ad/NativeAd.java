// Stand-in for the Octopus ad SDK (renamed com.alratec.ad), which no registry serves.
package com.alratec.ad;

import android.content.Context;
import android.view.View;
import com.alratec.ad.internal.nativead.NativeAdEventListener;
import com.belvovik.sdk.common.helper.AdPlaceholder;

public class NativeAd {
    private final Context context;
    private final String slotId;
    private final NativeAdListener listener;

    public NativeAd(Context context, String slotId, NativeAdListener listener) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.post(() -> {
            if (Octopus.isInited() && AdPlaceholder.has(slotId)) listener.onAdLoaded(new PlainResponse(context));
            else listener.onAdFailed(40001);
        });
    }

    public interface NativeAdListener {
        void onAdLoaded(NativeAdResponse response);
        void onAdFailed(int code);
    }

    private static class PlainResponse implements NativeAdResponse {
        private final Context context;
        private NativeAdEventListener events;
        private View view;
        private boolean mute = true;
        PlainResponse(Context context) { this.context = context; }
        public View getNativeView() {
            if (view == null) {
                view = AdPlaceholder.view(context, () -> { if (events != null) events.onAdClick(); }, () -> { if (events != null) events.onAdClose(); });
                if (events != null) AdPlaceholder.post(events::onADExposed);
            }
            return view;
        }
        public View getComplianceView(Context context) { return null; }
        public boolean isVideoMute() { return mute; }
        public void toggleVideoMute() { mute = !mute; }
        public int getInteractionType() { return 0; }
        public void setNativeAdEventListener(NativeAdEventListener listener) { events = listener; }
        public void destroy() { view = null; }
    }
}
