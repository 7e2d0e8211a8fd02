// Stand-in for the Moqi ad SDK (com.moqi.sdk), which no registry serves.
package com.moqi.sdk.callback;
public interface SplashAdCallBack {
    void onAdCached(); void onAdShow(); void onAdClick(); void onAdComplete(); void onAdSkipped(); void onAdClose();
    void onAdColseType(int type); void onAdFail(int code, String msg);
}
