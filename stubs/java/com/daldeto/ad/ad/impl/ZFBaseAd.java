// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.ad.impl;

import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.daldeto.ad.ZFAdSdk;
import com.daldeto.ad.exception.ZFAdError;

public abstract class ZFBaseAd {
    private boolean released;
    protected String adId;
    public void setZFAdId(String adId) { this.adId = adId; }
    public void loadZFAd() {
        AdPlaceholder.post(() -> {
            if (ZFAdSdk.getInstance().isInited() && AdPlaceholder.has(adId)) onFill();
            else onNoFill(new ZFAdError(40001, "no ad for " + adId));
        });
    }
    protected void onFill() { onNoFill(new ZFAdError(40001, "no ad for " + adId)); }
    protected void onNoFill(ZFAdError error) {}
    public int getZFBidPrice() { return 0; }
    public void sendZFWinNotice(int price) {}
    public void sendZFLossNotice(int price) {}
    public void release() { released = true; }
    public boolean isReleased() { return released; }
}
