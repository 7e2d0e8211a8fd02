/*
 * Presents one received native ad as an express ad view for the mediation SDK. render builds a
 * FrameLayout from the ad's context and fills it through ZFAdUtil, then reports success to the
 * interaction listener. If rendering fails, it reports an error to that listener and a show error
 * to the adapter instead. The interaction listener and dislike callback set by the host are only
 * stored here; TemplateNativeAd's listener reads them through the getters to forward expose,
 * click, render-failure and close events.
 */
package com.daldeto.ad.tobid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.daldeto.ad.ad.bean.ZFNativeAdInfo;
import com.daldeto.ad.ad.impl.ZFNativeAd;
import com.daldeto.ad.ad.utils.ZFAdUtil;

import java.util.List;

public class TemplateNativeAdData extends CustomWMNativeAdData {
    /**
     * The same ad object that TemplateNativeAd holds, so destroy here releases it for both.
     */
    private ZFNativeAd mZFNativeAd;
    private ZFNativeAdInfo mNativeAdInfo;
    private WMCustomNativeAdapter adAdapter;
    /**
     * Null until render creates it; getExpressAdView returns it as is, so it is null before
     * rendering.
     */
    private ViewGroup mExpressView;
    private WMNativeAdData.DislikeInteractionCallback dislikeInteractionCallback;
    private WMNativeAdData.NativeAdInteractionListener nativeAdInteractionListener;

    public TemplateNativeAdData(WMCustomNativeAdapter adAdapter, ZFNativeAd mZFNativeAd, ZFNativeAdInfo mNativeAdInfo) {
        this.mZFNativeAd = mZFNativeAd;
        this.mNativeAdInfo = mNativeAdInfo;
        this.adAdapter = adAdapter;
    }

    @Override
    public void destroy() {
        if (mZFNativeAd != null) {
            mZFNativeAd.release();
        }
    }

    public WMNativeAdData.DislikeInteractionCallback getDislikeInteractionCallback() {
        return dislikeInteractionCallback;
    }

    @Override
    public View getExpressAdView() {
        return mExpressView;
    }

    public WMNativeAdData.NativeAdInteractionListener getNativeAdInteractionListener() {
        return nativeAdInteractionListener;
    }

    @Override
    public List getImageList() {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public int getAdPatternType() {
        // Fixed value that does not depend on the received ad.
        return 1;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public boolean isExpressAd() {
        return true;
    }

    @Override
    public int getNetworkId() {
        // Reports the adapter's channel id, or 0 when no adapter was given.
        if (adAdapter != null) {
            return adAdapter.getChannelId();
        }
        return 0;
    }


    @Override
    public void render() {
        try {
            // Every render call creates a new container, replacing any earlier view.
            mExpressView = new FrameLayout(mZFNativeAd.getContext());
            ZFAdUtil.showZFNaiveAd(mExpressView,mNativeAdInfo);

            if (nativeAdInteractionListener != null && adAdapter != null) {
                // Success is reported with the fixed arguments 360 and 0 once the view is filled;
                // without a listener or adapter nothing is reported.
                nativeAdInteractionListener.onADRenderSuccess(adAdapter.getAdInFo(), mExpressView, 360, 0);
            }
        } catch (Throwable t) {
            // Any exception, including one from a null ad object, sends ERROR_AD_ADAPTER_PLAY to
            // the listener and a code -1 error with the exception message to the adapter.
            if (nativeAdInteractionListener != null && adAdapter != null) {
                nativeAdInteractionListener.onADError(adAdapter.getAdInFo(), WindMillError.ERROR_AD_ADAPTER_PLAY);
            }
            if (adAdapter != null) {
                adAdapter.callNativeAdShowError(this, new WMAdapterError(-1, t.getMessage()));
            }
        }
    }


    /**
     * Only stored here; TemplateNativeAd invokes it when the ad closes.
     */
    @Override
    public void setDislikeInteractionCallback(Activity activity, WMNativeAdData.DislikeInteractionCallback dislikeInteractionCallback) {
        this.dislikeInteractionCallback = dislikeInteractionCallback;
    }

    @Override
    public void setInteractionListener(WMNativeAdData.NativeAdInteractionListener nativeAdInteractionListener) {
        this.nativeAdInteractionListener = nativeAdInteractionListener;
    }
}
