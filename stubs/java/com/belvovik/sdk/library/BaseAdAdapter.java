// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
import android.app.Activity;
import android.view.ViewGroup;
public abstract class BaseAdAdapter<T> {
    public void _flowAd(LoadChecker c, Activity a, ViewGroup p, String slotId, AdTaskInfo info, BaseInterstitialLoader loader) throws Throwable {}
    public void _interstitialAd(LoadChecker c, Activity a, ViewGroup p, String slotId, AdTaskInfo info, BaseInterstitialLoader loader) throws Throwable {}
    public void _rewardAd(LoadChecker c, Activity a, ViewGroup p, String slotId, AdTaskInfo info, BaseInterstitialLoader loader) throws Throwable {}
    public void _splashAd(LoadChecker c, Activity a, ViewGroup p, String slotId, AdTaskInfo info, BaseInterstitialLoader loader) throws Throwable {}
    public abstract void initSdk(Activity context, String appId, AdTaskInfo info) throws Throwable;
    public abstract String getChannel();
    public abstract String getPackageName();
    public abstract String getSdkName();
    public abstract String getVersion();
}
