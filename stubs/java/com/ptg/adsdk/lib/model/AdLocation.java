// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib.model;
public class AdLocation {
    public void setLatitude(double latitude) {}
    public void setLongitude(double longitude) {}
}
