// Stand-in for the Moqi ad SDK (com.moqi.sdk), which no registry serves.
package com.moqi.sdk.callback;
public interface RewardVideoADCallBack {
    void onADLoad(); void onVideoCached(String msg); void onAdShow(); void onAdClick(); void onVideoComplete();
    void onReward(); void onAdClose(); void onAdFail(int code, String msg);
}
