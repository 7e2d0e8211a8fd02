// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.ad.impl;

import android.app.Activity;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.daldeto.ad.ad.bean.ZFAdInfo;
import com.daldeto.ad.ad.listener.ZFRewardVideoAdListener;
import com.daldeto.ad.exception.ZFAdError;

public class ZFRewardVideoAd extends ZFBaseAd {
    private final Activity activity;
    private final ZFAdInfo info = new ZFAdInfo();
    private ZFRewardVideoAdListener listener;
    public ZFRewardVideoAd(Activity activity) { this.activity = activity; }
    public void setZFAdListener(ZFRewardVideoAdListener listener) { this.listener = listener; }
    public void doNoShow() {}
    @Override protected void onFill() { listener.onAdReceive(info); }
    @Override protected void onNoFill(ZFAdError error) { listener.onAdFailed(error); }
    public void showAd() {
        AdPlaceholder.show(activity, () -> listener.onAdClick(info), () -> { listener.onAdReward(); listener.onAdClose(info); });
        listener.onAdExpose(info);
    }
}
