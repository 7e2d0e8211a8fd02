// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.ad.impl;

import android.app.Activity;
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
    public ZFSplashAd(Activity activity, ViewGroup container, boolean autoShow) { this.activity = activity; this.container = container; }
    public void setZFAdListener(ZFSplashAdListener listener) { this.listener = listener; }
    @Override protected void onFill() { listener.onAdReceive(info); listener.onAdReady(info); }
    @Override protected void onNoFill(ZFAdError error) { if (listener != null) listener.onAdFailed(error); }
    public void setImmersive(boolean immersive) {}
    public void doNoShow() {}
    public void setSkipTime(long millis) {}
    public void setSkipViewToTop() {}
    public void showAd() {
        container.addView(AdPlaceholder.view(activity, () -> listener.onAdClick(info), () -> { listener.onAdSkip(info); listener.onAdClose(info); }));
        listener.onAdExpose(info);
    }
}
