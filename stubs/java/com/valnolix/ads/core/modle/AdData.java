// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.modle;
import java.util.List;
public class AdData {
    public String adId;
    public Style style;
    public Material material;
    public AppInformation appInformation;
    public List<String> installTracking;
    public List<String> getDownloadSuccessTracking() { return null; }
    public List<String> getInstallStartTracking() { return null; }
    public static class Style { public int templateType; public boolean muted; public boolean loop; public int ratioWidth; public int ratioHeight; }
    public static class Material { public String title; public int materialType; public String videoUrl; public String coverUrl; public String imageUrl; public Object extraInfo; public String appName; public String iconUrl; public String logo; }
    public static class AppInformation { public String getAppPackageName() { return null; } }
}
