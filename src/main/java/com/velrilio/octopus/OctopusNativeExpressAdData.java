/*
 * Wraps one network NativeAdResponse as an express mediation ad, exposing the network's own view
 * and returning empty self-render material. render() installs a listener that turns exposure,
 * click and render failure into adapter callbacks followed by interaction-listener callbacks, and
 * turns a close into a dislike selection. It then reports render success, or an error when the
 * network has no view. The interaction listener and the dislike callback are set before render and
 * are both cleared by destroy. Calls are logged under the instance's tag.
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
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.Collections;
import java.util.List;

public final class OctopusNativeExpressAdData extends WMNativeAdData {
    private OctopusNativeAdAdapter adapter;
    /**
     * Set by setDislikeInteractionCallback and cleared by destroy; onAdClose reaches it through
     * notifyDislikeSelected.
     */
    public DislikeInteractionCallback dislikeCallback;
    private NativeAdInteractionListener interactionListener;
    private NativeAdResponse nativeAdResponse;
    /**
     * Prefix for this class's log lines; getTag exposes it.
     */
    private String tag = "OctopusNativeExpressAdData";

    public OctopusNativeExpressAdData(OctopusNativeAdAdapter octopusNativeAdAdapter, NativeAdResponse nativeAdResponse) {
        this.adapter = octopusNativeAdAdapter;
        this.nativeAdResponse = nativeAdResponse;
    }

    public boolean isExpressAd() {
        return true;
    }

    public View getExpressAdView() {
        if (this.nativeAdResponse != null) {
            return nativeAdResponse.getNativeView();
        }
        return null;
    }

    public void connectAdToView(Activity activity, WMNativeAdContainer aDContainer, WMNativeAdRender aDRender) {
    }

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

    /**
     * Maps the network's interaction type onto the mediation values: 2 becomes 1, 3 or 4 become 2,
     * and anything else, or a missing response, gives 0. For example, a network type of 4 returns
     * 2.
     */
    public int getInteractionType() {
        if (this.nativeAdResponse != null) {
            int interactionType = nativeAdResponse.getInteractionType();
            if (interactionType == 2) {
                return 1;
            }
            if (interactionType == 3 || interactionType == 4) {
                return 2;
            }
        }
        return 0;
    }

    public int getAdPatternType() {
        return 0;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    /**
     * Only logs the call and registers no views, so clicks arrive only through the network
     * listener installed in render.
     */
    public void bindViewForInteraction(Context context, View view, List<View> list, List<View> list2, View view2) {
        WMLogUtil.d(this.tag + "-------bindViewForInteraction");
    }

    /**
     * Reads the mute state before toggling, because the response only has a toggle; requesting the
     * state it already has changes nothing.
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
     * Clears both callbacks, so a close event after destroy no longer produces a dislike
     * selection.
     */
    public void destroy() {
        if (this.nativeAdResponse != null) {
            this.nativeAdResponse.destroy();
        }
        this.interactionListener = null;
        this.dislikeCallback = null;
    }

    public void setInteractionListener(NativeAdInteractionListener nativeAdInteractionListener) {
        this.interactionListener = nativeAdInteractionListener;
    }

    /**
     * Log entry, then the network listener is installed before success is reported, so later
     * exposure and click events are forwarded.
     */
    public void render() {
        WMLogUtil.d(this.tag, "-------render");
        this.nativeAdResponse.setNativeAdEventListener(new NativeAdEventListener() {
            public void onADExposed() {
                WMLogUtil.d(OctopusNativeExpressAdData.this.tag, "-------onADExposed");
                if (OctopusNativeExpressAdData.this.adapter != null) {
                    OctopusNativeExpressAdData.this.adapter.callNativeAdShow(OctopusNativeExpressAdData.this);
                    if (OctopusNativeExpressAdData.this.interactionListener != null) {
                        OctopusNativeExpressAdData.this.interactionListener.onADExposed(OctopusNativeExpressAdData.this.adapter.getAdInFo(OctopusNativeExpressAdData.this));
                    }
                }
            }

            // Any exception thrown by the adapter or the listener is caught and dropped, so it
            // never propagates out of this callback.
            public void onAdClick() {
                try {
                    WMLogUtil.d(OctopusNativeExpressAdData.this.tag, "-------onAdClick " + (OctopusNativeExpressAdData.this.adapter != null));
                    if (OctopusNativeExpressAdData.this.adapter != null) {
                        OctopusNativeExpressAdData.this.adapter.callNativeAdClick(OctopusNativeExpressAdData.this);
                        if (OctopusNativeExpressAdData.this.interactionListener != null) {
                            OctopusNativeExpressAdData.this.interactionListener.onADClicked(OctopusNativeExpressAdData.this.adapter.getAdInFo(OctopusNativeExpressAdData.this));
                        }
                    }
                } catch (Exception unused) {
                }
            }

            // A close from the network is reported to the host as a dislike selection rather than
            // as a separate close event.
            public void onAdClose() {
                WMLogUtil.d(OctopusNativeExpressAdData.this.tag + "-------onAdClose");
                OctopusNativeExpressAdData.this.notifyDislikeSelected();
            }

            // Only the adapter is told, with the network's code and an empty message.
            public void onAdRenderFailed(int i) {
                if (OctopusNativeExpressAdData.this.adapter != null) {
                    OctopusNativeExpressAdData.this.adapter.callNativeAdShowError(OctopusNativeExpressAdData.this, new WMAdapterError(i, ""));
                }
            }
        });
        // With no adapter or no response, nothing is reported. A null view gives onADError with
        // ERROR_AD_ADAPTER_PLAY instead of success, and the adapter is not told in that case. A
        // view that has not been laid out yet reports 0 width and height.
        if (this.adapter != null && this.nativeAdResponse != null) {
            View nativeView = nativeAdResponse.getNativeView();
            if (nativeView != null) {
                if (this.interactionListener != null) {
                    this.interactionListener.onADRenderSuccess(this.adapter.getAdInFo(this), nativeView, (float) nativeView.getWidth(), (float) nativeView.getHeight());
                }
            } else if (this.interactionListener != null) {
                this.interactionListener.onADError(this.adapter.getAdInFo(this), WindMillError.ERROR_AD_ADAPTER_PLAY);
            }
        }
    }

    public void bindMediaView(Context context, ViewGroup viewGroup) {
    }

    public void setMediaListener(NativeADMediaListener nativeADMediaListener) {
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {
        this.dislikeCallback = dislikeInteractionCallback;
    }

    /**
     * Unlike the other wrapper, this ad is not reported as a draw ad.
     */
    public boolean isNativeDrawAd() {
        return false;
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
     * Reports a selection with index 0, the name "octopus" and a third argument of true; it does
     * nothing if no callback is registered.
     */
    public void notifyDislikeSelected() {
        if (this.dislikeCallback != null) {
            this.dislikeCallback.onSelected(0, "octopus", true);
        }
    }

    /**
     * Static accessors expose the private adapter, listener and tag to code outside the instance.
     */
    public static OctopusNativeAdAdapter getAdapter(OctopusNativeExpressAdData octopusNativeExpressAdData) {
        return octopusNativeExpressAdData.adapter;
    }

    public static NativeAdInteractionListener getInteractionListener(OctopusNativeExpressAdData octopusNativeExpressAdData) {
        return octopusNativeExpressAdData.interactionListener;
    }

    public static String getTag(OctopusNativeExpressAdData octopusNativeExpressAdData) {
        return octopusNativeExpressAdData.tag;
    }
}
