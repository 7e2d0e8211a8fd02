// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.flow;

import android.app.Activity;
import android.view.ViewGroup;
import com.belvovik.sdk.BelvoVikSDK;
import com.belvovik.sdk.api.flow.model.AcFlowData;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import java.util.Collections;

public class AcFlowAd {
    public void loadAd(Activity activity, ViewGroup container, String posId, AcFlowAdListener listener) {
        AdPlaceholder.post(() -> {
            if (!BelvoVikSDK.isInitialized()) { listener.onError(40000, "初始化", "sdk not initialized"); listener.onLoaded(null); return; }
            if (!AdPlaceholder.has(posId)) { listener.onError(40001, "load", "no ad for " + posId); listener.onLoaded(null); return; }
            AcFlowData data = new AcFlowData(0);
            data.setViews(AdPlaceholder.view(activity, listener::onClick, () -> listener.onClose(data)));
            listener.onLoaded(Collections.singletonList(data));
            listener.onExposure();
        });
    }
}
