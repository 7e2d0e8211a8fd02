// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import com.belvovik.sdk.api.flow.AcFlowAdListener;
import com.belvovik.sdk.api.flow.model.AcFlowData;
import com.belvovik.sdk.api.interstitial.AcInterstitialAdListener;
import com.belvovik.sdk.api.reward.AcRewardAdListener;
import com.belvovik.sdk.api.splash.AcSplashAdListener;
import com.belvovik.sdk.library.AdListenerCallback;
import com.belvovik.sdk.library.AdTaskInfo;
import com.belvovik.sdk.library.BaseAdAdapter;
import com.belvovik.sdk.library.BaseInterstitialLoader;
import com.belvovik.sdk.library.InterstitialCallback;
import com.belvovik.sdk.library.LoadChecker;
import com.belvovik.sdk.library.RewardCallback;
import com.belvovik.sdk.library.SplashPreloader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/** Hands a position's request to the channel of the network its config names, as the aggregator does. */
public final class AcChannels {
    private static final Map<String, String> NETWORKS = new HashMap<>();
    static {
        NETWORKS.put("windmill", "com.belvovik.sdk.sdk.model.f2.F2");
        NETWORKS.put("octopus", "com.belvovik.sdk.sdk.model.f29.F29");
        NETWORKS.put("beizi", "com.belvovik.sdk.sdk.model.f30.F30");
        NETWORKS.put("qumeng", "com.belvovik.sdk.sdk.model.f31.F31");
        NETWORKS.put("jj", "com.belvovik.sdk.sdk.model.f32.F32");
        NETWORKS.put("jy", "com.belvovik.sdk.sdk.model.jiyu.F36");
    }
    private static final long TIMEOUT_MS = 5000;

    /** Called on the main looper with one of the four Ac*AdListener types; ends in the listener's error when nothing can be served. */
    public static void load(Activity activity, ViewGroup container, String posId, Object listener) {
        if (!BelvoVikSDK.isInitialized()) {
            new Request(activity, new JSONObject(), listener).fail(40000, "初始化", "sdk not initialized");
            return;
        }
        JSONObject slot = BelvoVikSDK.slotConfig(posId);
        Request request = new Request(activity, slot == null ? new JSONObject() : slot, listener);
        if (slot == null || !NETWORKS.containsKey(slot.optString("network"))) {
            request.fail(40001, "load", "no ad for " + posId);
            return;
        }
        try {
            BaseAdAdapter<?> channel = (BaseAdAdapter<?>) Class.forName(NETWORKS.get(slot.optString("network"))).newInstance();
            channel.initSdk(activity, request.taskInfo.appId, request.taskInfo);
            new Handler(Looper.getMainLooper()).postDelayed(() -> request.fail(40003, "load", "channel timeout"), TIMEOUT_MS);
            if (listener instanceof AcSplashAdListener) channel._splashAd(request, activity, container, request.slotId, request.taskInfo, request);
            else if (listener instanceof AcFlowAdListener) channel._flowAd(request, activity, container, request.slotId, request.taskInfo, request);
            else if (listener instanceof AcRewardAdListener) channel._rewardAd(request, activity, container, request.slotId, request.taskInfo, request);
            else channel._interstitialAd(request, activity, container, request.slotId, request.taskInfo, request);
        } catch (Throwable t) {
            request.fail(40002, "load", String.valueOf(t));
        }
    }

    private static class Request extends BaseInterstitialLoader<Request> implements SplashPreloader, AdListenerCallback, RewardCallback, InterstitialCallback, LoadChecker {
        private final Object listener;
        private boolean loaded, failed;

        Request(Activity activity, JSONObject slot, Object listener) {
            super(activity, "", slot.optString("network"), "", null, slot.optString("slotId"),
                    new AdTaskInfo(slot.optString("network"), slot.optString("appId"), slot.optString("slotId")));
            this.listener = listener;
            taskInfo.setFailure((code, message) -> fail(code, "load", message));
        }

        void fail(int code, String type, String message) {
            if (failed || loaded) return;
            failed = true;
            if (listener instanceof AcSplashAdListener) ((AcSplashAdListener) listener).onError(code, type, message);
            else if (listener instanceof AcRewardAdListener) ((AcRewardAdListener) listener).onError(code, type, message);
            else if (listener instanceof AcInterstitialAdListener) ((AcInterstitialAdListener) listener).onError(code, type, message);
            else {
                ((AcFlowAdListener) listener).onError(code, type, message);
                ((AcFlowAdListener) listener).onLoaded(null);
            }
        }

        private boolean loaded() {
            if (failed) return false;
            loaded = true;
            return true;
        }

        private AcSplashAdListener splash() { return listener instanceof AcSplashAdListener ? (AcSplashAdListener) listener : null; }
        private AcFlowAdListener flow() { return (AcFlowAdListener) listener; }
        private AcRewardAdListener reward() { return (AcRewardAdListener) listener; }
        private AcInterstitialAdListener interstitial() { return (AcInterstitialAdListener) listener; }

        public void onAdRequest(AdTaskInfo info) {}
        public void onAdReady(AdTaskInfo info) { if (loaded()) splash().onLoaded(); }
        public void onAdShow(AdTaskInfo info) { if (splash() != null) splash().onExposure(); else { interstitial().onOpen(); interstitial().onExposure(); } }
        public void onAdClicked(AdTaskInfo info) { if (splash() != null) splash().onClick(); else interstitial().onClick(); }
        public void onAdFinished(AdTaskInfo info) { splash().onClose(); }

        public void onAdStart(AdTaskInfo info) {}
        public void onAdLoaded(List<AcFlowData> list, AdTaskInfo info) { loaded(); }
        public void onAdShow(List<AcFlowData> list, AdTaskInfo info) { if (loaded()) flow().onLoaded(list); }
        public void onAdExposed(AcFlowData data, AdTaskInfo info) { flow().onExposure(); }
        public void onAdExposure(AcFlowData data, AdTaskInfo info) { flow().onExposure(); }
        public void onAdClicked(AcFlowData data, AdTaskInfo info) { flow().onClick(); }
        public void onAdClosed(AcFlowData data, AdTaskInfo info) { flow().onClose(data); }

        public void onRequest(AdTaskInfo info) {}
        public void onLoaded(AdTaskInfo info) { if (loaded()) { reward().onLoaded(); reward().onCached(); } }
        public void onPlayStart(AdTaskInfo info) { reward().onShow(); reward().onExpose(); }
        public void onPlayEnd(AdTaskInfo info) { reward().onComplete(); }
        public void onRewarded(AdTaskInfo info) { reward().onReward(slotId); }
        public void onClicked(AdTaskInfo info) { reward().onClick(); }
        public void onClosed(AdTaskInfo info) { reward().onClose(); }

        public void onAdLoaded(AdTaskInfo info) { if (loaded()) interstitial().onCached(); }
        public void onAdClosed(AdTaskInfo info) { interstitial().onClose(); }

        public boolean canShow(String channelId, String slotId, int priority, String adId) { return !failed; }
        public void enqueueReady(Object loader) { if (loader instanceof BaseInterstitialLoader) ((BaseInterstitialLoader<?>) loader).show(); }
        public void submitBid(int ecpm, String slotId, AdTaskInfo info, Object loader) {}
        public void reportFailure(String channelId, String slotId, int priority, String adId, int code, Object error, boolean fatal, AdTaskInfo info) { fail(code, "load", String.valueOf(error)); }
    }
}
