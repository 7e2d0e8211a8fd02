// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.ad.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.daldeto.ad.ad.bean.ZFAdInfo;
import com.daldeto.ad.ad.listener.ZFSplashAdListener;
import com.daldeto.ad.exception.ZFAdError;

public class ZFSplashAd extends ZFBaseAd {
    private final Activity activity;
    private final ViewGroup container;
    private final ZFAdInfo info = new ZFAdInfo();
    private ZFSplashAdListener listener;
    private long skipTime = 5000;
    private boolean closed;
    public ZFSplashAd(Activity activity, ViewGroup container, boolean autoShow) { this.activity = activity; this.container = container; }
    public void setZFAdListener(ZFSplashAdListener listener) { this.listener = listener; }
    @Override protected void onFill() { listener.onAdReceive(info); listener.onAdReady(info); }
    @Override protected void onNoFill(ZFAdError error) { if (listener != null) listener.onAdFailed(error); }
    public void setImmersive(boolean immersive) {}
    public void doNoShow() {}
    public void setSkipTime(long millis) { skipTime = millis; }
    public void setSkipViewToTop() {}
    public void showAd() {
        View ad = AdPlaceholder.view(activity, () -> listener.onAdClick(info), () -> { if (!closed) { closed = true; listener.onAdSkip(info); listener.onAdClose(info); } });
        container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdExpose(info);
        tick(ad, skipTime);
    }

    /** Counts the skip time down each second; at zero the splash ends by itself. */
    private void tick(View ad, long left) {
        if (closed) return;
        if (left <= 0) {
            closed = true;
            container.removeView(ad);
            listener.onAdClose(info);
            return;
        }
        listener.onAdTick(left);
        AdPlaceholder.postDelayed(() -> tick(ad, left - 1000), Math.min(1000, left));
    }
}
