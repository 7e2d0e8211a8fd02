// Stand-in for the JY ad SDK (cn.jy.ad.sdk), which no registry serves.
package cn.jy.ad.sdk.jyapi;
import android.view.View;
public interface JyNativeExpress {
    View getAdView();
    int getEcpm();
    void destroy();
}
