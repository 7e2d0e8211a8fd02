// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.ad.impl;
import android.app.Activity;
import android.view.ViewGroup;
import com.daldeto.ad.ad.listener.ZFSplashAdListener;
public class ZFSplashAd extends ZFBaseAd {
    public ZFSplashAd(Activity activity, ViewGroup container, boolean autoShow) {}
    private ZFSplashAdListener listener;
    public void setZFAdListener(ZFSplashAdListener listener) { this.listener = listener; }
    @Override protected void onNoFill(com.daldeto.ad.exception.ZFAdError error) { if (listener != null) listener.onAdFailed(error); }
    public void setImmersive(boolean immersive) {}
    public void doNoShow() {}
    public void setSkipTime(long millis) {}
    public void setSkipViewToTop() {}
    public void showAd() {}
}
