// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
import android.app.Activity;
import android.view.ViewGroup;
import java.lang.reflect.InvocationTargetException;
public abstract class BaseAd<T> {
    public Activity activity; public String placementId; public AdTaskInfo adTaskInfo; public AdEventSender eventSender = new AdEventSender();
    public BaseAd(Activity activity, String appId, String adsId, String sdkName, ViewGroup container, String placementId, AdTaskInfo adTaskInfo) {
        this.activity = activity; this.placementId = placementId; this.adTaskInfo = adTaskInfo;
    }
    public abstract boolean prepare() throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException, InstantiationException;
    public abstract void load() throws Throwable;
    public abstract T show();
    public abstract T onBidResult(boolean readyToShow, int winPrice, int lossPrice);
    public boolean isBidding() { return false; }
    public void reportError(int code, String message) { if (adTaskInfo != null) adTaskInfo.fail(code, message); }
}
