/*
 * Base for splash ad views. A Builder gathers the creative id, media URLs, tray height, animation
 * flag and AdConfig, and a subclass's build passes it to the constructor, which copies those
 * values and then calls the abstract initView. Subclasses lay out their content in initView and
 * can call addImageView and addVideoView to add a full-size image or video child. The countdown
 * methods drive countdownView once a subclass has set it, and getAdView and getRoot both return
 * the container itself.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valnolix.ads.common.video.VideoConfig;
import com.valnolix.ads.common.video.VideoPlayer;
import com.valnolix.ads.common.video.VideoPlayerFactory;
import com.valnolix.ads.core.modle.AdConfig;
import com.valnolix.ads.core.ui.gif.GifImageView;

/**
 * 开屏广告容器，主要用于布局广告界面
 */
public abstract class BaseSplashLayout extends FrameLayout implements AbsExpressContainer {
    /**
     * Sizes for the skip control: text size in sp, width and height in dp.
     */
    public static final int SKIP_TEXT_SP = 14;
    public static final int SKIP_WIDTH_DP = 75;
    public static final int SKIP_HEIGHT_DP = 31;

    public boolean withAnimation;
    public String creativeId;
    public String videoCoverUrl;
    public String videoUrl;
    public String mainImgUrl;
    public float trayHeight;
    public AdConfig adConfig;

    public CountdownView countdownView;
    public VideoPlayer videoPlayer;
    public ImageView imageView;

    public BaseSplashLayout(Context context) {
        super(context);
    }

    /**
     * Fields are copied before initView so the subclass layout can read them. initView runs during
     * construction, before any subclass field initializers have run.
     */
    public BaseSplashLayout(Context context, Builder builder) {
        this(context);
        creativeId = builder.creativeId;
        withAnimation = builder.withAnimation;

        videoCoverUrl = builder.videoCoverUrl;
        mainImgUrl = builder.mainImgUrl;
        videoUrl = builder.videoUrl;
        trayHeight = builder.trayHeight;

        adConfig = builder.adConfig;

        initView();
    }

    public static abstract class Builder {
        public String creativeId;
        public boolean withAnimation;

        public String videoCoverUrl;
        public String videoUrl;
        public String mainImgUrl;

        public AdConfig adConfig;
        public float trayHeight;

        public Builder setCreativeId(String creativeId) {
            this.creativeId = creativeId;
            return this;
        }

        public Builder withAnimation(boolean withAnimation) {
            this.withAnimation = withAnimation;
            return this;
        }

        public Builder setVideoCoverUrl(String videoCoverUrl) {
            this.videoCoverUrl = videoCoverUrl;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder setMainImgUrl(String mainImgUrl) {
            this.mainImgUrl = mainImgUrl;
            return this;
        }

        public Builder setConfig(AdConfig adConfig) {
            this.adConfig = adConfig;
            return this;
        }

        /**
         * Stores the value unchanged in trayHeight; no dp conversion happens here.
         */
        public Builder setTrayHeightDp(float trayHeight) {
            this.trayHeight = trayHeight;
            return this;
        }

        public abstract BaseSplashLayout build(Context context);

    }

    public abstract void initView();

    /**
     * Adds a FIT_XY view that fills the container, but only when mainImgUrl is non-empty;
     * otherwise imageView stays null. No image is loaded here.
     */
    public void addImageView() {
        if (TextUtils.isEmpty(mainImgUrl)) {
            return;
        }
        GifImageView mImageView = new GifImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setLayoutParams(params);
        addView(mImageView);
        imageView = mImageView;
    }

    /**
     * adConfig must be non-null because it is read first, and only material type 2 adds a player.
     * The player is attached and its config applied before the cover and data source are set.
     */
    public void addVideoView() {
        if (adConfig.materialType != 2) {
            return;
        }
        VideoPlayer pl = VideoPlayerFactory.create(getContext(), adConfig.playerType);
        pl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        VideoConfig conf = pl.getConfig();
        conf.muted = adConfig.muted;
        conf.loop = adConfig.loop;
        pl.setConfig(conf);
        addView(pl);
        videoPlayer = pl;
        videoPlayer.setCover(videoCoverUrl, ImageView.ScaleType.FIT_CENTER);
        videoPlayer.setDataSource(videoUrl);
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public ViewGroup getRoot() {
        return this;
    }

    @Override
    public View getAdView() {
        return this;
    }

    @Override
    public VideoPlayer getVideoView() {
        return videoPlayer;
    }

    /**
     * Both countdown calls do nothing while countdownView is null.
     */
    public void startCountdown() {
        if (countdownView != null) {
            countdownView.start();
        }
    }

    public void stopCountdown() {
        if (countdownView != null) {
            countdownView.stop();
        }
    }
}
