// Stand-in for the OneWay ad SDK (mobi.oneway), which no registry serves.
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.view.ViewGroup;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWSplashAd {
    private final Activity activity;
    private final String placementId;
    private final OWSplashAdListener listener;
    public OWSplashAd(Activity activity, String placementId, OWSplashAdListener listener) { this.activity = activity; this.placementId = placementId; this.listener = listener; }
    public void loadSplashAd() {
        AdPlaceholder.post(() -> { if (AdPlaceholder.has(placementId)) listener.onAdReady(); else listener.onAdError(OnewaySdkError.NO_FILL, "no ad for " + placementId); });
    }
    public void showSplashAd(ViewGroup container) {
        container.addView(AdPlaceholder.view(activity, listener::onAdClick, listener::onAdFinish));
        listener.onAdShow();
    }
    public int getEcpm() { return 0; }
}
