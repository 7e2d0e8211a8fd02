// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.ad.impl;
import android.app.Activity;
import android.content.Context;
import com.daldeto.ad.ad.listener.ZFNativeAdListener;
public class ZFNativeAd extends ZFBaseAd {
    private final Activity activity;
    public ZFNativeAd(Activity activity, boolean autoShow) { this.activity = activity; }
    private ZFNativeAdListener listener;
    public void setZFAdListener(ZFNativeAdListener listener) { this.listener = listener; }
    @Override protected void onFill() { listener.onAdReceive(java.util.Collections.singletonList(new com.daldeto.ad.ad.bean.ZFNativeAdInfo())); }
    @Override protected void onNoFill(com.daldeto.ad.exception.ZFAdError error) { if (listener != null) listener.onAdFailed(error); }
    public Context getContext() { return activity; }
}
