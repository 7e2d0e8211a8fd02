/*
 * Adapts the Qm ad SDK to BaseAdAdapter for flow, interstitial, reward and splash ads. initSdk
 * verifies that two SDK classes load, builds a QMConfig from the activity, hands it to the
 * AiClkAdManager singleton and records the SDK version on the task. Each ad method reuses the
 * caller's loader as the typed callback and starts the matching Qm loader with identity strings
 * from QmSdkInfo.
 */
package com.belvovik.sdk.sdk.model.f31;

import android.app.Activity;
import android.view.ViewGroup;

import com.belvovik.sdk.library.AdListenerCallback;
import com.belvovik.sdk.library.AdTaskInfo;
import com.belvovik.sdk.library.BaseAdAdapter;
import com.belvovik.sdk.library.BaseInterstitialLoader;
import com.belvovik.sdk.library.InterstitialCallback;
import com.belvovik.sdk.library.LoadChecker;
import com.belvovik.sdk.library.QmFlowAdLoader;
import com.belvovik.sdk.library.QmInterstitialAdLoader;
import com.belvovik.sdk.library.QmRewardAdLoader;
import com.belvovik.sdk.library.QmSdkInfo;
import com.belvovik.sdk.library.QmSplashAdLoader;
import com.belvovik.sdk.library.RewardCallback;
import com.belvovik.sdk.library.SplashPreloader;
import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.QMConfig;

public final class F31 extends BaseAdAdapter<F31> {
    @Override
    public void _flowAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {
        // The loader doubles as the listener, and a null loader gives a null callback. A non-null
        // loader that is not an AdListenerCallback makes the cast throw ClassCastException. The
        // other three ad methods do the same with their own callback types.
        AdListenerCallback c = null;
        if (loader != null) {
            c = (AdListenerCallback) loader;
        }


        QmFlowAdLoader _loader = new QmFlowAdLoader(activity, getSdkName(), getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        // The checker is set before prepare().load(), so it is in place once loading begins.
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();
    }

    @Override
    public void _interstitialAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {
        InterstitialCallback c = null;
        if (loader != null) {
            c = (InterstitialCallback) loader;
        }

        QmInterstitialAdLoader _loader = new QmInterstitialAdLoader(activity, getSdkName(), getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();
    }

    @Override
    public void _rewardAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {
        RewardCallback c = null;
        if (loader != null) {
            c = (RewardCallback) loader;
        }

        QmRewardAdLoader _loader = new QmRewardAdLoader(activity, getSdkName(), getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();
    }

    @Override
    public void _splashAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {
        SplashPreloader c = null;
        if (loader != null) {
            c = (SplashPreloader) loader;
        }

        QmSplashAdLoader _loader = new QmSplashAdLoader(activity, getSdkName(), getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();
    }

    @Override
    public void initSdk(Activity context, String appid, AdTaskInfo taskInfo) throws Throwable {
        // Both class checks throw ClassNotFoundException when the SDK is missing, so init stops
        // before any SDK call.
        Class.forName(String.format("%s.%s", QmSdkInfo.getPackageName(), QmSdkInfo.getClassName()));
        Class.forName("com.qumeng.advlib.core.QMConfig");
        // No builder options are set here; any config change belongs between Builder() and
        // build(context).
        QMConfig config = new QMConfig.Builder().build(context);
        AiClkAdManager.getInstance().init(config);
        // The version is stored on the task right after the manager's init call returns.
        taskInfo.setVersion(QmSdkInfo.getVersion());
    }

    @Override
    public String getChannel() {
        return QmSdkInfo.getChannel();
    }

    @Override
    public String getPackageName() {
        return QmSdkInfo.getPackageName();
    }

    @Override
    public String getSdkName() {
        return QmSdkInfo.getSdkName();
    }

    @Override
    public String getVersion() {
        return QmSdkInfo.getVersion();
    }
}
