// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.ad.listener;
import com.daldeto.ad.ad.bean.ZFAdInfo;
import com.daldeto.ad.exception.ZFAdError;
public abstract class ZFRewardVideoAdListener {
    public void onAdReceive(ZFAdInfo info) {}
    public void onAdFailed(ZFAdError error) {}
    public void onAdExpose(ZFAdInfo info) {}
    public void onAdClick(ZFAdInfo info) {}
    public void onAdClose(ZFAdInfo info) {}
    public void onAdReward() {}
}
