// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;
import com.velrilio.sdk.WMCustomHost;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomAdapter;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.AdInfo;
import java.util.Map;

/** A splash placement: its adapter loads into the container and shows there as soon as it is loaded. */
public class WMSplashAd implements WMCustomAdapter.Host {
    private final Activity activity;
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;
    private WMCustomSplashAdapter adapter;
    private ViewGroup container;
    private Map<String, Object> serverExtra;
    private boolean closed;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) { this.activity = activity; this.request = request; this.listener = listener; }

    public void loadAdAndShow(ViewGroup container) {
        this.container = container;
        closed = false;
        WMCustomHost.load(activity, request.getPlacementId(), WMCustomSplashAdapter.class, this, (a, extra) -> {
            adapter = a;
            serverExtra = extra;
            a.loadAd(activity, container, request.getOptions(), extra);
        });
    }

    public AdInfo getAdInfo() { return adapter != null ? adapter.getAdInFo() : null; }

    @Override
    public void onAdapterEvent(String event, Object arg) {
        String id = request.getPlacementId();
        switch (event) {
            case "loadSuccess": listener.onSplashAdSuccessLoad(id); adapter.showAd(activity, container, serverExtra); break;
            case "loadFail": listener.onSplashAdFailToLoad(WMCustomHost.error(arg, WindMillError.ERROR_AD_ADAPTER_LOAD), id); break;
            case "playError": listener.onSplashAdFailToLoad(WMCustomHost.error(arg, WindMillError.ERROR_AD_PLAY), id); break;
            case "show": listener.onSplashAdSuccessPresent(getAdInfo()); break;
            case "click": listener.onSplashAdClicked(getAdInfo()); break;
            case "skipped":
            case "close": if (!closed) { closed = true; listener.onSplashClosed(getAdInfo()); } break;
            default: break;
        }
    }
}
