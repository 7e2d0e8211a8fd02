// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.natives;

import android.content.Context;
import com.velrilio.sdk.WMCustomHost;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomAdapter;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.AdInfo;
import java.util.ArrayList;
import java.util.List;

public class WMNativeAd implements WMCustomAdapter.Host {
    private final Context context;
    private final WMNativeAdRequest request;
    private NativeAdLoadListener listener;
    private WMCustomNativeAdapter adapter;
    private final List<WMNativeAdData> adDataList = new ArrayList<>();

    public WMNativeAd(Context context, WMNativeAdRequest request) { this.context = context; this.request = request; }

    public void loadAd(NativeAdLoadListener listener) {
        this.listener = listener;
        adDataList.clear();
        WMCustomHost.load(context, request.getPlacementId(), WMCustomNativeAdapter.class, this, (a, extra) -> {
            adapter = a;
            a.loadAd(context, request.getOptions(), extra);
        });
    }

    public List<WMNativeAdData> getNativeADDataList() { return adDataList; }
    public AdInfo getAdInfo() { return adapter != null ? adapter.getAdInFo() : null; }

    @Override
    @SuppressWarnings("unchecked")
    public void onAdapterEvent(String event, Object arg) {
        if (listener == null) return;
        if ("loadSuccess".equals(event)) {
            adDataList.clear();
            adDataList.addAll(arg != null ? (List<WMNativeAdData>) arg : adapter.getNativeAdDataList());
            listener.onFeedAdLoad(request.getPlacementId());
        } else if ("loadFail".equals(event)) {
            listener.onError(WMCustomHost.error(arg, WindMillError.ERROR_AD_ADAPTER_LOAD), request.getPlacementId());
        }
    }

    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);
        void onFeedAdLoad(String placementId);
    }
}
