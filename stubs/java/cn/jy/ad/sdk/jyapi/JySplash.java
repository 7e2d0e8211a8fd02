// Stand-in for the JY ad SDK (cn.jy.ad.sdk), which no registry serves.
package cn.jy.ad.sdk.jyapi;
import android.view.ViewGroup;
public interface JySplash {
    int getEcpm();
    boolean isValid();
    void setAdInteractionListener(AdInteractionListener listener);
    void showAd(ViewGroup container);
    interface AdInteractionListener { void onAdShow(); void onAdExposure(); void onAdClicked(); void onAdClose(); }
}
