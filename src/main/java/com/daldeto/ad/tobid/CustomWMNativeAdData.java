/*
 * Provides empty defaults for the WMNativeAdData methods it overrides, so concrete native ad data
 * classes need to override only what their ad form actually supplies. Its getters return null,
 * false or 0, and its render, bind, connect and listener-setter methods do nothing. A subclass
 * that leaves a method alone therefore reports "no value" rather than failing.
 */
package com.daldeto.ad.tobid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.List;

public abstract class CustomWMNativeAdData extends WMNativeAdData {

    @Override
    public String getTitle() {
        // Returns null, so a subclass without a title exposes none to the platform.
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getCTAText() {
        return null;
    }

    @Override
    public boolean isNativeDrawAd() {
        // Defaults to not being a draw-style native ad.
        return false;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public List getImageUrlList() {
        return null;
    }

    @Override
    public int getAdPatternType() {
        // Returns 0 unless a subclass supplies its own pattern type.
        return 0;
    }

    @Override
    public void render() {
    }

    @Override
    public View getExpressAdView() {
        // Null means no express view unless a subclass provides one.
        return null;
    }

    @Override
    public void setMediaListener(NativeADMediaListener mediaListener) {
    }

    @Override
    public void setDownloadListener(AppDownloadListener downloadListener) {
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageContainers, int logoResId) {
    }

    @Override
    public void bindMediaView(Context context, ViewGroup container) {
    }

    @Override
    public void bindViewForInteraction(Context context, View containerView, List<View> clickableViews, List<View> creativeViews, View dislikeView) {
    }

    /**
     * Does nothing by default, so a subclass that does not override this method never attaches its
     * ad to the platform's container.
     */
    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {
    }
}
