// Stand-in for the Qumeng ad SDK (com.qumeng.advlib), which no registry serves.
package com.qumeng.advlib.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import com.belvovik.sdk.common.helper.AdPlaceholder;

/** A request answered with the plain ad when it names a slot, else with its failure. */
public class PlainAdRequest implements IMultiAdRequest {
    private final boolean inited;

    public PlainAdRequest(boolean inited) { this.inited = inited; }

    public void invokeADV(AdRequestParam param) {
        AdPlaceholder.post(() -> {
            if (inited && AdPlaceholder.has(param.slotId)) param.listener.onADLoaded(new PlainAd());
            else param.listener.onAdFailed("no ad for " + param.slotId);
        });
    }

    private static class PlainAd implements IMultiAdObject {
        public int getECPM() { return 0; }
        public void bindView(ViewGroup container, ADEventListener l) {
            container.addView(AdPlaceholder.view(container.getContext(), l::onAdClick, null));
            l.onADExposed();
        }
        public void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener l) {
            AdPlaceholder.show(activity, l::onAdClick, () -> l.onAdClose(new Bundle()));
            l.onADExposed();
        }
        public void winNotice(int price) {}
        public void lossNotice(int price, String reason, String winner) {}
    }
}
