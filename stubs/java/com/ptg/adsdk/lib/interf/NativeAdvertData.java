// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib.interf;
import com.ptg.adsdk.lib.model.PtgImageInfo;
import java.util.List;
public interface NativeAdvertData {
    String getTitle();
    String getDesc();
    String getLogo();
    String getStyle();
    int getAction();
    List<PtgImageInfo> getImageList();
}
