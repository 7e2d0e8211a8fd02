// Stand-in for the Octopus ad SDK (renamed com.alratec.ad), which no registry serves.
package com.alratec.ad;
public abstract class OctopusAdSdkController {
    public boolean isCanUsePhoneState() { return true; }
    public String getImei() { return null; }
    public String getOaid() { return null; }
}
