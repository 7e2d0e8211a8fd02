// Stand-in for the Moqi ad SDK (com.moqi.sdk), which no registry serves.
package com.moqi.sdk.manager;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.moqi.sdk.callback.RewardVideoADCallBack;
public class MQRewardVideoLoader {
    private RewardVideoADCallBack callBack;
    public MQRewardVideoLoader(Activity activity, String posId) {}
    public void setRewardVideoADCallBack(RewardVideoADCallBack callBack) { this.callBack = callBack; }
    public void loadAD() { final RewardVideoADCallBack cb = callBack; if (cb != null) new Handler(Looper.getMainLooper()).post(() -> cb.onAdFail(-1, "no fill (stand-in)")); }
    public void showAD(Activity activity) {}
}
