/*
 * Adapts the WindMill ad SDK to BaseAdAdapter. initSdk sets privacy flags on the shared WindMillAd
 * instance and then starts the SDK. Each of the four ad-type methods builds the matching WindMill
 * loader and starts a load with the caller's container, slot id and task info. Every loader also
 * receives the same identity strings from this class's getters, which read WindMillLogTag. The
 * caller's BaseInterstitialLoader doubles as the result listener, so it must be null or implement
 * the callback interface of the ad type requested.
 */
package com.belvovik.sdk.sdk.model.f2;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.belvovik.sdk.library.AdListenerCallback;
import com.belvovik.sdk.library.AdTaskInfo;
import com.belvovik.sdk.library.BaseAdAdapter;
import com.belvovik.sdk.library.BaseInterstitialLoader;
import com.belvovik.sdk.library.InterstitialCallback;
import com.belvovik.sdk.library.LoadChecker;
import com.belvovik.sdk.library.RewardCallback;
import com.belvovik.sdk.library.SplashPreloader;
import com.belvovik.sdk.library.WindMillFlowAdLoader;
import com.belvovik.sdk.library.WindMillInterstitialAdLoader;
import com.belvovik.sdk.library.WindMillLogTag;
import com.belvovik.sdk.library.WindMillRewardAdLoader;
import com.belvovik.sdk.library.WindMillSplashAdLoader;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillConsentStatus;
import com.velrilio.sdk.WindMillUserAgeStatus;

public class F2 extends BaseAdAdapter<F2> {
    @Override
    public void _flowAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {
        // A null loader leaves the callback null, and that null is passed on to the loader. A
        // non-null loader that does not implement AdListenerCallback makes this cast throw
        // ClassCastException.
        AdListenerCallback c = null;
        if (loader != null) {
            c = (AdListenerCallback) loader;
        }
        WindMillFlowAdLoader _loader = new WindMillFlowAdLoader(activity, getSdkName(), getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        // The checker is attached before prepare().load(), so it is already in place when loading
        // starts. The same three steps repeat in the other ad methods.
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();
    }

    @Override
    public void _interstitialAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {
        InterstitialCallback c = null;
        if (loader != null) {
            c = (InterstitialCallback) loader;
        }
        WindMillInterstitialAdLoader _loader = new WindMillInterstitialAdLoader(activity, getSdkName(), getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();
    }

    @Override
    public void _rewardAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {

        RewardCallback c = null;
        if (loader != null) {
            c = (RewardCallback) loader;
        }
        WindMillRewardAdLoader _loader = new WindMillRewardAdLoader(activity, getSdkName(), getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();
    }

    @Override
    public void _splashAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {
        SplashPreloader c = null;
        if (loader != null) {
            c = (SplashPreloader) loader;
        }

        WindMillSplashAdLoader _loader = new WindMillSplashAdLoader(activity, getSdkName(), getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();

    }


    @Override
    public void initSdk(Activity context, String appid, AdTaskInfo taskInfo) throws Throwable {

        // Throws if the WindMill SDK is not on the classpath
        Class.forName(String.format("%s.%s", WindMillLogTag.getPackageName(), WindMillLogTag.getClassName()));
        // These five settings on the shared WindMillAd instance come before startWithAppId, so
        // they are already set when the SDK starts. They are user age 18, adult, personalized ads
        // on, not age restricted, and GDPR consent accepted.
        WindMillAd.sharedAds().setUserAge(18);
        WindMillAd.sharedAds().setAdult(true);
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(true);
        WindMillAd.sharedAds().setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO);
        WindMillAd.sharedAds().setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT);
        // The app id is read from the taskInfo.appId field, so taskInfo must not be null. The
        // listener only logs the outcome; nothing here reports it back to the caller.
        WindMillAd.sharedAds().startWithAppId(context, taskInfo.appId, new WindMillAd.WindMillAdInitListener() {
            @Override
            public void onInitFailed(int i, String s) {
                Log.d(WindMillLogTag.getTag(), "Sig init fail. error:" + s + " errorCode:" + i);
            }

            @Override
            public void onInitSuccess() {
                Log.d(WindMillLogTag.getTag(), "Sig init success");
            }
        });
        // The version is recorded on the task as soon as startWithAppId returns, whatever the
        // listener reports.
        taskInfo.setVersion(WindMillLogTag.getVersion());


    }


    @Override
    public String getChannel() {

        return WindMillLogTag.getChannel();
    }

    @Override
    public String getPackageName() {
        return WindMillLogTag.getPackageName();
    }

    @Override
    public String getSdkName() {

        return WindMillLogTag.getSdkName();
    }

    @Override
    public String getVersion() {
        return WindMillLogTag.getVersion();
    }
}
