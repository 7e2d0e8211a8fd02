/*
 * Adapts the Jj SDK to BaseAdAdapter for reward ads only and also implements PreInitializable.
 * Both initSdk and preInit check that the SDK class loads and then call JjSdk.init. initSdk uses
 * the given app id and records the version on the task, while preInit takes a plain Context and a
 * debug id.
 */
package com.belvovik.sdk.sdk.model.f32;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.belvovik.sdk.library.AdTaskInfo;
import com.belvovik.sdk.library.BaseAdAdapter;
import com.belvovik.sdk.library.BaseInterstitialLoader;
import com.belvovik.sdk.library.JjRewardAdLoader;
import com.belvovik.sdk.library.JjSdkInfo;
import com.belvovik.sdk.library.LoadChecker;
import com.belvovik.sdk.library.PreInitializable;
import com.belvovik.sdk.library.RewardCallback;
import com.belroto.views.JjSdk;

public final class F32 extends BaseAdAdapter<F32> implements PreInitializable {
    @Override
    public void _rewardAd(LoadChecker loadChecker, Activity activity, ViewGroup parent, String slotId, AdTaskInfo adTaskInfo, BaseInterstitialLoader loader) throws Throwable {
        // A non-null loader must implement RewardCallback, or this cast throws ClassCastException;
        // a null loader yields a null callback.
        RewardCallback c = null;
        if (loader != null) {
            c = (RewardCallback) loader;
        }

        JjRewardAdLoader _loader = new JjRewardAdLoader(activity, getSdkName(), getChannel(), getPackageName(), parent, slotId, adTaskInfo, c);
        _loader.setLoadChecker(loadChecker);
        _loader.prepare().load();
    }

    @Override
    public void initSdk(Activity context, String appid, AdTaskInfo taskInfo) throws Throwable {
        Class.forName(String.format("%s.%s", JjSdkInfo.getPackageName(), JjSdkInfo.getClassName()));
        // The id passed to the SDK is the appid parameter, not a field of taskInfo.
        JjSdk.init(context, appid);
        taskInfo.setVersion(JjSdkInfo.getVersion());
    }

    @Override
    public String getChannel() {
        return JjSdkInfo.getChannel();
    }

    @Override
    public String getPackageName() {
        return JjSdkInfo.getPackageName();
    }

    @Override
    public String getSdkName() {
        return JjSdkInfo.getSdkName();
    }

    @Override
    public String getVersion() {
        return JjSdkInfo.getVersion();
    }

    /**
     * This method needs only a Context, not an Activity. It takes no AdTaskInfo, so it records no
     * version.
     */
    public void preInit(Context context, String debugId) throws Throwable {
        Class.forName(String.format("%s.%s", JjSdkInfo.getPackageName(), JjSdkInfo.getClassName()));
        JjSdk.init(context, debugId);
    }
}
