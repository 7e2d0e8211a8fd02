// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib.interf;
import com.ptg.adsdk.lib.model.AdBidLossReason;
public interface PtgAd {
    boolean isReady();
    void destroy();
    long getEcpm();
    void notifyBidWin(double price, double secondPrice);
    void notifyBidLoss(AdBidLossReason reason);
}
