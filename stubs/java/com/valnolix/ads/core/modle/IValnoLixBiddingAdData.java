// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.modle;
public interface IValnoLixBiddingAdData {
    int getEcpm();
    void notifyWin(float price);
    void notifyLoss(float price, LOSS_REASON reason, String extra);
    enum LOSS_REASON { PRICE_FILTER, OTHER }
}
