// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import com.ptg.adsdk.lib.interf.NativeAdvertData;
import com.ptg.adsdk.lib.interf.PtgCustomController;
import com.ptg.adsdk.lib.interf.PtgInteractionAd;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.interf.PtgRewardVideoAd;
import com.ptg.adsdk.lib.interf.PtgSplashAd;
import com.ptg.adsdk.lib.interf.PtgVideoAdListener;
import com.ptg.adsdk.lib.model.AdBidLossReason;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.model.PtgImageInfo;
import com.ptg.adsdk.lib.provider.PtgAdNative;
import java.util.Collections;
import java.util.List;

public class PtgAdSdk {
    public static PtgCustomController tempPtgCustomController;
    private static Context appContext;
    public static void setPtgCustomController(PtgCustomController controller) { tempPtgCustomController = controller; }
    public static void init(Context context, PtgSDKConfig config) { appContext = context; }
    public static PtgSDKConfig getConfig() { return new PtgSDKConfig(); }

    public static PtgAdNative get() {
        return new PtgAdNative() {
            public void loadSplashAd(Context c, AdSlot s, SplashAdListener l) { AdPlaceholder.post(() -> { if (filled(s)) l.onSplashAdLoad(new PlainAd(c)); else l.onError(noFill(s)); }); }
            public void loadBannerExpressAd(Context c, AdSlot s, NativeExpressAdListener l) { loadNativeExpressAd(c, s, l); }
            public void loadNativeExpressAd(Context c, AdSlot s, NativeExpressAdListener l) { AdPlaceholder.post(() -> { if (filled(s)) l.onNativeExpressAdLoad(new PlainAd(c)); else l.onError(noFill(s)); }); }
            public void loadInteractionExpressAd(Context c, AdSlot s, InteractionExpressAdListener l) { AdPlaceholder.post(() -> { if (filled(s)) l.onInteractionAdLoad(new PlainAd(c)); else l.onError(noFill(s)); }); }
            public void loadRewardVideoAd(Context c, AdSlot s, RewardVideoAdListener l) {
                AdPlaceholder.post(() -> { if (filled(s)) l.onRewardVideoAdLoad(new PlainReward()); else l.onError(noFill(s)); });
            }
        };
    }

    private static boolean filled(AdSlot slot) { return appContext != null && AdPlaceholder.has(slot.getPtgSlotId()); }

    private static AdError noFill(AdSlot slot) { return new AdError(40001, "no ad for slot " + slot.getPtgSlotId()); }

    /** The plain ad as splash, express (banner/feed) view or interstitial. */
    private static class PlainAd implements PtgSplashAd, PtgNativeExpressAd, PtgInteractionAd, NativeAdvertData {
        private final Context context;
        private PtgSplashAd.AdInteractionListener splash;
        private PtgNativeExpressAd.AdInteractionListener express;
        private PtgInteractionAd.AdInteractionListener interaction;
        private View view;
        private boolean ready = true;
        PlainAd(Context context) { this.context = context; }
        public boolean isReady() { return ready; }
        public void destroy() { ready = false; }
        public long getEcpm() { return 0; }
        public void notifyBidWin(double price, double secondPrice) {}
        public void notifyBidLoss(AdBidLossReason reason) {}
        public void setSplashInteractionListener(PtgSplashAd.AdInteractionListener l) { splash = l; }
        public void showAd(ViewGroup container, Activity activity) {
            ready = false;
            container.addView(AdPlaceholder.view(activity, splash::onAdClicked, splash::onAdSkip));
            splash.onRenderSuccess();
            splash.onAdShow();
        }
        public void setExpressInteractionListener(PtgNativeExpressAd.AdInteractionListener l) { express = l; }
        public void render() {
            express.onRenderSuccess(getExpressAdView());
            express.onAdShow();
        }
        public View getExpressAdView() {
            if (view == null) view = AdPlaceholder.view(context, () -> express.onAdClicked(), () -> express.onAdDismiss());
            return view;
        }
        public NativeAdvertData getAdvertData() { return this; }
        public String getTitle() { return "AD"; }
        public String getDesc() { return ""; }
        public String getLogo() { return ""; }
        public String getStyle() { return ""; }
        public int getAction() { return 0; }
        public List<PtgImageInfo> getImageList() { return Collections.emptyList(); }
        public boolean isVideo() { return false; }
        public void startVideo() {}
        public void pauseVideo() {}
        public void setVideoAdListener(PtgVideoAdListener listener) {}
        public void registerAdvertViews(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView) {}
        public View getMediaView() { return getExpressAdView(); }
        public void setAdInteractionListener(PtgInteractionAd.AdInteractionListener l) { interaction = l; }
        public void showInteractionAd(Activity activity) {
            ready = false;
            AdPlaceholder.show(activity, interaction::onAdClicked, interaction::onAdDismiss);
            interaction.onAdShow();
        }
    }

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
