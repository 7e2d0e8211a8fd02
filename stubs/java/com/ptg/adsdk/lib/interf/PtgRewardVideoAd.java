// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib.interf;
import android.app.Activity;
import android.os.Bundle;
import com.ptg.adsdk.lib.model.AdError;
public interface PtgRewardVideoAd extends PtgAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);
    void showRewardVideoAd(Activity activity);
    interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onSkippedVideo();
        void onVideoStart();
        void onVideoPause();
        void onVideoResume();
        void onVideoComplete();
        void onVideoError(int code, String message);
        void onVideoProgressUpdate(long current, long duration);
        void onRewardVerify(boolean verify, Bundle extraInfo);
        void onRenderError(AdError error);
    }
}
