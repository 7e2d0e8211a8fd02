// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.nativead;
import com.valnolix.ads.core.modle.AdError;
import java.util.List;
public interface ValnoLixNativeAdLoadListener {
    void onAdLoadSuccess(List<ValnoLixNativeAdData> ads);
    void onAdLoadFail(AdError error);
}
