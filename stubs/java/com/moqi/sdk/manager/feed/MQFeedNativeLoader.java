// Stand-in for the Moqi ad SDK (com.moqi.sdk), which no registry serves.
package com.moqi.sdk.manager.feed;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.moqi.sdk.callback.FeedNativeAdCallBack;
public class MQFeedNativeLoader {
    private FeedNativeAdCallBack callBack;
    public MQFeedNativeLoader(Activity activity, String posId, int count) {}
    public void setNativeAdCallBack(FeedNativeAdCallBack callBack) { this.callBack = callBack; }
    public void loadAd() { final FeedNativeAdCallBack cb = callBack; if (cb != null) new Handler(Looper.getMainLooper()).post(() -> cb.onAdFail(-1, "no fill (stand-in)")); }
}
