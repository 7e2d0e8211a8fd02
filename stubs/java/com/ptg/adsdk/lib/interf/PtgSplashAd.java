// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib.interf;
import android.app.Activity;
import android.view.ViewGroup;
import com.ptg.adsdk.lib.model.AdError;
public interface PtgSplashAd extends PtgAd {
    void setSplashInteractionListener(AdInteractionListener listener);
    void showAd(ViewGroup container, Activity activity);
    interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdSkip();
        void onAdTimeOver();
        void onRenderSuccess();
        void onRenderError(AdError error);
    }
}
