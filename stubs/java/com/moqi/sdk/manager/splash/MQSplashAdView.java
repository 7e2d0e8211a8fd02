// Stand-in for the Moqi ad SDK (com.moqi.sdk), which no registry serves.
package com.moqi.sdk.manager.splash;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.moqi.sdk.callback.SplashAdCallBack;
public class MQSplashAdView extends FrameLayout {
    private SplashAdCallBack callBack;
    public MQSplashAdView(Activity activity, String posId, ViewGroup container) { super(activity); }
    public void setSplashAdCallBack(SplashAdCallBack callBack) { this.callBack = callBack; }
    public void loadAd() { final SplashAdCallBack cb = callBack; if (cb != null) new Handler(Looper.getMainLooper()).post(() -> cb.onAdFail(-1, "no fill (stand-in)")); }
}
