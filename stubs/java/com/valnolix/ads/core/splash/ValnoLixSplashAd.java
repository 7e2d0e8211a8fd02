// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.splash;
import android.content.Context;
import android.view.ViewGroup;
import com.valnolix.ads.core.ValnoLixAdSlot;
public class ValnoLixSplashAd {
    public ValnoLixSplashAd(Context context, ValnoLixAdSlot slot, ValnoLixSplashListener listener) {}
    public void loadAd() {}
    public void show(ViewGroup container) {}
    public void destroy() {}
}
