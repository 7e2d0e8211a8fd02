// Stand-in for the Moqi ad SDK (com.moqi.sdk), which no registry serves.
package com.moqi.sdk.callback;
import com.moqi.sdk.manager.MQNativeAd;
public interface FeedNativeAdCallBack {
    void onAdCached(MQNativeAd ad); void onAdShow(); void onAdClick(); void onAdClose();
    void onAdFail(int code, String msg); void onVideoStartPlay(); void onVideoPlayComplete();
}
