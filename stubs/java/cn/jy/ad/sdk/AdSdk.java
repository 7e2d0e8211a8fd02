// Stand-in for the JY ad SDK (cn.jy.ad.sdk), which no registry serves.
package cn.jy.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import cn.jy.ad.sdk.jyapi.JyInterstitial;
import cn.jy.ad.sdk.jyapi.JyNativeExpress;
import cn.jy.ad.sdk.jyapi.JyRewardVideo;
import cn.jy.ad.sdk.jyapi.JySplash;
import cn.jy.ad.sdk.jycfg.AdCode;
import cn.jy.ad.sdk.jycfg.JyConfig;
import cn.jy.ad.sdk.jyinter.JyAdNative;
import java.util.Collections;

public class AdSdk {
    private static JyConfig config;
    private static boolean started;
    public static void init(Context context, JyConfig config) { AdSdk.config = config; }
    public static void start(Callback callback) {
        started = config != null && AdPlaceholder.has(config.getAppId());
        if (callback == null) return;
        if (started) callback.onSuccess(); else callback.onFail(40000, "appId is empty");
    }
    public static JyAdManager getAdManager() { return new JyAdManager(); }
    public interface Callback { void onSuccess(); void onFail(int code, String msg); }

    public static class JyAdManager {
        public int getSdkVersion() { return 0; }
        public JyAdNative createAdNative(Context context) {
            return new JyAdNative() {
                public void loadSplashAd(AdCode c, SplashAdLoadListener l) { AdPlaceholder.post(() -> { if (filled(c)) l.onSplashAdLoad(new PlainAd(context)); else l.onError(40001, "no ad for " + c.getCodeId()); }); }
                public void loadNativeExpressAd(AdCode c, NativeExpressAdLoadListener l) { AdPlaceholder.post(() -> { if (filled(c)) l.onNativeExpressAdLoad(Collections.singletonList(new PlainAd(context))); else l.onError(40001, "no ad for " + c.getCodeId()); }); }
                public void loadInterstitialAd(AdCode c, InterstitialAdLoadListener l) { AdPlaceholder.post(() -> { if (filled(c)) l.onInterstitialAdLoad(new PlainAd(context)); else l.onError(40001, "no ad for " + c.getCodeId()); }); }
                public void loadRewardVideoAd(AdCode c, RewardVideoAdLoadListener l) { AdPlaceholder.post(() -> { if (filled(c)) l.onRewardVideoAdLoad(new PlainReward()); else l.onError(40001, "no ad for " + c.getCodeId()); }); }
            };
        }
    }

    private static boolean filled(AdCode code) { return started && AdPlaceholder.has(code.getCodeId()); }

    /** The plain ad as splash, express feed view or interstitial. */
    private static class PlainAd implements JySplash, JyNativeExpress, JyInterstitial {
        private final Context context;
        private Object listener;
        private View view;
        private boolean valid = true;
        PlainAd(Context context) { this.context = context; }
        public int getEcpm() { return 0; }
        public boolean isValid() { return valid; }
        public void setAdInteractionListener(JySplash.AdInteractionListener l) { listener = l; }
        public void setAdInteractionListener(JyInterstitial.AdInteractionListener l) { listener = l; }
        public void showAd(ViewGroup container) {
            JySplash.AdInteractionListener l = (JySplash.AdInteractionListener) listener;
            valid = false;
            container.addView(AdPlaceholder.view(container.getContext(), l::onAdClicked, l::onAdClose));
            l.onAdShow();
            l.onAdExposure();
        }
        public void showAd(Activity activity) {
            JyInterstitial.AdInteractionListener l = (JyInterstitial.AdInteractionListener) listener;
            valid = false;
            AdPlaceholder.show(activity, l::onAdClicked, l::onAdClose);
            l.onAdShow();
        }
        public View getAdView() { if (view == null) view = AdPlaceholder.view(context, null, () -> {}); return view; }
        public void destroy() { valid = false; }
    }

    private static class PlainReward implements JyRewardVideo {
        private AdInteractionListener listener;
        private boolean valid = true;
        public int getEcpm() { return 0; }
        public boolean isValid() { return valid; }
        public void setAdInteractionListener(AdInteractionListener l) { listener = l; }
        public void showAd(Activity activity) {
            valid = false;
            AdPlaceholder.show(activity, listener::onAdClicked, () -> { listener.onVideoComplete(); listener.onReward("1"); listener.onAdClose(); });
            listener.onAdShow();
        }
    }
}
