// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib.interf;
import android.app.Activity;
import com.ptg.adsdk.lib.model.AdError;
public interface PtgInteractionAd extends PtgAd {
    void setAdInteractionListener(AdInteractionListener listener);
    void showInteractionAd(Activity activity);
    interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdDismiss();
        void onRenderError(AdError error);
    }
}
