// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
import android.app.Activity;
import android.view.ViewGroup;
import java.lang.reflect.InvocationTargetException;
public abstract class BaseInterstitialLoader<T> {
    public Activity activity; public String slotId; public String adSource;
    public AdTaskInfo tracker; public AdTaskInfo taskInfo;
    public LoadChecker loadChecker; public AdPresenterBase adManager;
    public BaseInterstitialLoader(Activity activity, String tag, String channel, String sdkPackage, ViewGroup container, String slotId, AdTaskInfo info) {
        this.activity = activity; this.slotId = slotId; this.adSource = slotId; this.tracker = info; this.taskInfo = info;
    }
    public void setLoadChecker(LoadChecker checker) { this.loadChecker = checker; this.adManager = new AdPresenterBase(checker); }
    @SuppressWarnings("unchecked") public T prepare() { return (T) this; }
    public boolean createInterstitialAd() throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException, InstantiationException { return false; }
    /** Creates the network's ad, then loads it; a load that throws is the channel's error. */
    public boolean load() throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException, InstantiationException {
        if (!createInterstitialAd()) return false;
        try { loadAd(); } catch (Throwable t) { handleError(40002, String.valueOf(t)); }
        return true;
    }
    public void loadAd() throws Throwable {}
    public void start() throws Throwable {}
    @SuppressWarnings("unchecked") public T show() { return (T) this; }
    @SuppressWarnings("unchecked") public T showWhenReady(boolean notSupport, int redTime, int backgroundColor) { return (T) this; }
    @SuppressWarnings("unchecked") public T notifyResult(boolean success, int winPrice, int secondPrice) { return (T) this; }
    public boolean isBidding() { return false; }
    public boolean isLoadSuccess() { return false; }
    public void handleError(int code, String message) { if (taskInfo != null) taskInfo.fail(code, message); }
    public void notifyError(int code, String message) { handleError(code, message); }
}
