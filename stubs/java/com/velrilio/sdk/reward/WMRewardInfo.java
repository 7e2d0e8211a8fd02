// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.reward;

public class WMRewardInfo {
    private final boolean verified;
    public WMRewardInfo(boolean verified) { this.verified = verified; }
    public boolean isReward() { return verified; }
}
