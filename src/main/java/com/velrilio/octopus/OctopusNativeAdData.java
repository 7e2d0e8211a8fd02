/*
 * Wraps one network NativeAdResponse as a mediation native ad that is always treated as an express
 * ad. The network's own ready-made view is handed out through getExpressAdView, and the
 * self-render material getters return fixed empty values. render() first installs a listener on
 * the response that forwards render failure, click and exposure to the adapter and then to the
 * interaction listener. It then reports render success at once, so setInteractionListener must be
 * called before render for that report to reach anyone. destroy releases the response and drops
 * the listener.
 */
package com.velrilio.octopus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alratec.ad.NativeAdResponse;
import com.alratec.ad.internal.nativead.NativeAdEventListener;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.Collections;
import java.util.List;

public final class OctopusNativeAdData extends WMNativeAdData {
    /**
     * Receives show, click and error callbacks and supplies the context and ad info; when it is
     * null, every event and the success report are dropped.
     */
    private OctopusNativeAdAdapter adapter;
    /**
     * Set by setInteractionListener and cleared by destroy; it is notified only after the adapter
     * callback, and only when the adapter is present.
     */
    private NativeAdInteractionListener interactionListener;
    /**
     * The network's ad; getChannelObject and getOriginNativeAdData also return this same object.
     */
    private NativeAdResponse nativeAdResponse;

    public OctopusNativeAdData(OctopusNativeAdAdapter octopusNativeAdAdapter, NativeAdResponse nativeAdResponse) {
        this.adapter = octopusNativeAdAdapter;
        this.nativeAdResponse = nativeAdResponse;
    }

    public boolean isExpressAd() {
        return true;
    }

    /**
     * Returns the network's pre-built view, or null when there is no response.
     */
    public View getExpressAdView() {
        if (this.nativeAdResponse != null) {
            return nativeAdResponse.getNativeView();
        }
        return null;
    }

    public void connectAdToView(Activity activity, WMNativeAdContainer aDContainer, WMNativeAdRender aDRender) {
    }

    /**
     * The material getters from here on return fixed empty values (empty string, empty list, 0 or
     * null), so the ad's content is shown only through the express view.
     */
    public String getTitle() {
        return "";
    }

    public String getDesc() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public List<String> getImageUrlList() {
        return Collections.emptyList();
    }

    public List<WMImage> getImageList() {
        return Collections.emptyList();
    }

    public String getCTAText() {
        return "";
    }

    public int getInteractionType() {
        return 0;
    }

    public int getAdPatternType() {
        return 0;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    /**
     * Builds the network's compliance view with the adapter's context; returns null when either
     * the response or the adapter is missing.
     */
    public View getAdChoice() {
        if (this.nativeAdResponse == null || this.adapter == null) {
            return null;
        }
        return nativeAdResponse.getComplianceView(adapter.getContext());
    }

    public void bindViewForInteraction(Context context, View view, List<View> list, List<View> list2, View view2) {
    }

    /**
     * The response only offers a toggle, so the current state is read first and toggled only when
     * it differs. For example, setVideoMute(true) on an already muted video does nothing, whereas
     * an unconditional toggle would unmute it.
     */
    public void setVideoMute(boolean z) {
        if (this.nativeAdResponse != null) {
            if (z) {
                if (!nativeAdResponse.isVideoMute()) {
                    this.nativeAdResponse.toggleVideoMute();
                }
            } else if (nativeAdResponse.isVideoMute()) {
                this.nativeAdResponse.toggleVideoMute();
            }
        }
    }

    public void bindImageViews(Context context, List<ImageView> list, int i) {
    }

    public void setDownloadListener(AppDownloadListener appDownloadListener) {
    }

    /**
     * The adapter reference is kept, but with the listener cleared, later events reach only the
     * adapter.
     */
    public void destroy() {
        if (this.nativeAdResponse != null) {
            this.nativeAdResponse.destroy();
        }
        this.interactionListener = null;
    }

    public void setInteractionListener(NativeAdInteractionListener nativeAdInteractionListener) {
        this.interactionListener = nativeAdInteractionListener;
    }

    /**
     * The listener is installed before success is reported so that exposure and click events
     * arriving after the view is shown are forwarded.
     */
    public void render() {
        this.nativeAdResponse.setNativeAdEventListener(new NativeAdEventListener() {
            // The network's failure code becomes the error code with an empty message; only the
            // adapter is told, not the interaction listener.
            public void onAdRenderFailed(int i) {
                if (OctopusNativeAdData.this.adapter != null) {
                    OctopusNativeAdData.this.adapter.callNativeAdShowError(OctopusNativeAdData.this, new WMAdapterError(i, ""));
                }
            }

            // The adapter is notified first, then the listener, which receives the ad info looked
            // up from the adapter.
            public void onAdClick() {
                if (OctopusNativeAdData.this.adapter != null) {
                    OctopusNativeAdData.this.adapter.callNativeAdClick(OctopusNativeAdData.this);
                    if (OctopusNativeAdData.this.interactionListener != null) {
                        OctopusNativeAdData.this.interactionListener.onADClicked(OctopusNativeAdData.this.adapter.getAdInFo(OctopusNativeAdData.this));
                    }
                }
            }

            // Close events are ignored here; this class keeps no dislike callback.
            public void onAdClose() {
            }

            public void onADExposed() {
                if (OctopusNativeAdData.this.adapter != null) {
                    OctopusNativeAdData.this.adapter.callNativeAdShow(OctopusNativeAdData.this);
                    if (OctopusNativeAdData.this.interactionListener != null) {
                        OctopusNativeAdData.this.interactionListener.onADExposed(OctopusNativeAdData.this.adapter.getAdInFo(OctopusNativeAdData.this));
                    }
                }
            }
        });
        // Success is reported synchronously with the view's current width and height, which
        // Android gives as 0 before layout. A null view is still reported as success, with a null
        // view and a 0 by 0 size.
        if (this.nativeAdResponse != null && this.adapter != null) {
            View nativeView = nativeAdResponse.getNativeView();
            if (nativeView != null) {
                if (this.interactionListener != null) {
                    this.interactionListener.onADRenderSuccess(this.adapter.getAdInFo(this), nativeView, (float) nativeView.getWidth(), (float) nativeView.getHeight());
                }
            } else if (this.interactionListener != null) {
                this.interactionListener.onADRenderSuccess(this.adapter.getAdInFo(this), null, 0.0f, 0.0f);
            }
        }
    }

    public void bindMediaView(Context context, ViewGroup viewGroup) {
    }

    public void setMediaListener(NativeADMediaListener nativeADMediaListener) {
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {
    }

    public boolean isNativeDrawAd() {
        return true;
    }

    public Object getChannelObject() {
        return this.nativeAdResponse;
    }

    public Object getOriginNativeAdData() {
        return this.nativeAdResponse;
    }

    public int getNetworkId() {
        return 41;
    }

    /**
     * Static accessors let code outside an instance read the private adapter and listener fields.
     */
    public static OctopusNativeAdAdapter getAdapter(OctopusNativeAdData octopusNativeAdData) {
        return octopusNativeAdData.adapter;
    }

    public static NativeAdInteractionListener getInteractionListener(OctopusNativeAdData octopusNativeAdData) {
        return octopusNativeAdData.interactionListener;
    }
}
