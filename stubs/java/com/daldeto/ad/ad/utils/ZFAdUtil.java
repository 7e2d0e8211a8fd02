// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.ad.utils;
import android.app.Activity;
import android.view.ViewGroup;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.daldeto.ad.ad.bean.ZFNativeAdInfo;
import com.daldeto.ad.ad.listener.ZFNativeAdListener;
public class ZFAdUtil {
    public static void showZFNaiveAd(ViewGroup container, ZFNativeAdInfo info) { container.addView(AdPlaceholder.view(container.getContext(), null, null)); }
    public static void setIsViewBottomCloseView(boolean bottom) {}
    public static void showZFNativeAdConvenient(Activity activity, ZFNativeAdInfo info, boolean closeable, ZFNativeAdListener listener) {}
}
