// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk;

import android.content.Context;
import android.util.Log;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomAdapter;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/** The host's part for custom adapters: finds the placement, starts its network (again when its custom_info changes), creates the adapter by class name and logs which one serves the placement and its events. */
public final class WMCustomHost {
    public interface Ready<T> { void load(T adapter, Map<String, Object> serverExtra); }

    // network init class -> custom_info it was last started with
    private static final Map<String, Object> started = new HashMap<>();

    public static <T extends WMCustomAdapter> void load(Context context, String placementId, Class<T> type, WMCustomAdapter.Host host, Ready<T> ready) {
        WindMillAd.sharedAds().whenReady(() -> start(context, placementId, type, host, ready));
    }

    private static <T extends WMCustomAdapter> void start(Context context, String placementId, Class<T> type, WMCustomAdapter.Host host, Ready<T> ready) {
        JSONObject cfg = WindMillAd.sharedAds().placement(placementId);
        if (cfg == null) {
            fail(host, "no placement config for " + placementId);
            return;
        }
        try {
            Map<String, Object> serverExtra = new HashMap<>();
            serverExtra.put("placementId", cfg.optString("slotId"));
            Object customInfo = cfg.opt("custom_info");
            serverExtra.put("custom_info", customInfo == null ? "" : customInfo.toString());
            String initClass = cfg.optString("init");
            if (!initClass.isEmpty() && !serverExtra.get("custom_info").equals(started.get(initClass))) {
                WMCustomAdapterProxy proxy = (WMCustomAdapterProxy) Class.forName(initClass).newInstance();
                WMAdapterError[] initError = new WMAdapterError[1];
                proxy.attach((event, arg) -> { if ("initFail".equals(event)) initError[0] = (WMAdapterError) arg; });
                proxy.initializeADN(context, serverExtra);
                if (initError[0] != null) {
                    fail(host, initError[0].getMessage());
                    return;
                }
                started.put(initClass, serverExtra.get("custom_info"));
            }
            T adapter = type.cast(Class.forName(cfg.getString("adapter")).newInstance());
            Log.i("WindMill", "placement " + placementId + " served by " + adapter.getClass().getName());
            adapter.attach(context, (event, arg) -> {
                Log.i("WindMill", "placement " + placementId + ": " + event);
                host.onAdapterEvent(event, arg);
            }, cfg.optInt("biddingType"), cfg.optInt("channelId"));
            ready.load(adapter, serverExtra);
        } catch (Exception e) {
            fail(host, String.valueOf(e));
        }
    }

    public static WindMillError error(Object arg, WindMillError kind) {
        if (arg instanceof WMAdapterError) kind.setMessage(((WMAdapterError) arg).getMessage());
        return kind;
    }

    private static void fail(WMCustomAdapter.Host host, String message) {
        AdPlaceholder.post(() -> host.onAdapterEvent("loadFail", new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), message)));
    }
}
