// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.ad.listener;
import com.daldeto.ad.ad.bean.ZFAdInfo;
import com.daldeto.ad.exception.ZFAdError;
public abstract class ZFSplashAdListener {
    public void onAdReceive(ZFAdInfo info) {}
    public void onAdFailed(ZFAdError error) {}
    public void onAdReady(ZFAdInfo info) {}
    public void onAdTick(long millisUntilFinished) {}
    public void onAdExpose(ZFAdInfo info) {}
    public void onAdClick(ZFAdInfo info) {}
    public void onAdSkip(ZFAdInfo info) {}
    public void onAdClose(ZFAdInfo info) {}
}
