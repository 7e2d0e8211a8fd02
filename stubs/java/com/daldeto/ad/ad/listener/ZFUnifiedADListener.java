// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.ad.listener;
import com.daldeto.ad.ad.bean.ZFUnifiedAdInfo;
public abstract class ZFUnifiedADListener {
    public void onADLoaded(ZFUnifiedAdInfo info) {}
    public void onAdExpose(ZFUnifiedAdInfo info) {}
    public void onAdClick(ZFUnifiedAdInfo info, String url) {}
    public void onAdClose(ZFUnifiedAdInfo info) {}
}
