/*
 * Starts the Jy ad SDK once through a lazily created singleton and passes the start result to each
 * registered InitCallback. The first init call marks the manager started, builds a config, then
 * calls AdSdk.init and AdSdk.start. Calls made while the start is pending only queue their
 * callback; calls made after the result replay the stored outcome. The callback list is cleared
 * after each notification, so each registration fires once.
 */
package com.belvovik.sdk.sdk.model.jiyu;

import android.content.Context;
import android.util.Log;

import cn.jy.ad.sdk.AdSdk;
import cn.jy.ad.sdk.jycfg.JyConfig;
import cn.jy.ad.sdk.jycfg.ctr.CustomController;
import cn.jy.ad.sdk.jycfg.ctr.JyLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JyInitManager {
    private static final String TAG = ".2131._init_caller";

    public interface InitCallback {
        void onResult(boolean success, String msg);
    }

    /**
     * Pending callbacks are deduplicated by equals. started is never reset, so a failed start is
     * not retried. ready turns true once either start callback has run.
     */
    public List<InitCallback> callbacks = new ArrayList<>();
    public boolean started;
    public boolean ready;
    private boolean succeeded;
    private String resultMsg;


    public void init(Context context, String appId, InitCallback cb) {
        // The SDK receives the application context rather than the caller's context, and a null
        // context throws NullPointerException here.
        context = context.getApplicationContext();
        if (cb != null && !callbacks.contains(cb)) {
            callbacks.add(cb);
        }
        // Suppose caller A starts the SDK and the start is still pending, then B calls and is only
        // queued. On success, A and B both get true with "Ad initialization successful", and the
        // list is cleared. A later caller C is queued and at once gets true with "Already been
        // initialized".
        if (started) {
            Log.d(TAG, "Already been initialized");
            // Callbacks added while the first start is still running are notified when it finishes
            if (ready) {
                // Once startup has finished, late callers are told the recorded startup result.
                notifyCallbacks(succeeded, succeeded ? "Already been initialized" : resultMsg);
            }
            return;
        }
        started = true;
        ready = false;
        JyConfig config = buildConfig(appId);
        AdSdk.init(context, config);
        AdSdk.start(new AdSdk.Callback() {
            @Override
            public void onFail(int code, String msg) {
                ready = true;
                // For code 5 and msg x this gives "Ad initialization failed,code:5,msg:x". The
                // message is stored so later callers get the same text, and succeeded stays false.
                String message = "Ad initialization failed,code:" + code + ",msg:" + msg;
                resultMsg = message;
                Log.e(TAG, message);
                notifyCallbacks(false, message);
            }

            @Override
            public void onSuccess() {
                succeeded = true;
                ready = true;
                Log.i(TAG, "Ad initialization successful");
                notifyCallbacks(true, "Ad initialization successful");
            }
        });
    }

    public final void notifyCallbacks(boolean result, String msg) {
        List<InitCallback> list = callbacks;
        // The loop re-reads the size on each pass, so a callback appended during notification is
        // also called before clear() empties the list. Null entries are skipped.
        if (list != null && list.size() > 0) {
            InitCallback cb;
            for (int i = 0; i < callbacks.size(); i++) {
                cb = callbacks.get(i);
                if (cb != null)
                    cb.onResult(result, msg);
            }
            callbacks.clear();
        }
    }

    /**
     * Each call builds a fresh config from the app id alone. The config gets a controller whose
     * overrides all return the base class's answers, plus extra user data mapping shakable to "0".
     */
    public static JyConfig buildConfig(String appId) {
        Map<String, Object> extraUserData = new HashMap<>();
        extraUserData.put("shakable", "0");
        return new JyConfig.Builder()
                .appId(appId)
                .customController(new CustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public String getImei() {
                        return super.getImei();
                    }

                    @Override
                    public String getOaid() {
                        return super.getOaid();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                    @Override
                    public JyLocation getLocation() {
                        return super.getLocation();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public String getMacAddress() {
                        return super.getMacAddress();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return super.isCanUseAndroidId();
                    }

                    @Override
                    public boolean isCanReadInstalledPackages() {
                        return super.isCanReadInstalledPackages();
                    }

                    @Override
                    public List<String> getInstalledPackages() {
                        return super.getInstalledPackages();
                    }
                })
                .setExtraUserData(extraUserData)
                .build();
    }

    public static JyInitManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM runs the holder's static initializer once, creating the instance when getInstance
     * first touches the holder class.
     */
    public static class InstanceHolder {
        public static JyInitManager INSTANCE = new JyInitManager();
    }

}
