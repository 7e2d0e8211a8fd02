// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.belvovik.sdk.api.interstitial.AcInterstitialAdListener;
import com.belvovik.sdk.api.reward.AcRewardAdListener;
import com.belvovik.sdk.library.AdTaskInfo;
import com.belvovik.sdk.library.BaseAdAdapter;
import com.belvovik.sdk.library.BaseInterstitialLoader;
import com.belvovik.sdk.library.InterstitialCallback;
import com.belvovik.sdk.library.LoadChecker;
import com.belvovik.sdk.library.RewardCallback;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/** Hands a slot's request to the channel of the network its config names, as the aggregator does. */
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

    /** False when the slot names no network: the aggregator then serves the ad itself. */
    public static boolean reward(Activity activity, String posId, AcRewardAdListener listener) {
        JSONObject slot = BelvoVikSDK.slotConfig(posId);
        if (slot == null) return false;
        Request request = new Request(activity, slot, listener, null);
        try {
            request.channel().initSdk(activity, request.taskInfo.appId, request.taskInfo);
            request.channel()._rewardAd(request, activity, null, request.slotId, request.taskInfo, request);
        } catch (Throwable t) {
            request.fail(40002, String.valueOf(t));
        }
        return true;
    }

    public static boolean interstitial(Activity activity, String posId, AcInterstitialAdListener listener) {
        JSONObject slot = BelvoVikSDK.slotConfig(posId);
        if (slot == null) return false;
        Request request = new Request(activity, slot, null, listener);
        try {
            request.channel().initSdk(activity, request.taskInfo.appId, request.taskInfo);
            request.channel()._interstitialAd(request, activity, null, request.slotId, request.taskInfo, request);
        } catch (Throwable t) {
            request.fail(40002, String.valueOf(t));
        }
        return true;
    }

    private static class Request extends BaseInterstitialLoader<Request> implements RewardCallback, InterstitialCallback, LoadChecker {
        private final JSONObject slot;
        private final AcRewardAdListener reward;
        private final AcInterstitialAdListener interstitial;
        private final String slotId;
        private BaseAdAdapter<?> channel;
        private boolean loaded, failed;

        Request(Activity activity, JSONObject slot, AcRewardAdListener reward, AcInterstitialAdListener interstitial) {
            super(activity, "", slot.optString("network"), "", null, slot.optString("slotId"),
                    new AdTaskInfo(slot.optString("network"), slot.optString("appId"), slot.optString("slotId")));
            this.slot = slot;
            this.reward = reward;
            this.interstitial = interstitial;
            this.slotId = slot.optString("slotId");
            taskInfo.setFailure(this::fail);
            new Handler(Looper.getMainLooper()).postDelayed(() -> { if (!loaded) fail(40003, "channel timeout"); }, TIMEOUT_MS);
        }

        BaseAdAdapter<?> channel() throws ReflectiveOperationException {
            if (channel == null) channel = (BaseAdAdapter<?>) Class.forName(NETWORKS.get(slot.optString("network"))).newInstance();
            return channel;
        }

        void fail(int code, String message) {
            if (failed || loaded) return;
            failed = true;
            if (reward != null) reward.onError(code, "load", message);
            else interstitial.onError(code, "load", message);
        }

        private boolean loaded() {
            if (failed) return false;
            loaded = true;
            return true;
        }

        public void onRequest(AdTaskInfo info) {}
        public void onLoaded(AdTaskInfo info) { if (loaded()) { reward.onLoaded(); reward.onCached(); } }
        public void onPlayStart(AdTaskInfo info) { reward.onShow(); reward.onExpose(); }
        public void onPlayEnd(AdTaskInfo info) { reward.onComplete(); }
        public void onRewarded(AdTaskInfo info) { reward.onReward(slotId); }
        public void onClicked(AdTaskInfo info) { reward.onClick(); }
        public void onClosed(AdTaskInfo info) { reward.onClose(); }

        public void onAdRequest(AdTaskInfo info) {}
        public void onAdLoaded(AdTaskInfo info) { if (loaded()) interstitial.onCached(); }
        public void onAdShow(AdTaskInfo info) { interstitial.onOpen(); interstitial.onExposure(); }
        public void onAdClicked(AdTaskInfo info) { interstitial.onClick(); }
        public void onAdClosed(AdTaskInfo info) { interstitial.onClose(); }

        public boolean canShow(String channelId, String slotId, int priority, String adId) { return !failed; }
        public void enqueueReady(Object loader) { if (loader instanceof BaseInterstitialLoader) ((BaseInterstitialLoader<?>) loader).show(); }
        public void submitBid(int ecpm, String slotId, AdTaskInfo info, Object loader) {}
        public void reportFailure(String channelId, String slotId, int priority, String adId, int code, Object error, boolean fatal, AdTaskInfo info) { fail(code, String.valueOf(error)); }
    }
}
