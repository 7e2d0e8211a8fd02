// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.valnolix.ads.core.ValnoLixAdSdk;
import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.modle.AdError;
import java.util.Collections;
import java.util.List;

public class ValnoLixNativeAd {
    private final ValnoLixAdSlot slot;
    private final ValnoLixNativeAdLoadListener listener;
    public ValnoLixNativeAd(Context context, ValnoLixAdSlot slot, ValnoLixNativeAdLoadListener listener) { this.slot = slot; this.listener = listener; }
    public void loadAd() {
        AdPlaceholder.post(() -> {
            if (ValnoLixAdSdk.getAppContext() != null && AdPlaceholder.has(slot.getSlotId())) listener.onAdLoadSuccess(Collections.singletonList(new PlainData()));
            else listener.onAdLoadFail(new AdError(40001, "no native ad for slot " + slot.getSlotId()));
        });
    }
    public void destroy() {}

    /** The plain ad: title AD, no images; binding adds the placeholder view to the container. */
    private static class PlainData extends ValnoLixNativeAdData {
        private NativeAdEventListener events;
        public String getTitle() { return "AD"; }
        public String getDescription() { return ""; }
        public List<String> getImgUrls() { return Collections.emptyList(); }
        public String getLogoUrl() { return ""; }
        public void setNativeAdEventListener(NativeAdEventListener listener) { events = listener; }
        public void bindAdToView(Context context, ViewGroup container, List<View> clickViews, View closeView) {
            container.addView(AdPlaceholder.view(context, () -> { if (events != null) events.onAdClicked(); }, () -> { if (events != null) events.onAdClose(); }));
            if (events != null) events.onAdExposed();
        }
        public View getShakeView(Context context) { return null; }
        public void onPause() {}
        public void onResume() {}
        public void destroy() {}
        public int getEcpm() { return 0; }
        public void notifyWin(float price) {}
        public void notifyLoss(float price, LOSS_REASON reason, String extra) {}
    }
}
