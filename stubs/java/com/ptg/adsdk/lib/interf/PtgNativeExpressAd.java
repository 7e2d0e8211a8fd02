// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib.interf;
import android.view.View;
import android.view.ViewGroup;
import com.ptg.adsdk.lib.model.AdError;
import java.util.List;
public interface PtgNativeExpressAd extends PtgAd {
    void setExpressInteractionListener(AdInteractionListener listener);
    void render();
    View getExpressAdView();
    NativeAdvertData getAdvertData();
    boolean isVideo();
    void startVideo();
    void pauseVideo();
    void setVideoAdListener(PtgVideoAdListener listener);
    void registerAdvertViews(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView);
    View getMediaView();
    interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdDismiss();
        void onRenderSuccess(View view);
        void onRenderFail(AdError error);
    }
}
