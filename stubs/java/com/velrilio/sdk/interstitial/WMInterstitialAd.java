// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.interstitial;

import android.app.Activity;
import com.velrilio.sdk.WMCustomHost;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomAdapter;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.AdInfo;
import java.util.HashMap;
import java.util.Map;

public class WMInterstitialAd implements WMCustomAdapter.Host {
    private final Activity activity;
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private WMCustomInterstitialAdapter adapter;
    private Map<String, Object> serverExtra;
    private boolean loaded;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) { this.activity = activity; this.request = request; }
    public void setInterstitialAdListener(WMInterstitialAdListener listener) { this.listener = listener; }

    public void loadAd() {
        loaded = false;
        WMCustomHost.load(activity, request.getPlacementId(), WMCustomInterstitialAdapter.class, this, (a, extra) -> {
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
            case "loadSuccess": loaded = true; listener.onInterstitialAdLoadSuccess(id); break;
            case "loadFail": listener.onInterstitialAdLoadError(WMCustomHost.error(arg, WindMillError.ERROR_AD_ADAPTER_LOAD), id); break;
            case "show": listener.onInterstitialAdPlayStart(getAdInfo()); break;
            case "click": listener.onInterstitialAdClicked(getAdInfo()); break;
            case "close": listener.onInterstitialAdPlayEnd(getAdInfo()); listener.onInterstitialAdClosed(getAdInfo()); break;
            case "playError": listener.onInterstitialAdPlayError(WMCustomHost.error(arg, WindMillError.ERROR_AD_PLAY), id); break;
            default: break;
        }
    }
}
