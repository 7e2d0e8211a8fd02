// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.natives;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import java.util.Collections;
import java.util.List;
public abstract class WMNativeAdData {
    public abstract String getTitle();
    public abstract String getDesc();
    public abstract String getIconUrl();
    public abstract String getCTAText();
    public abstract Bitmap getAdLogo();
    public abstract int getAdPatternType();
    public abstract int getInteractionType();
    public abstract int getNetworkId();
    public abstract boolean isExpressAd();
    public abstract boolean isNativeDrawAd();
    public abstract View getExpressAdView();
    public abstract List<WMImage> getImageList();
    public abstract void render();
    public abstract void destroy();
    public abstract void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes);
    public abstract void bindMediaView(Context context, ViewGroup mediaLayout);
    public abstract void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViewList, View disLikeView);
    public abstract void connectAdToView(Activity activity, WMNativeAdContainer adContainer, WMNativeAdRender adRender);
    public abstract void setInteractionListener(NativeAdInteractionListener listener);
    public abstract void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);
    public abstract void setMediaListener(NativeADMediaListener listener);
    public abstract void setDownloadListener(AppDownloadListener listener);
    public List<String> getImageUrlList() { return Collections.emptyList(); }
    public Object getOriginNativeAdData() { return null; }
    public CustomizeVideo getCustomizeVideo() { return null; }
    public View renderShakeView(int width, int height, AdShakeViewListener listener) { return null; }
    public void startVideo() {}
    public void pauseVideo() {}
    public void resumeVideo() {}

    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);
        void onADClicked(AdInfo adInfo);
        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);
        void onADError(AdInfo adInfo, WindMillError error);
    }
    public interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);
    }
    public interface NativeADMediaListener {
        void onVideoLoad();
        void onVideoError(WindMillError error);
        void onVideoStart();
        void onVideoPause();
        void onVideoResume();
        void onVideoCompleted();
    }
    public interface NativeADMediaListenerExt extends NativeADMediaListener {
        void onVideoProgressUpdate(long current, long duration);
    }
    public interface AppDownloadListener {}
    public interface AdShakeViewListener {}
    public interface CustomizeVideo {}
}
