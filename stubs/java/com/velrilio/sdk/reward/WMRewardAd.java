// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.reward;

import android.app.Activity;
import com.velrilio.sdk.WMCustomHost;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomAdapter;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.AdInfo;
import java.util.HashMap;
import java.util.Map;

public class WMRewardAd implements WMCustomAdapter.Host {
    private final Activity activity;
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private WMCustomRewardAdapter adapter;
    private Map<String, Object> serverExtra;
    private boolean loaded;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) { this.activity = activity; this.request = request; }
    public void setRewardedAdListener(WMRewardAdListener listener) { this.listener = listener; }

    public void loadAd() {
        loaded = false;
        WMCustomHost.load(activity, request.getPlacementId(), WMCustomRewardAdapter.class, this, (a, extra) -> {
            adapter = a;
            serverExtra = extra;
            a.loadAd(activity, request.getOptions(), extra);
        });
    }

    public boolean isReady() { return loaded && adapter.isReady(); }

    public void show(Activity activity, HashMap<String, String> options) {
        if (loaded) adapter.showAd(activity, options, serverExtra);
        else onAdapterEvent("playError", null);
    }

    public AdInfo getAdInfo() { return adapter != null ? adapter.getAdInFo() : null; }

    @Override
    public void onAdapterEvent(String event, Object arg) {
        if (listener == null) return;
        String id = request.getPlacementId();
        switch (event) {
            case "loadSuccess": loaded = true; listener.onVideoAdLoadSuccess(id); break;
            case "loadFail": listener.onVideoAdLoadError(WMCustomHost.error(arg, WindMillError.ERROR_AD_ADAPTER_LOAD), id); break;
            case "show": listener.onVideoAdPlayStart(getAdInfo()); break;
            case "click": listener.onVideoAdClicked(getAdInfo()); break;
            case "complete": listener.onVideoAdPlayEnd(getAdInfo()); break;
            case "reward": listener.onVideoRewarded(getAdInfo(), new WMRewardInfo(Boolean.TRUE.equals(arg))); break;
            case "close": listener.onVideoAdClosed(getAdInfo()); break;
            case "playError": listener.onVideoAdPlayError(WMCustomHost.error(arg, WindMillError.ERROR_AD_PLAY), id); break;
            default: break;
        }
    }
}
