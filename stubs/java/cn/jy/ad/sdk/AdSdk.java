// Stand-in for the JY ad SDK (cn.jy.ad.sdk), which no registry serves.
package cn.jy.ad.sdk;

import android.app.Activity;
import android.content.Context;
import com.belvovik.sdk.common.helper.AdPlaceholder;
import cn.jy.ad.sdk.jyapi.JyRewardVideo;
import cn.jy.ad.sdk.jycfg.AdCode;
import cn.jy.ad.sdk.jycfg.JyConfig;
import cn.jy.ad.sdk.jyinter.JyAdNative;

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
                public void loadSplashAd(AdCode c, SplashAdLoadListener l) { AdPlaceholder.post(() -> l.onError(40001, "no ad for " + c.getCodeId())); }
                public void loadNativeExpressAd(AdCode c, NativeExpressAdLoadListener l) { AdPlaceholder.post(() -> l.onError(40001, "no ad for " + c.getCodeId())); }
                public void loadInterstitialAd(AdCode c, InterstitialAdLoadListener l) { AdPlaceholder.post(() -> l.onError(40001, "no ad for " + c.getCodeId())); }
                public void loadRewardVideoAd(AdCode c, RewardVideoAdLoadListener l) {
                    AdPlaceholder.post(() -> {
                        if (started && AdPlaceholder.has(c.getCodeId())) l.onRewardVideoAdLoad(new PlainReward());
                        else l.onError(40001, "no ad for " + c.getCodeId());
                    });
                }
            };
        }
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
