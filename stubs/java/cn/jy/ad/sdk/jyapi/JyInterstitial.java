// Stand-in for the JY ad SDK (cn.jy.ad.sdk), which no registry serves.
package cn.jy.ad.sdk.jyapi;
import android.app.Activity;
public interface JyInterstitial {
    int getEcpm();
    boolean isValid();
    void setAdInteractionListener(AdInteractionListener listener);
    void showAd(Activity activity);
    interface AdInteractionListener { void onAdShow(); void onAdClicked(); void onAdClose(); }
}
