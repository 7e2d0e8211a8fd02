// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.models;

public class AdInfo {
    private final int networkId;
    private final String eCPM;
    public AdInfo(int networkId, String eCPM) { this.networkId = networkId; this.eCPM = eCPM; }
    public String geteCPM() { return eCPM; }
    public int getNetworkId() { return networkId; }
}
