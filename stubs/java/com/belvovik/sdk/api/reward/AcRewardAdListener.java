// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.reward;
public interface AcRewardAdListener {
    void onLoaded(); void onCached(); void onShow(); void onExpose(); void onClick(); void onComplete();
    void onReward(String message); void onClose(); void onError(int code, String type, String message);
}
