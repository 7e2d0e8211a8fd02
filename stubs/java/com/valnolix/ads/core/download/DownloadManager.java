// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.download;
import com.valnolix.ads.core.modle.AdData;
public class DownloadManager {
    public static DownloadManager instance = new DownloadManager();
    public AdData getCurrentAd() { return null; }
}
