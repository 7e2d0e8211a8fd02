// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.ad.listener;
import com.daldeto.ad.ad.bean.ZFNativeAdInfo;
import com.daldeto.ad.exception.ZFAdError;
import java.util.List;
public abstract class ZFNativeAdListener {
    public void onAdReceive(List<ZFNativeAdInfo> list) {}
    public void onAdFailed(ZFAdError error) {}
    public void onRenderFailed(ZFNativeAdInfo info, ZFAdError error) {}
    public void onAdExpose(ZFNativeAdInfo info) {}
    public void onAdClick(ZFNativeAdInfo info) {}
    public void onAdClick(ZFNativeAdInfo info, String url) {}
    public void onAdClose(ZFNativeAdInfo info) {}
}
