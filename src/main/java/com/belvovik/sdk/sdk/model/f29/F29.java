/*
 * Adapts the Octopus ad SDK to BaseAdAdapter for interstitial, reward and splash ads; this class
 * overrides no flow-ad method. initSdk checks that the SDK class is present, initializes Octopus
 * with the task's SDK app id and then sets global options. Each ad method uses the caller's loader
 * as the typed callback and starts an Octopus loader with identity strings from OctopusSdkInfo.
 */
package com.belvovik.sdk.sdk.model.f29;

import android.app.Activity;
import android.view.ViewGroup;

import com.belvovik.sdk.library.AdTaskInfo;
import com.belvovik.sdk.library.BaseAdAdapter;
import com.belvovik.sdk.library.BaseInterstitialLoader;
import com.belvovik.sdk.library.InterstitialCallback;
import com.belvovik.sdk.library.LoadChecker;
import com.belvovik.sdk.library.OctopusInterstitialAdLoader;
import com.belvovik.sdk.library.OctopusRewardAdLoader;
import com.belvovik.sdk.library.OctopusSdkInfo;
import com.belvovik.sdk.library.OctopusSplashAdLoader;
import com.belvovik.sdk.library.RewardCallback;
import com.belvovik.sdk.library.SplashPreloader;
import com.alratec.ad.Octopus;
import com.alratec.ad.OctopusAdSdkController;

public class F29 extends BaseAdAdapter<F29> {
    @Override
    public void _interstitialAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {
        // A non-null loader must implement InterstitialCallback, or this cast throws
        // ClassCastException; a null loader passes through as a null callback. The reward and
        // splash methods follow the same pattern with their own callback types.
        InterstitialCallback c = null;
        if (loader != null) {
            c = (InterstitialCallback) loader;
        }


        OctopusInterstitialAdLoader _loader = new OctopusInterstitialAdLoader(activity, getSdkName(), getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();
    }

    @Override
    public void _rewardAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {
        RewardCallback c = null;
        if (loader != null) {
            c = (RewardCallback) loader;
        }

        OctopusRewardAdLoader _loader = new OctopusRewardAdLoader(activity, getSdkName(), getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();
    }

    @Override
    public void _splashAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {
        SplashPreloader c = null;
        if (loader != null) {
            c = (SplashPreloader) loader;
        }

        OctopusSplashAdLoader _loader = new OctopusSplashAdLoader(activity, getSdkName(), getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();

    }

    @Override
    public void initSdk(Activity context, String appid, AdTaskInfo taskInfo) throws Throwable {

        // Class.forName throws ClassNotFoundException when the Octopus SDK is absent, so initSdk
        // fails before any SDK call.
        Class.forName("com.alratec.ad.Octopus");
        // Each override returns the base controller's answer, so this controller behaves like the
        // default one. To change what device data the SDK may read, edit these overrides.
        OctopusAdSdkController controller = new OctopusAdSdkController() {
            @Override
            public boolean isCanUsePhoneState() {
                return super.isCanUsePhoneState();
            }

            @Override
            public String getImei() {
                return super.getImei();
            }

            @Override
            public String getOaid() {
                return super.getOaid();
            }
        };
        // The id passed is taskInfo.getSdkAppId(). The global options below are applied only after
        // init returns, and the version is then copied to the task.
        Octopus.init(context, taskInfo.getSdkAppId(), controller);
        Octopus.setIsDownloadDirect(false);
        Octopus.setTimeout(1000);
        Octopus.setLimitPersonalAds(false);
        taskInfo.setVersion(OctopusSdkInfo.getVersion());
    }

    @Override
    public String getChannel() {
        return OctopusSdkInfo.getChannel();
    }

    @Override
    public String getPackageName() {
        return OctopusSdkInfo.getPackageName();
    }

    @Override
    public String getSdkName() {
        return OctopusSdkInfo.getSdkName();
    }

    @Override
    public String getVersion() {
        return OctopusSdkInfo.getVersion();
    }
}
