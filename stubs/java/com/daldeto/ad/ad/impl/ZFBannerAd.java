// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.ad.impl;
import android.app.Activity;
import android.view.ViewGroup;
import com.daldeto.ad.ad.listener.ZFBannerAdListener;
public class ZFBannerAd extends ZFBaseAd {
    public ZFBannerAd(Activity activity, ViewGroup container, boolean autoShow) {}
    private ZFBannerAdListener listener;
    public void setZFAdListener(ZFBannerAdListener listener) { this.listener = listener; }
    @Override protected void onNoFill(com.daldeto.ad.exception.ZFAdError error) { if (listener != null) listener.onAdFailed(error); }
}
