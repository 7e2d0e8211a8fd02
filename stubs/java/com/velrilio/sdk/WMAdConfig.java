// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk;
public class WMAdConfig {
    public WMCustomController getCustomController() { return null; }
}
