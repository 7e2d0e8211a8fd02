/*
 * Wraps one loaded ValnoLix native ad as a WindMill self-rendered native ad: getters copy the
 * title, description, image URLs and logo from the wrapped ad, and fixed values fill the rest.
 * connectAdToView has the host's render build and fill a view and places it in the container.
 * bindViewForInteraction registers the clickable views with the wrapped ad and installs an event
 * listener. That listener forwards clicks and exposures to both the interaction listener and the
 * adapter, and turns close and show-error events into a dislike selection. Pause, resume and
 * destroy go straight to the wrapped ad.
 */
package com.jt.tobid.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valnolix.ads.core.modle.AdError;
import com.valnolix.ads.core.nativead.ValnoLixNativeAdData;
import com.valnolix.ads.core.nativead.NativeAdEventListener;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Non-express native ad backed by a ValnoLix native ad, exposing its title, description, images and
 * logo and relaying its events to the WindMill adapter.
 */
public class JTNativeAdData extends WMNativeAdData {
    /**
     * May be null; every accessor checks it and falls back to null, an empty string, the
     * superclass or no action.
     */
    private final ValnoLixNativeAdData nativeAd;
    /**
     * Receives click and show notifications and supplies the ad info, channel id and context; it
     * is null-checked before each use.
     */
    private final WMCustomNativeAdapter adapter;
    private DislikeInteractionCallback dislikeCallback;
    private NativeAdInteractionListener nativeAdListener;
    /**
     * Always this object; kept in a field so the anonymous event listener can pass the ad itself
     * to the adapter.
     */
    private final WMNativeAdData nativeAdData;
    /**
     * Holds the activity from connectAdToView without keeping it alive; only connectAdToView reads
     * it.
     */
    private WeakReference<Activity> activityWeakReference;

    public JTNativeAdData(ValnoLixNativeAdData nativeAd, WMCustomNativeAdapter adapter) {
        this.nativeAd = nativeAd;
        this.adapter = adapter;
        this.nativeAdData = this;
    }

    @Override
    public int getAdPatternType() {
        // The same value is passed to render.createView in connectAdToView to choose the view
        // layout.
        return 2;
    }

    @Override
    public boolean isExpressAd() {
        return false;
    }

    @Override
    public String getTitle() {
        return nativeAd != null ? nativeAd.getTitle() : null;
    }

    @Override
    public String getDesc() {
        return nativeAd != null ? nativeAd.getDescription() : null;
    }

    @Override
    public List<WMImage> getImageList() {
        // Returns null rather than an empty list when the ad or its URL list is null or empty;
        // otherwise returns one image per URL, in the same order.
        if (nativeAd != null && nativeAd.getImgUrls() != null && nativeAd.getImgUrls().size() != 0) {
            List<String> imgUrls = nativeAd.getImgUrls();
            List<WMImage> wmImages = new ArrayList<>(imgUrls.size());
            for (int i = 0; i < imgUrls.size(); i++) {
                wmImages.add(createImage(imgUrls.get(i)));
            }
            return wmImages;
        }
        return null;
    }

    private WMImage createImage(String imgUrl) {
        // Each image reports itself valid, with width and height 0, so only the URL carries
        // information.
        return new WMImage() {
            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public String getImageUrl() {
                return imgUrl;
            }

            @Override
            public int getHeight() {
                return 0;
            }

            @Override
            public int getWidth() {
                return 0;
            }
        };
    }

    // Loads the first image into the first view; the int is used as placeholder and error image
    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int imgUrlIndex) {
        // A null ad, no views, no URLs or a blank first URL leave the views untouched; further
        // views and URLs are ignored.
        if (nativeAd != null && !imageViews.isEmpty() && nativeAd.getImgUrls() != null
                && !nativeAd.getImgUrls().isEmpty()) {
            String url = nativeAd.getImgUrls().get(0);
            if (!TextUtils.isEmpty(url)) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(imgUrlIndex);
                requestOptions.error(imgUrlIndex);
                Glide.with(context)
                        .load(url)
                        .apply(requestOptions)
                        .into(imageViews.get(0));
            }
        }
    }

    @Override
    public void bindMediaView(Context context, ViewGroup container) {
    }

    //    将广告视图注册到广告容器，并记录容器内可点击的视图区域
    @Override
    public void bindViewForInteraction(Context context, View container, List<View> clickViews, List<View> creativeViews, View closeView) {
        if (nativeAd != null) {
            // The callbacks read nativeAdListener and dislikeCallback when each event fires, so
            // those can still be set after binding.
            nativeAd.setNativeAdEventListener(new NativeAdEventListener() {
                @Override
                public void onAdClicked() {
                    Log.e(JTNativeAdData.class.getSimpleName(), "onAdClicked ");
                    // Clicks and exposures go to the interaction listener first and then to the
                    // adapter; each step is skipped on its own when its target is null.
                    if (nativeAdListener != null && adapter != null) {
                        nativeAdListener.onADClicked(adapter.getAdInFo());
                    }
                    if (adapter != null)
                        adapter.callNativeAdClick(nativeAdData);
                }

                @Override
                public void onAdExposed() {
                    Log.e(JTNativeAdData.class.getSimpleName(), "onAdExposed ");
                    if (nativeAdListener != null && adapter != null) {
                        nativeAdListener.onADExposed(adapter.getAdInFo());
                    }
                    if (adapter != null)
                        adapter.callNativeAdShow(nativeAdData);
                }

                @Override
                public void onAdClose() {
                    Log.e(JTNativeAdData.class.getSimpleName(), "onAdClose ");
                    // A close and a show error are both reported as the user picking option 0 with
                    // the close label, with the third argument true.
                    if (dislikeCallback != null) {
                        dislikeCallback.onSelected(0, "关闭", true);
                    }
                }

                @Override
                public void onShowError(AdError adError) {
                    Log.e(JTNativeAdData.class.getSimpleName(), "error code:" + adError.getCode() + "; message:" + adError.getMessage());
                    if (dislikeCallback != null) {
                        dislikeCallback.onSelected(0, "关闭", true);
                    }
                }
            });

            // Click views and creative views are merged into one list, click views first, so the
            // wrapped ad treats all of them as clickable; null lists are skipped. container must
            // be a ViewGroup or the cast below throws.
            List<View> clickAbleViews = new ArrayList<>();
            if (clickViews != null) {
                clickAbleViews.addAll(clickViews);
            }
            if (creativeViews != null) {
                clickAbleViews.addAll(creativeViews);
            }
            nativeAd.bindAdToView(context, (ViewGroup) container, clickAbleViews, closeView);
        }
    }

    //    连接广告view到广告容器
    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer adContainerView, WMNativeAdRender render) {
        this.activityWeakReference = new WeakReference<>(activity);
        if (render != null) {
            // The render builds a view for the pattern type from getAdPatternType, then fills it
            // from this ad's getters.
            View view = render.createView(this.activityWeakReference.get(), this.getAdPatternType());
            render.renderAdView(view, this);
            if (adContainerView != null) {
                // Existing children are removed so the container holds only this ad, laid out at
                // full width (MATCH_PARENT) and content height (WRAP_CONTENT).
                adContainerView.removeAllViews();
                adContainerView.addView(view, new ViewGroup.LayoutParams(-1, -2));
            }
        }

    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener interactionListener) {
        this.nativeAdListener = interactionListener;
    }

    @Override
    public void setDownloadListener(AppDownloadListener downloadListener) {
    }

    @Override
    public String getCTAText() {
        // The same call-to-action text is returned for every ad.
        return "查看详情";
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public int getNetworkId() {
        // 0 when no adapter is set.
        return adapter != null ? adapter.getChannelId() : 0;
    }

    @Override
    public String getIconUrl() {
        // The wrapped ad's logo URL doubles as the icon; an empty string, not null, is returned
        // when no ad is wrapped.
        if (nativeAd != null) {
            return nativeAd.getLogoUrl();
        }
        return "";
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }


    @Override
    public View renderShakeView(int adWidth, int adHeight, AdShakeViewListener adShakeViewListener) {
        Log.i(JTNativeAdData.class.getSimpleName(), "renderShakeView");
        // The shake view comes from the wrapped ad, built with the adapter's context; the
        // requested size and listener are used only by the superclass fallback.
        if (nativeAd != null && adapter != null) {
            return nativeAd.getShakeView(adapter.getContext());
        }
        return super.renderShakeView(adWidth, adHeight, adShakeViewListener);
    }

    @Override
    public void render() {
    }

    /**
     * 销毁广告相关资源
     */
    @Override
    public void destroy() {
        Log.i(JTNativeAdData.class.getSimpleName(), "destroy");
        // Only the wrapped ad is released; the listeners and callback stored here are kept.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * 暂停视频播放
     */
    @Override
    public void pauseVideo() {
        Log.i(JTNativeAdData.class.getSimpleName(), "pauseVideo");
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    /**
     * 继续视频播放
     */
    @Override
    public void resumeVideo() {
        Log.i(JTNativeAdData.class.getSimpleName(), "resumeVideo");
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {
        // The activity is not kept; only the callback is stored, to be invoked by close and
        // show-error events.
        this.dislikeCallback = dislikeInteractionCallback;
    }

    @Override
    public View getExpressAdView() {
        return null;
    }
}
