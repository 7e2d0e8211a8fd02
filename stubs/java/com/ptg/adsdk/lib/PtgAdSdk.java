// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.ptg.adsdk.lib.interf.PtgCustomController;
import com.ptg.adsdk.lib.interf.PtgRewardVideoAd;
import com.ptg.adsdk.lib.model.AdBidLossReason;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;

public class PtgAdSdk {
    public static PtgCustomController tempPtgCustomController;
    private static Context appContext;
    public static void setPtgCustomController(PtgCustomController controller) { tempPtgCustomController = controller; }
    public static void init(Context context, PtgSDKConfig config) { appContext = context; }
    public static PtgSDKConfig getConfig() { return new PtgSDKConfig(); }

    public static PtgAdNative get() {
        return new PtgAdNative() {
            public void loadSplashAd(Context c, AdSlot s, SplashAdListener l) { AdPlaceholder.post(() -> l.onError(noFill(s))); }
            public void loadBannerExpressAd(Context c, AdSlot s, NativeExpressAdListener l) { AdPlaceholder.post(() -> l.onError(noFill(s))); }
            public void loadNativeExpressAd(Context c, AdSlot s, NativeExpressAdListener l) { AdPlaceholder.post(() -> l.onError(noFill(s))); }
            public void loadInteractionExpressAd(Context c, AdSlot s, InteractionExpressAdListener l) { AdPlaceholder.post(() -> l.onError(noFill(s))); }
            public void loadRewardVideoAd(Context c, AdSlot s, RewardVideoAdListener l) {
                AdPlaceholder.post(() -> { if (filled(s)) l.onRewardVideoAdLoad(new PlainReward()); else l.onError(noFill(s)); });
            }
        };
    }

    private static boolean filled(AdSlot slot) { return appContext != null && AdPlaceholder.has(slot.getPtgSlotId()); }

    private static AdError noFill(AdSlot slot) { return new AdError(40001, "no ad for slot " + slot.getPtgSlotId()); }

    private static class PlainReward implements PtgRewardVideoAd {
        private RewardAdInteractionListener listener;
        private boolean ready = true;
        public boolean isReady() { return ready; }
        public void destroy() { ready = false; }
        public long getEcpm() { return 0; }
        public void notifyBidWin(double price, double secondPrice) {}
        public void notifyBidLoss(AdBidLossReason reason) {}
        public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }
        public void showRewardVideoAd(Activity activity) {
            ready = false;
            AdPlaceholder.show(activity, listener::onAdVideoBarClick, () -> {
                listener.onVideoComplete();
                listener.onRewardVerify(true, new Bundle());
                listener.onAdClose();
            });
            listener.onAdShow();
            listener.onVideoStart();
        }
    }
}
