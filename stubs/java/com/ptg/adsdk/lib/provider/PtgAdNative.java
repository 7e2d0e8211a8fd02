// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib.provider;
import android.content.Context;
import com.ptg.adsdk.lib.interf.PtgInteractionAd;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.interf.PtgRewardVideoAd;
import com.ptg.adsdk.lib.interf.PtgSplashAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
public interface PtgAdNative {
    void loadSplashAd(Context context, AdSlot slot, SplashAdListener listener);
    void loadBannerExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener);
    void loadNativeExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener);
    void loadInteractionExpressAd(Context context, AdSlot slot, InteractionExpressAdListener listener);
    void loadRewardVideoAd(Context context, AdSlot slot, RewardVideoAdListener listener);
    interface SplashAdListener { void onError(AdError error); void onSplashAdLoad(PtgSplashAd ad); void onTimeout(); }
    interface NativeExpressAdListener { void onError(AdError error); void onNativeExpressAdLoad(PtgNativeExpressAd ad); }
    interface InteractionExpressAdListener { void onError(AdError error); void onInteractionAdLoad(PtgInteractionAd ad); }
    interface RewardVideoAdListener { void onError(AdError error); void onRewardVideoAdLoad(PtgRewardVideoAd ad); }
}
