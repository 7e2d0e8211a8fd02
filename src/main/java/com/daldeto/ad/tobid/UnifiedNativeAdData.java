package com.daldeto.ad.tobid;

import android.app.Activity;

import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.daldeto.ad.ad.bean.ZFUnifiedAdInfo;
import com.daldeto.ad.ad.impl.ZFUnifiedAD;

import java.util.List;

public class UnifiedNativeAdData extends CustomWMNativeAdData {
    private ZFUnifiedAD mZFUnifiedAD;
    private ZFUnifiedAdInfo mUnifiedAdInfo;
    private WMCustomNativeAdapter adAdapter;
    private WMNativeAdData.DislikeInteractionCallback dislikeInteractionCallback;
    private WMNativeAdData.NativeAdInteractionListener nativeAdInteractionListener;

    public UnifiedNativeAdData(WMCustomNativeAdapter adAdapter, ZFUnifiedAD mZFUnifiedAD, ZFUnifiedAdInfo mUnifiedAdInfo) {
        this.adAdapter = adAdapter;
        this.mZFUnifiedAD = mZFUnifiedAD;
        this.mUnifiedAdInfo = mUnifiedAdInfo;
    }

    @Override
    public void destroy() {
        if (mZFUnifiedAD != null) {
            mZFUnifiedAD.release();
        }
    }

    public WMNativeAdData.NativeAdInteractionListener getNativeAdInteractionListener() {
        return nativeAdInteractionListener;
    }

    @Override
    public List getImageList() {
        return null;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public boolean isExpressAd() {
        return false;
    }

    @Override
    public int getNetworkId() {
        if (adAdapter != null) {
            return adAdapter.getChannelId();
        }
        return 0;
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, WMNativeAdData.DislikeInteractionCallback dislikeInteractionCallback) {
        this.dislikeInteractionCallback = dislikeInteractionCallback;
    }

    @Override
    public void setInteractionListener(WMNativeAdData.NativeAdInteractionListener nativeAdInteractionListener) {
        this.nativeAdInteractionListener = nativeAdInteractionListener;
    }
}
