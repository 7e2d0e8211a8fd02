// Stand-in for the JY ad SDK (cn.jy.ad.sdk), which no registry serves.
package cn.jy.ad.sdk.jyinter;
import cn.jy.ad.sdk.jyapi.JyInterstitial;
import cn.jy.ad.sdk.jyapi.JyNativeExpress;
import cn.jy.ad.sdk.jyapi.JyRewardVideo;
import cn.jy.ad.sdk.jyapi.JySplash;
import cn.jy.ad.sdk.jycfg.AdCode;
import java.util.List;
public interface JyAdNative {
    void loadSplashAd(AdCode code, SplashAdLoadListener listener);
    void loadNativeExpressAd(AdCode code, NativeExpressAdLoadListener listener);
    void loadInterstitialAd(AdCode code, InterstitialAdLoadListener listener);
    void loadRewardVideoAd(AdCode code, RewardVideoAdLoadListener listener);
    interface SplashAdLoadListener { void onError(int code, String msg); void onSplashAdLoad(JySplash ad); }
    interface NativeExpressAdLoadListener { void onError(int code, String msg); void onNativeExpressAdLoad(List<JyNativeExpress> ads); }
    interface InterstitialAdLoadListener { void onError(int code, String msg); void onInterstitialAdLoad(JyInterstitial ad); }
    interface RewardVideoAdLoadListener { void onError(int code, String msg); void onRewardVideoAdLoad(JyRewardVideo ad); }
}
