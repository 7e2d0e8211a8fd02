/*
 * Wraps a PTG express native ad as WindMill native ad data that is always treated as an express
 * ad, where the ad draws its own view. The content getters return empty strings, empty lists, zero
 * or null, and the bind and connect methods only log. Callers set the interaction and dislike
 * callbacks, then call render(), which registers a PTG listener and starts PTG rendering. On
 * render success the PTG view is moved into advertLayout, the FrameLayout returned by
 * getExpressAdView. Click, show and render-failure events go to both the app listener and the
 * adapter, and destroy releases the PTG ad and clears every reference.
 */
package com.velrilio.ptg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdError;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.Collections;
import java.util.List;

public class PtgNativeTemplate extends WMNativeAdData {
    private final String TAG = "PtgNativeTemplateTag";
    /**
     * Created once in the constructor and never replaced, so getExpressAdView hands out the same
     * container before and after rendering; it stays empty until onRenderSuccess fills it.
     */
    public final ViewGroup advertLayout;

    /**
     * Stays null until setDislikeInteractionCallback receives a non-null value; only the PTG
     * dismiss event reads it.
     */
    public WMNativeAdData.DislikeInteractionCallback dislikeInteractionCallback;
    /**
     * Set to null by destroy, after which render does nothing and getOriginNativeAdData returns
     * null.
     */
    public PtgNativeExpressAd tempNativeExpressAd;
    public NativeAdInteractionListener adInteractionListener;
    /**
     * Needed both to build the ad info passed to the app listener and to report events upward;
     * while it is null, no click, show or render event reaches either side.
     */
    public WMCustomNativeAdapter customNativeAdapter;

    public PtgNativeTemplate(Context context,
                             PtgNativeExpressAd tempNativeExpressAd,
                             WMCustomNativeAdapter customNativeAdapter) {
        PtgLogUtils.d(TAG, "PtgNativeTemplate");
        this.tempNativeExpressAd = tempNativeExpressAd;
        this.customNativeAdapter = customNativeAdapter;
        // Building the container up front means getExpressAdView never returns null, even if
        // render has not been called yet.
        advertLayout = new FrameLayout(context);
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener nativeAdInteractionListener) {
        PtgLogUtils.d(TAG, "setInteractionListener");
        // A null argument keeps the previous listener, so the listener can only be cleared by
        // destroy.
        if (nativeAdInteractionListener != null) {
            adInteractionListener = nativeAdInteractionListener;
        }
    }

    @Override
    public boolean isExpressAd() {
        PtgLogUtils.d(TAG, "isExpressAd");
        // Returning true makes the mediation layer use getExpressAdView instead of assembling the
        // ad from the empty title, image and icon getters below.
        return true;
    }

    @Override
    public String getTitle() {
        PtgLogUtils.d(TAG, "getTitle");
        return "";
    }

    @Override
    public String getDesc() {
        PtgLogUtils.d(TAG, "getDesc");
        return "";
    }

    @Override
    public String getIconUrl() {
        PtgLogUtils.d(TAG, "getIconUrl");
        return "";
    }

    @Override
    public void bindMediaView(final Context context, final ViewGroup mediaView) {
        PtgLogUtils.d(TAG, "bindMediaView");
    }

    @Override
    public List<WMImage> getImageList() {
        PtgLogUtils.d(TAG, "getImageList");
        return Collections.emptyList();
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageView, int i) {
        PtgLogUtils.d(TAG, "bindImageViews");
    }

    @Override
    public List<String> getImageUrlList() {
        PtgLogUtils.d(TAG, "getImageUrlList");
        return Collections.emptyList();
    }

    @Override
    public int getInteractionType() {
        PtgLogUtils.d(TAG, "getInteractionType");
        return 0;
    }

    @Override
    public String getCTAText() {
        PtgLogUtils.d(TAG, "getCTAText");
        return "";
    }

    @Override
    public void setDownloadListener(AppDownloadListener appDownloadListener) {
        PtgLogUtils.d(TAG, "setDownloadListener");
    }

    @Override
    public Bitmap getAdLogo() {
        PtgLogUtils.d(TAG, "getAdLogo");
        return null;
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer wmNativeAdContainer, WMNativeAdRender wmNativeAdRender) {
        PtgLogUtils.d(TAG, "connectAdToView");
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {
        PtgLogUtils.d(TAG, "setDislikeInteractionCallback");
        if (dislikeInteractionCallback != null) {
            this.dislikeInteractionCallback = dislikeInteractionCallback;
        }
    }

    @Override
    public void setMediaListener(NativeADMediaListener nativeADMediaListener) {
        PtgLogUtils.d(TAG, "setMediaListener");
    }

    @Override
    public void bindViewForInteraction(Context context, View view, List<View> list, List<View> list1, View view1) {
        PtgLogUtils.d(TAG, "bindViewForInteraction");
    }

    @Override
    public int getAdPatternType() {
        PtgLogUtils.d(TAG, "getAdPatternType");
        return 0;
    }

    @Override
    public View getExpressAdView() {
        PtgLogUtils.d(TAG, "getExpressAdView");
        // The container may still be empty here; the rendered PTG view is added only when
        // onRenderSuccess runs.
        return advertLayout;
    }

    @Override
    public boolean isNativeDrawAd() {
        PtgLogUtils.d(TAG, "isNativeDrawAd");
        return false;
    }

    @Override
    public void destroy() {
        PtgLogUtils.d(TAG, "destroy");
        // The null check makes a second destroy call skip the PTG destroy instead of calling it on
        // a released ad.
        if (tempNativeExpressAd != null) {
            tempNativeExpressAd.destroy();
            tempNativeExpressAd = null;
        }
        // Clearing these makes click, show, render-fail and dismiss callbacks that arrive later
        // forward nothing, because each one checks these fields for null.
        adInteractionListener = null;
        customNativeAdapter = null;
        dislikeInteractionCallback = null;
    }

    @Override
    public int getNetworkId() {
        // Stays 0 when no adapter is set, including after destroy.
        int networkId = 0;
        if (customNativeAdapter != null) {
            networkId = customNativeAdapter.getAdInFo(this).getNetworkId();
        }
        PtgLogUtils.d(TAG, "getNetworkId:"+networkId);
        return networkId;
    }

    @Override
    public Object getOriginNativeAdData() {
        // Exposes the PTG ad object itself to callers that need the network-specific API.
        return tempNativeExpressAd;
    }

    @Override
    public void render() {
        PtgLogUtils.d(TAG, "render");

        // After destroy this branch is skipped, so render neither starts rendering nor reports a
        // failure.
        if (tempNativeExpressAd != null) {
            tempNativeExpressAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    PtgLogUtils.d(TAG, "onAdClicked");
                    // The app listener is told only when both it and the adapter exist, because
                    // the adapter supplies the ad info; the adapter is notified separately, so it
                    // still gets the event when no app listener is set.
                    if (adInteractionListener != null) {
                        if (customNativeAdapter != null) {
                            adInteractionListener.onADClicked(customNativeAdapter.getAdInFo(PtgNativeTemplate.this));
                        }
                    }

                    if (customNativeAdapter != null) {
                        customNativeAdapter.callNativeAdClick(PtgNativeTemplate.this);
                    }
                }

                @Override
                public void onAdShow() {
                    PtgLogUtils.d(TAG, "onAdShow");
                    if (adInteractionListener != null) {
                        if (customNativeAdapter != null) {
                            adInteractionListener.onADExposed(customNativeAdapter.getAdInFo(PtgNativeTemplate.this));
                        }
                    }

                    if (customNativeAdapter != null) {
                        customNativeAdapter.callNativeAdShow(PtgNativeTemplate.this);
                    }

                }

                @Override
                public void onRenderSuccess(View view) {
                    PtgLogUtils.d(TAG, "onRenderSuccess");
                    // Takes the view from the PTG ad rather than the callback argument.
                    View adView = tempNativeExpressAd.getExpressAdView();
                    if (adView != null) {
                        // A view can have only one parent, so addView below would throw
                        // IllegalStateException if the PTG view were still attached somewhere
                        // else.
                        ViewParent viewParent = adView.getParent();
                        if (viewParent instanceof ViewGroup) {
                            ((ViewGroup) viewParent).removeView(adView);
                        }
                    }
                    // Clearing first keeps a repeated render success from stacking two ad views in
                    // the container.
                    advertLayout.removeAllViews();
                    if (adView != null) {
                        advertLayout.addView(adView);
                    }
                    if (adInteractionListener != null) {
                        if (customNativeAdapter != null) {
                            // If the container has not been laid out yet, both reported dimensions
                            // are 0.
                            adInteractionListener.onADRenderSuccess(customNativeAdapter.getAdInFo(PtgNativeTemplate.this),
                                    advertLayout, advertLayout.getWidth(), advertLayout.getHeight());
                        }
                    }
                }

                @Override
                public void onRenderFail(AdError error) {
                    PtgLogUtils.d(TAG, "onAdFailed");
                    if (adInteractionListener != null) {
                        if (customNativeAdapter != null) {
                            // The app listener gets the play error code with PTG's message, while
                            // the adapter gets an error that PtgAdapterProxy builds from the same
                            // code and the PTG error.
                            WindMillError windMillError = WindMillError.ERROR_AD_ADAPTER_PLAY;
                            windMillError.setMessage(error.getMessage());
                            adInteractionListener.onADError(customNativeAdapter.getAdInFo(PtgNativeTemplate.this), windMillError);
                        }
                    }
                    if (customNativeAdapter != null) {
                        customNativeAdapter.callNativeAdShowError(PtgNativeTemplate.this,
                                PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), error));
                    }
                }

                @Override
                public void onAdDismiss() {
                    PtgLogUtils.d(TAG, "onAdDismiss");
                    if (dislikeInteractionCallback != null) {
                        // A PTG dismiss is reported as a dislike selection with fixed arguments;
                        // nothing is reported if no dislike callback was set.
                        dislikeInteractionCallback.onSelected(0, "fancy", true);
                    }
                }
            });

            // Render success is reported from onRenderSuccess once the rendered view is in
            // advertLayout; the size passed is advertLayout's current size.
            tempNativeExpressAd.render();

        }
    }
}
