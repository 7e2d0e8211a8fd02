// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib.interf;
import com.ptg.adsdk.lib.model.AdLocation;
import java.util.List;
public abstract class PtgCustomController {
    public boolean isAllowSDKObtainAndroidId() { return true; }
    public boolean isAllowSDKInstallList() { return true; }
    public boolean isAllowSDKObtainLocation() { return true; }
    public boolean isAllowSDKObtainOaId() { return true; }
    public boolean isAllowSDKObtainWifiState() { return true; }
    public boolean isAllowSDKObtainWriteExternal() { return true; }
    public String getMediaDeviceOaId() { return null; }
    public AdLocation getMediaLocation() { return null; }
    public String getMediaMacAddress() { return null; }
    public String getMediaDeviceImei() { return null; }
    public String getMediaAndroidId() { return null; }
    public List<String> getMediaInstalledPackages() { return null; }
}
