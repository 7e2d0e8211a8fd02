// Stand-in for the OneWay ad SDK (mobi.oneway), which no registry serves.
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.view.ViewGroup;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWSplashAd {
    private final OWSplashAdListener listener;
    public OWSplashAd(Activity activity, String placementId, OWSplashAdListener listener) { this.listener = listener; }
    public void loadSplashAd() { AdPlaceholder.post(() -> listener.onAdError(OnewaySdkError.NO_FILL, "no fill")); }
    public void showSplashAd(ViewGroup container) {}
    public int getEcpm() { return 0; }
}
