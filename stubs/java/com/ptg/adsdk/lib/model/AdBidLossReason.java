// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib.model;
import java.util.Map;
public class AdBidLossReason {
    public void setLossCode(String code) {}
    public void setWinAdnId(String id) {}
    public void setWinPrice(double price) {}
    public void setExtraParams(Map<String, String> params) {}
}
