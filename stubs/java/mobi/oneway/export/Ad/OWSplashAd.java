// Stand-in for the OneWay ad SDK (mobi.oneway), which no registry serves.
package mobi.oneway.export.Ad;
import android.app.Activity;
import android.view.ViewGroup;
import mobi.oneway.export.AdListener.OWSplashAdListener;
public class OWSplashAd {
    public OWSplashAd(Activity activity, String placementId, OWSplashAdListener listener) {}
    public void loadSplashAd() {}
    public void showSplashAd(ViewGroup container) {}
    public int getEcpm() { return 0; }
}
