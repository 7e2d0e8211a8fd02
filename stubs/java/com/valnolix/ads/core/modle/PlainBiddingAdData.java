// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.modle;

/** The bid of a placeholder ad: no price. */
public class PlainBiddingAdData implements IValnoLixBiddingAdData {
    public int getEcpm() { return 0; }
    public void notifyWin(float price) {}
    public void notifyLoss(float price, LOSS_REASON reason, String extra) {}
}
