// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.ad.impl;

import android.app.Activity;
import android.view.ViewGroup;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.daldeto.ad.ad.bean.ZFAdInfo;
import com.daldeto.ad.ad.listener.ZFBannerAdListener;
import com.daldeto.ad.exception.ZFAdError;

public class ZFBannerAd extends ZFBaseAd {
    private final Activity activity;
    private final ViewGroup container;
    private final ZFAdInfo info = new ZFAdInfo();
    private ZFBannerAdListener listener;
    public ZFBannerAd(Activity activity, ViewGroup container, boolean autoShow) { this.activity = activity; this.container = container; }
    public void setZFAdListener(ZFBannerAdListener listener) { this.listener = listener; }
    @Override protected void onFill() {
        container.addView(AdPlaceholder.view(activity, () -> listener.onAdClick(info), () -> listener.onAdClose(info)));
        listener.onAdReceive(info);
        listener.onAdExpose(info);
    }
    @Override protected void onNoFill(ZFAdError error) { if (listener != null) listener.onAdFailed(error); }
}
