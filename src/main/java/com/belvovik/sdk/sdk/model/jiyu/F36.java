/*
 * Adapts the Jy ad SDK to BaseAdAdapter for flow, interstitial, reward and splash ads. initSdk
 * does not start the SDK itself; it hands off to the JyInitManager singleton, which starts the SDK
 * once and reports the outcome through a callback. Each ad method treats the caller's loader as
 * the callback for its ad type and starts the matching Jy loader with identity strings from
 * JySdkInfo.
 */
package com.belvovik.sdk.sdk.model.jiyu;

import android.app.Activity;
import android.view.ViewGroup;

import com.belvovik.sdk.common.helper.LogUtils;
import com.belvovik.sdk.library.AdListenerCallback;
import com.belvovik.sdk.library.AdTaskInfo;
import com.belvovik.sdk.library.BaseAdAdapter;
import com.belvovik.sdk.library.BaseInterstitialLoader;
import com.belvovik.sdk.library.InterstitialCallback;
import com.belvovik.sdk.library.JyFlowAdLoader;
import com.belvovik.sdk.library.JyInterstitialAdLoader;
import com.belvovik.sdk.library.JyRewardAdLoader;
import com.belvovik.sdk.library.JySdkInfo;
import com.belvovik.sdk.library.JySplashAdLoader;
import com.belvovik.sdk.library.LoadChecker;
import com.belvovik.sdk.library.RewardCallback;
import com.belvovik.sdk.library.SplashPreloader;

public final class F36 extends BaseAdAdapter<F36> {

    @Override
    public void _flowAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo,
                        BaseInterstitialLoader loader) throws Throwable {
        // A null loader gives a null callback. A non-null loader that does not implement
        // AdListenerCallback throws ClassCastException at this cast. The interstitial, reward and
        // splash methods repeat this with their own callback types.
        AdListenerCallback c = null;
        if (loader != null) {
            c = (AdListenerCallback) loader;
        }


        JyFlowAdLoader _loader = new JyFlowAdLoader(activity, getSdkName(),
                getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        // The checker is attached before prepare().load(), so it applies from the start of the
        // load.
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();
    }

    @Override
    public void _interstitialAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {
        InterstitialCallback c = null;
        if (loader != null) {
            c = (InterstitialCallback) loader;
        }

        JyInterstitialAdLoader _loader = new JyInterstitialAdLoader(activity, getSdkName(),
                getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();
    }

    @Override
    public void _rewardAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {
        RewardCallback c = null;
        if (loader != null) {
            c = (RewardCallback) loader;
        }

        JyRewardAdLoader _loader = new JyRewardAdLoader(activity, getSdkName(),
                getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();
    }

    @Override
    public void _splashAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {
        SplashPreloader c = null;
        if (loader != null) {
            c = (SplashPreloader) loader;
        }

        JySplashAdLoader _loader = new JySplashAdLoader(activity, getSdkName(),
                getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();
    }

    @Override
    public void initSdk(Activity context, String appid, AdTaskInfo taskInfo) throws Throwable {
        // The class name is JySdkInfo's package plus the fixed name AdSdk; Class.forName throws if
        // that class is not present.
        Class.forName(String.format("%s.%s", JySdkInfo.getPackageName(), "AdSdk"));
        // Each call creates a new callback object, so JyInitManager's duplicate check never merges
        // them and every call is notified on its own. The callback only logs the message at debug
        // level and ignores the success flag.
        JyInitManager.getInstance().init(context, appid, new JyInitManager.InitCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                LogUtils.debug(JySdkInfo.getTag(), msg);
            }
        });
        // The version is set as soon as init returns, which can be before the start result has
        // arrived.
        taskInfo.setVersion(JySdkInfo.getVersion());
    }

    @Override
    public String getChannel() {
        return JySdkInfo.getChannel();
    }

    @Override
    public String getPackageName() {
        return JySdkInfo.getPackageName();
    }

    @Override
    public String getSdkName() {
        return JySdkInfo.getSdkName();
    }

    @Override
    public String getVersion() {
        return JySdkInfo.getVersion();
    }
}
