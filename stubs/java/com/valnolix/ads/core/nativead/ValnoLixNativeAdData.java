// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.nativead;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.valnolix.ads.core.modle.IValnoLixBiddingAdData;
import java.util.List;
public abstract class ValnoLixNativeAdData implements IValnoLixBiddingAdData {
    public abstract String getTitle();
    public abstract String getDescription();
    public abstract List<String> getImgUrls();
    public abstract String getLogoUrl();
    public abstract void setNativeAdEventListener(NativeAdEventListener listener);
    public abstract void bindAdToView(Context context, ViewGroup container, List<View> clickViews, View closeView);
    public abstract View getShakeView(Context context);
    public abstract void onPause();
    public abstract void onResume();
    public abstract void destroy();
}
