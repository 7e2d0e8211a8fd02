/*
 * Wraps a Ptg native express ad so the WindMill mediation layer can treat it as a self-render
 * native ad. The constructor captures the Ptg ad, its advert data and a logo bitmap. The getters
 * translate that data into WindMill titles, images, pattern types and interaction types, and the
 * binding methods move Ptg views into host containers. setInteractionListener and
 * setDislikeInteractionCallback only store listeners. The Ptg listener installed in
 * bindViewForInteraction reads those fields when each event fires, so events reach the host only
 * once the listeners are set. destroy releases the Ptg ad and clears the shared fields.
 */
package com.velrilio.ptg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.czhj.sdk.common.utils.ImageManager;
import com.ptg.adsdk.lib.interf.NativeAdvertData;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.interf.PtgVideoAdListener;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.PtgImageInfo;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PtgNativeSelfRender extends WMNativeAdData {
    private final String TAG = "PtgNativeSelfRenderTag";

    /**
     * Advert data read from the Ptg ad once, at construction. It stays null when no ad was passed,
     * which sends the text getters to their empty-string branch and the image methods to their
     * empty results.
     */
    public NativeAdvertData tempNativeAdvertData;
    /**
     * The wrapped Ptg ad. Every video, view and binding call checks that it is non-null first, and
     * destroy sets it to null after destroying it.
     */
    public PtgNativeExpressAd tempNativeExpressAd;
    /**
     * Set by setInteractionListener. Passing null there keeps the previous listener instead of
     * clearing it.
     */
    public WMNativeAdData.NativeAdInteractionListener adInteractionListener;
    /**
     * Set by setDislikeInteractionCallback, which also ignores null. Only the Ptg dismiss event
     * reads it.
     */
    public WMNativeAdData.DislikeInteractionCallback dislikeInteractionCallback;
    /**
     * Loaded once here and returned unchanged by getAdLogo until destroy recycles it.
     */
    private Bitmap logoBitmap;
    /**
     * Supplies the ad info handed to host callbacks and receives the show, click and show-error
     * notifications for the mediation layer.
     */
    public WMCustomNativeAdapter customNativeAdapter;

    public PtgNativeSelfRender(Context context, PtgNativeExpressAd ptgNativeExpressAd, WMCustomNativeAdapter ptgCustomNativeAdapter) {
        PtgLogUtils.d(TAG, "PtgNativeSelfRender");
        this.tempNativeExpressAd = ptgNativeExpressAd;
        this.customNativeAdapter = ptgCustomNativeAdapter;
        if (tempNativeExpressAd != null) {
            this.tempNativeAdvertData = ptgNativeExpressAd.getAdvertData();
        }
        this.logoBitmap = PtgBitmapUtils.loadLogo();
    }

    @Override
    public void render() {
        PtgLogUtils.d(TAG, "render");
    }

    @Override
    public void startVideo() {
        // The base class runs first. The Ptg ad is told to start only when it reports itself as a
        // video ad.
        super.startVideo();
        PtgLogUtils.d(TAG, "startVideo");
        if (tempNativeExpressAd != null && tempNativeExpressAd.isVideo()) {
            tempNativeExpressAd.startVideo();
        }
    }

    @Override
    public void setInteractionListener(final WMNativeAdData.NativeAdInteractionListener nativeADEventListener) {
        PtgLogUtils.d(TAG, "setInteractionListener");
        if (nativeADEventListener != null) {
            this.adInteractionListener = nativeADEventListener;
        }
    }

    @Override
    public void setMediaListener(final WMNativeAdData.NativeADMediaListener nativeADMediaListener) {
        PtgLogUtils.d(TAG, "setMediaListener");
        if (tempNativeExpressAd != null && nativeADMediaListener != null) {
            // Forwards each Ptg video callback to the matching WindMill callback. Progress updates
            // are dropped.
            tempNativeExpressAd.setVideoAdListener(new PtgVideoAdListener() {
                @Override
                public void onVideoStart() {
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (nativeADMediaListener != null) {
                        nativeADMediaListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(int code, String message) {
                    if (nativeADMediaListener != null) {
                        // The Ptg code and message are not passed on. The host always receives the
                        // generic WindMill play error.
                        nativeADMediaListener.onVideoError(WindMillError.ERROR_AD_PLAY);
                    }
                }

                @Override
                public void onVideoProgressUpdate(long currentPosition, long duration) {

                }
            });
        }
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, final DislikeInteractionCallback dislikeInteractionCallback) {
        PtgLogUtils.d(TAG, "setDislikeInteractionCallback");
        if (dislikeInteractionCallback != null) {
            this.dislikeInteractionCallback = dislikeInteractionCallback;
        }
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender renderer) {
        PtgLogUtils.d(TAG, "connectAdToView");
        if (renderer != null) {
            // The pattern type from getAdPatternType decides which layout the renderer builds, for
            // example 4 for a video ad.
            int patternType = getAdPatternType();
            View adView = renderer.createView(activity, patternType);
            // The renderer fills its view from this object's getters before the Ptg ad is
            // rendered. Nothing happens at all when the renderer is null.
            renderer.renderAdView(adView, this);
            if (tempNativeExpressAd != null) {
                tempNativeExpressAd.render();
                View mView = this.tempNativeExpressAd.getExpressAdView();
                if (container != null && mView != null) {
                    // Clears the container so the Ptg express view is its only child. That view
                    // fills the width and wraps its height.
                    container.removeAllViews();
                    container.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    @Override
    public final void bindViewForInteraction(Context context, View container, List<View> clickViews, List<View> creativeViews, View dislikeView) {
        // Ptg registration needs a ViewGroup. Any other container, or a missing Ptg ad, returns
        // before views are registered or the Ptg listener is installed.
        boolean bl = container instanceof ViewGroup;
        PtgLogUtils.d(TAG, "bindViewForInteraction " + bl);
        if (tempNativeExpressAd == null) {
            return;
        }
        if (!bl) {
            return;
        }
        if (clickViews != null && creativeViews != null && !creativeViews.isEmpty()) {
            // Merges the creative views into the caller's click list so they also take clicks. For
            // example, clickViews [title] and creativeViews [image] become [title, image]. A null
            // clickViews is passed on unchanged.
            clickViews.addAll(creativeViews);
        }
        tempNativeExpressAd.registerAdvertViews((ViewGroup) container, clickViews, creativeViews, dislikeView);
        // The anonymous listener reads the outer fields at event time. Listeners set after binding
        // are therefore still used, and after destroy the callbacks find nulls and do nothing
        // beyond logging.
        tempNativeExpressAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                PtgLogUtils.d(TAG, "onAdShow");
                if (adInteractionListener != null && customNativeAdapter != null) {
                    // Show is reported twice: to the host listener with fresh ad info, and to the
                    // adapter. The host half needs both the listener and the adapter.
                    adInteractionListener.onADExposed(customNativeAdapter.getAdInFo(PtgNativeSelfRender.this));
                }
                if (customNativeAdapter != null) {
                    customNativeAdapter.callNativeAdShow(PtgNativeSelfRender.this);
                }
            }

            @Override
            public void onAdClicked() {
                PtgLogUtils.d(TAG, "onAdClicked");
                if(adInteractionListener != null && customNativeAdapter != null) {
                    adInteractionListener.onADClicked(customNativeAdapter.getAdInFo(PtgNativeSelfRender.this));
                }
                if (customNativeAdapter != null) {
                    customNativeAdapter.callNativeAdClick(PtgNativeSelfRender.this);
                }
            }

            @Override
            public void onAdDismiss() {
                PtgLogUtils.d(TAG, "onAdDismiss");
                if(dislikeInteractionCallback != null) {
                    // A Ptg dismiss is reported as a dislike selection with fixed arguments.
                    dislikeInteractionCallback.onSelected(0,"fancy",true);
                }
            }

            @Override
            public void onRenderSuccess(View view) {
                PtgLogUtils.d(TAG, "onRenderSuccess");
            }

            @Override
            public void onRenderFail(AdError error) {
                PtgLogUtils.d(TAG, "onAdFailed");
                // A render failure reaches the host as the adapter play error carrying the Ptg
                // message. The adapter gets an error built by PtgAdapterProxy from the same
                // WindMill code and the Ptg error.
                if(adInteractionListener != null && customNativeAdapter != null) {
                    WindMillError aEmpty = WindMillError.ERROR_AD_ADAPTER_PLAY;
                    aEmpty.setMessage(error.getMessage());
                    adInteractionListener.onADError(customNativeAdapter.getAdInFo(PtgNativeSelfRender.this), aEmpty);
                }
                if (customNativeAdapter != null) {
                    WindMillError windMillError = WindMillError.ERROR_AD_ADAPTER_PLAY;
                    customNativeAdapter.callNativeAdShowError(PtgNativeSelfRender.this, PtgAdapterProxy.getAdapterError(windMillError.getErrorCode(), error));
                }
            }

        });
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageList, int emptyResId) {
        PtgLogUtils.d(TAG, "bindImageViews");
        // Returns with nothing bound when there is no Ptg ad, no advert data or no image views.
        if (tempNativeExpressAd == null || imageList.isEmpty() || tempNativeAdvertData == null) return;
        List<PtgImageInfo> tempList = tempNativeAdvertData.getImageList();
        if (tempList != null && !tempList.isEmpty()){
            if ("306".equals(tempNativeAdvertData.getStyle())) {
                // Style "306" binds images pairwise up to the shorter list. With 3 image views and
                // 2 Ptg images, tempSize is 2 and the third view is left untouched. Entries with
                // an empty URL leave their view as it was.
                int tempSize = Math.min(imageList.size(), tempList.size());
                for (int index = 0; index < tempSize; index++) {
                    PtgImageInfo itemInfo = tempList.get(index);
                    String tempPath = itemInfo.getImageUrl();
                    if (!TextUtils.isEmpty(tempPath)) {
                        ImageManager.with(context).load(tempPath).placeholder(emptyResId).error(emptyResId).into(imageList.get(index));
                    }
                }
            } else {
                // Every other style loads only the first Ptg image into the first view, with the
                // same placeholder and error resource.
                ImageManager.with(context).load(tempList.get(0).getImageUrl()).placeholder(emptyResId).error(emptyResId).into(imageList.get(0));
            }
        }
    }

    @Override
    public void bindMediaView(Context context, ViewGroup viewGroup) {
        PtgLogUtils.d(TAG, "bindMediaView");
        if (tempNativeExpressAd != null && viewGroup != null) {
            View mVideoView = tempNativeExpressAd.getMediaView();
            if (mVideoView != null) {
                // Detaches the media view from any current parent first, because Android's addView
                // throws if the child already has a parent.
                if (mVideoView.getParent() != null) {
                    ViewGroup parent = (ViewGroup)mVideoView.getParent();
                    parent.removeView(mVideoView);
                }
                // Clears the target so the Ptg media view is its only child.
                viewGroup.removeAllViews();
                viewGroup.addView(mVideoView);
            }
        }
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
        PtgLogUtils.d(TAG, "pauseVideo");
        // Like startVideo, this runs the base class first and touches the Ptg ad only when it is a
        // video ad.
        if (tempNativeExpressAd != null && tempNativeExpressAd.isVideo()) {
            tempNativeExpressAd.pauseVideo();
        }
    }

    @Override
    public String getTitle() {
        PtgLogUtils.d(TAG, "getTitle");
        return tempNativeAdvertData != null ? tempNativeAdvertData.getTitle() : "";
    }

    @Override
    public String getCTAText() {
        PtgLogUtils.d(TAG, "getCTAText");
        // Always empty: no call-to-action text is read from the Ptg data.
        return "";
    }

    @Override
    public String getDesc() {
        PtgLogUtils.d(TAG, "getDesc");
        return tempNativeAdvertData != null ? tempNativeAdvertData.getDesc() : "";
    }

    @Override
    public boolean isExpressAd() {
        PtgLogUtils.d(TAG, "isExpressAd");
        // Reported as non-express. getExpressAdView also returns null, so the Ptg express view is
        // reached only through connectAdToView.
        return false;
    }

    @Override
    public View getExpressAdView() {
        PtgLogUtils.d(TAG, "getExpressAdView");
        return null;
    }

    @Override
    public int getInteractionType() {
        PtgLogUtils.d(TAG, "getInteractionType");
        if (tempNativeAdvertData != null) {
            // map the Ptg action code to the WindMill interaction type
            switch (tempNativeAdvertData.getAction()) {
                // Action 0 becomes 1 and action 1 becomes 2. Any other action, or missing data,
                // falls through to 0.
                case 0:
                    return 1;
                case 1:
                    return 2;
            }
        }
        return 0;
    }

    @Override
    public WMNativeAdData.CustomizeVideo getCustomizeVideo() {
        // No override behaviour; delegates to the base class.
        return super.getCustomizeVideo();
    }

    @Override
    public int getAdPatternType() {
        PtgLogUtils.d(TAG, "getAdPatternType");
        if(tempNativeAdvertData != null) {
            // The video check comes before the style check, so a video ad with style "306" yields
            // 4, not 3.
            if(tempNativeExpressAd.isVideo()) {
                return 4;
            }
            // map the Ptg style code to the WindMill pattern type
            String tempStyle = tempNativeAdvertData.getStyle();
            // "306" yields 3, "304" or "305" yields 1, and any other style, including null, yields
            // 2. Missing data yields 0.
            if("306".equals(tempStyle)) {
                return 3;
            } else if("304".equals(tempStyle) || "305".equals(tempStyle)) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    @Override
    public int getNetworkId() {
        int networkId = 0;
        if (customNativeAdapter != null) {
            // Taken from the adapter's ad info for this object. It is 0 when there is no adapter,
            // as after destroy.
            networkId = customNativeAdapter.getAdInFo(this).getNetworkId();
        }
        PtgLogUtils.d(TAG, "getNetworkId:" + networkId);
        return networkId;
    }

    @Override
    public Object getOriginNativeAdData() {
        // The raw Ptg ad, which is null after destroy.
        return this.tempNativeExpressAd;
    }

    @Override
    public String getIconUrl() {
        PtgLogUtils.d(TAG, "getIconUrl");
        // The Ptg logo URL serves as the icon URL.
        return tempNativeAdvertData != null ? tempNativeAdvertData.getLogo() : "";
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {
        // The download listener is ignored and not stored.
        PtgLogUtils.d(TAG, "setDownloadListener");
    }

    @Override
    public boolean isNativeDrawAd() {
        PtgLogUtils.d(TAG, "isNativeDrawAd");
        return false;
    }

    @Override
    public List<String> getImageUrlList() {
        PtgLogUtils.d(TAG, "getImageUrlList");
        // Always empty, even when getImageList returns images.
        return Collections.emptyList();
    }

    @Override
    public List<WMImage> getImageList() {
        PtgLogUtils.d(TAG, "getImageList");
        if (tempNativeAdvertData != null) {
            List<PtgImageInfo> tempList = tempNativeAdvertData.getImageList();
            if (tempList != null && !tempList.isEmpty()) {
                List<WMImage> mImageList = new ArrayList<>();
                for (final PtgImageInfo imageInfo : tempList) {
                    // Each WMImage reads through to its captured PtgImageInfo on every call and
                    // always reports itself valid.
                    WMImage item = new WMImage() {
                        @Override
                        public String getImageUrl() {
                            return imageInfo.getImageUrl();
                        }

                        @Override
                        public int getWidth() {
                            return imageInfo.getWidth();
                        }

                        @Override
                        public int getHeight() {
                            return imageInfo.getHeight();
                        }

                        @Override
                        public boolean isValid() {
                            return true;
                        }
                    };
                    mImageList.add(item);
                }
                // Builds a new list on every call, one entry per Ptg image and in the same order.
                return mImageList;
            }
        }
        return Collections.emptyList();
    }

    @Override
    public void destroy() {
        // After destroy, the Ptg ad, its data and all listeners are null, so every getter returns
        // its empty default and the binding methods do nothing. The logo bitmap is recycled and
        // the logoBitmap field is cleared, so getAdLogo returns null.
        PtgLogUtils.d(TAG, "destroy");
        if (tempNativeExpressAd != null) {
            tempNativeExpressAd.destroy();
            tempNativeExpressAd = null;
        }
        tempNativeAdvertData = null;
        adInteractionListener = null;
        customNativeAdapter = null;
        dislikeInteractionCallback = null;
        PtgBitmapUtils.recycleBitmap(logoBitmap);
        logoBitmap = null;
    }

    @Override
    public Bitmap getAdLogo() {
        PtgLogUtils.d(TAG, "getAdLogo");
        return logoBitmap;
    }
}
