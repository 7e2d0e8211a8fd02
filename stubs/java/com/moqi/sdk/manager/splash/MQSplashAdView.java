// Stand-in for the Moqi ad SDK (com.moqi.sdk), which no registry serves.
package com.moqi.sdk.manager.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.moqi.sdk.MQSDK;
import com.moqi.sdk.callback.SplashAdCallBack;

public class MQSplashAdView extends FrameLayout {
    private final String posId;
    private SplashAdCallBack callBack;
    private boolean closed;
    public MQSplashAdView(Activity activity, String posId, ViewGroup container) { super(activity); this.posId = posId; }
    public void setSplashAdCallBack(SplashAdCallBack callBack) { this.callBack = callBack; }

    public void loadAd() {
        AdPlaceholder.post(() -> {
            if (!MQSDK.getInstance().isInitialized() || !AdPlaceholder.has(posId)) {
                callBack.onAdFail(40001, "no ad for " + posId);
                return;
            }
            View ad = AdPlaceholder.view(getContext(), callBack::onAdClick, () -> { if (!closed) { closed = true; callBack.onAdClose(); } });
            addView(ad);
            callBack.onAdCached();
            callBack.onAdShow();
            // a splash ad ends by itself after its countdown
            AdPlaceholder.postDelayed(() -> { if (!closed) { closed = true; removeView(ad); callBack.onAdComplete(); } }, 3000);
        });
    }
}
