/*
 * Adapts the BeiZi SDK to BaseAdAdapter for splash ads only. initSdk confirms that the SDK class
 * loads and initializes BeiZis with the given app id. _splashAd starts a BeiZiSplashAdLoader with
 * identity strings from BeiZiSdkInfo.
 */
package com.belvovik.sdk.sdk.model.f30;

import android.app.Activity;
import android.view.ViewGroup;

import com.belvovik.sdk.common.helper.LogUtils;
import com.belvovik.sdk.library.AdTaskInfo;
import com.belvovik.sdk.library.BaseAdAdapter;
import com.belvovik.sdk.library.BaseInterstitialLoader;
import com.belvovik.sdk.library.BeiZiSdkInfo;
import com.belvovik.sdk.library.BeiZiSplashAdLoader;
import com.belvovik.sdk.library.LoadChecker;
import com.belvovik.sdk.library.SplashPreloader;
import com.beizi.fusion.BeiZis;

public final class F30 extends BaseAdAdapter<F30> {


    @Override
    public void _splashAd(LoadChecker loadChecker, Activity activity, ViewGroup parent,
                          String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader)
            throws Throwable {
        // A non-null loader must implement SplashPreloader, or this cast throws
        // ClassCastException; a null loader gives a null callback.
        SplashPreloader c = null;
        if (loader != null) {
            c = (SplashPreloader) loader;
        }
        BeiZiSplashAdLoader _loader = new BeiZiSplashAdLoader(activity, getSdkName(),
                getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();

    }

    @Override
    public String getChannel() {
        return BeiZiSdkInfo.getChannel();
    }

    @Override
    public String getPackageName() {
        return BeiZiSdkInfo.getPackageName();
    }

    @Override
    public String getSdkName() {
        return BeiZiSdkInfo.getSdkName();
    }

    @Override
    public String getVersion() {
        return BeiZiSdkInfo.getVersion();
    }

    @Override
    public void initSdk(Activity context, String appid, AdTaskInfo taskInfo) throws Throwable {

        // The class name joins BeiZiSdkInfo's package name and class name with a dot.
        // Class.forName throws if that class cannot be loaded, which stops initSdk before
        // BeiZis.init.
        String packageName = String.format("%s.%s", BeiZiSdkInfo.getPackageName(), BeiZiSdkInfo.getClassName());
        Class.forName(packageName);

        // The app id and the checked class name are logged at error level via LogUtils before
        // init.
        LogUtils.error(BeiZiSdkInfo.getTag(), "appID:" + appid + " " + packageName);
        BeiZis.init(context, appid);
    }
}
