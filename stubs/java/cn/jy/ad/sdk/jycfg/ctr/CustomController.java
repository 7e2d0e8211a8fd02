// Stand-in for the JY ad SDK (cn.jy.ad.sdk), which no registry serves.
package cn.jy.ad.sdk.jycfg.ctr;
import java.util.List;
public abstract class CustomController {
    public boolean isCanUsePhoneState() { return true; }
    public String getImei() { return null; }
    public String getOaid() { return null; }
    public boolean isCanUseLocation() { return true; }
    public JyLocation getLocation() { return null; }
    public boolean isCanUseWifiState() { return true; }
    public String getMacAddress() { return null; }
    public boolean isCanUseAndroidId() { return true; }
    public boolean isCanReadInstalledPackages() { return true; }
    public List<String> getInstalledPackages() { return null; }
}
