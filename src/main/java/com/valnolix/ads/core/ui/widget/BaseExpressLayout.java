/*
 * Builds one of four ad templates inside a FrameLayout, chosen by valnoLixAd.style.templateType.
 * The constructor stores the ad and slot and creates a TemplateViewFactory from the AdConfig with
 * a callback bound to this container, then builds the view tree at once. initView asks the factory
 * to add video, image, ad-tag and logo children, and it builds the titles, info rows and button
 * itself. The finished template view is attached to this container and returned by getAdView,
 * while getRoot returns the container itself.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolix.ads.R;
import com.valnolix.ads.common.log.Logger;
import com.valnolix.ads.common.utils.ImageLoadListener;
import com.valnolix.ads.common.utils.ImageLoader;
import com.valnolix.ads.common.utils.DimenUtils;
import com.valnolix.ads.common.utils.ScreenUtils2;
import com.valnolix.ads.common.video.VideoConfig;
import com.valnolix.ads.common.video.VideoPlayer;
import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.modle.AdConfig;
import com.valnolix.ads.core.modle.AdData;
import com.valnolix.ads.core.ui.gif.GifImageView;
import com.valnolix.ads.core.utils.TemplateViewFactory;

/**
 * 网盟样式控件
 */
public abstract class BaseExpressLayout extends FrameLayout implements AbsExpressContainer {
    /**
     * A new factory is created for each container from the AdConfig. Every template case writes
     * its scale, and cases 8, 9 and 10 also use it to add media, tag and logo children.
     */
    public TemplateViewFactory templateViewFactory;
    public AdData valnoLixAd;
    public ValnoLixAdSlot adSlot;
    private View adView;
    public VideoPlayer videoPlayer;

    public boolean withAnimation = true;

    public BaseExpressLayout(Context context, AdData valnoLixAd, ValnoLixAdSlot adSlot, AdConfig adConfig) {
        super(context);
        this.valnoLixAd = valnoLixAd;
        this.adSlot = adSlot;
        // The factory must exist before initView runs, because every template case starts by
        // writing templateViewFactory.scale.
        templateViewFactory = new TemplateViewFactory(adConfig);
        templateViewFactory.setCallback(new TemplateCallback(this));
        // valnoLixAd and adSlot are assigned first because initView reads valnoLixAd.style and
        // valnoLixAd.material.
        initView();
    }

    @Override
    public ViewGroup getRoot() {
        return this;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public VideoPlayer getVideoView() {
        return videoPlayer;
    }

    /**
     * Builds the view tree for valnoLixAd.style.templateType. Only types 8, 9, 10 and 13 produce a
     * view; any other type leaves this container empty and getAdView returning null.
     */
    public void initView() {
        // This local shadows the adView field, and the field is set only at the end, once a view
        // has actually been built.
        FrameLayout adView = null;
        Context context = getContext();
        int templateType = valnoLixAd.style.templateType;
        // Scale is reset to 1.0 here, so every size divided by it below keeps its plain dp or sp
        // value; for example, 6f / scale stays 6.
        templateViewFactory.scale = 1.0f;
        Logger.d("create template view " + templateType);
        switch (templateType) {
            case 8:
            {
                // Square card whose width and height are both 85% of the screen width, so a 1080
                // px screen gives 918 x 918 px, drawn on white with radius 6.
                adView = new RoundLayout(context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                int imgViewWidth = (int) (ScreenUtils2.screenWidth(context) * 0.85f);
                int imgViewHeight = imgViewWidth;
                layoutParams.width = imgViewWidth;
                layoutParams.height = imgViewHeight;
                adView.setLayoutParams(layoutParams);
                ((RoundLayout) adView).setBgColor("#ffffff");
                ((RoundLayout) adView).setRadius(6);
                // Vertical column that holds the title, the media and the advertiser name in that
                // order. The info block and the button are added to the card frame, not to this
                // column.
                LinearLayout childLayout = new LinearLayout(context);
                childLayout.setOrientation(LinearLayout.VERTICAL);
                adView.addView(childLayout);
                // Stays null when the title is empty, and that skips the restyling block below.
                TextView tTvAdTitle = null;
                String title = valnoLixAd.material.title;
                if (!TextUtils.isEmpty(title)) {
                    tTvAdTitle = new TextView(childLayout.getContext());
                    LinearLayout.LayoutParams tTvAdTitleLP = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tTvAdTitleLP.leftMargin = DimenUtils.dp2px(childLayout.getContext(), 6f / templateViewFactory.scale);
                    tTvAdTitleLP.topMargin = DimenUtils.dp2px(childLayout.getContext(), 6f / templateViewFactory.scale);
                    tTvAdTitle.setMaxLines(1);
                    tTvAdTitle.setText(title);
                    tTvAdTitle.setEllipsize(TextUtils.TruncateAt.END);
                    tTvAdTitle.setTextColor(Color.parseColor("#FF000000"));
                    tTvAdTitle.setTextSize(12f / templateViewFactory.scale);
                    childLayout.addView(tTvAdTitle, tTvAdTitleLP);
                }
                // Restyles the title created just above and overrides the values set there, so the
                // title ends up 18sp black with a 16dp top margin and a 10dp left margin. The
                // margins are converted by hand: 16 dp at density 3 gives (int)(48 + 0.5) = 48 px.
                if (tTvAdTitle != null) {
                    tTvAdTitle.setTextColor(Color.BLACK);
                    tTvAdTitle.setTextSize(18f / templateViewFactory.scale);
                    ViewGroup.MarginLayoutParams tTvAdTitleLP = (ViewGroup.MarginLayoutParams) tTvAdTitle.getLayoutParams();
                    tTvAdTitleLP.topMargin = (int) (16f / templateViewFactory.scale * context.getResources().getDisplayMetrics().density + 0.5f);
                    tTvAdTitleLP.leftMargin = (int) (10f / templateViewFactory.scale * context.getResources().getDisplayMetrics().density + 0.5f);
                    tTvAdTitle.setLayoutParams(tTvAdTitleLP);
                }

                // The card width is converted back to dp and reduced by 6, and the height follows
                // 16:9 using integer division. At density 3, 918 px gives 306 - 6 = 300, and 300 *
                // 9 / 16 = 168.
                int ttVideoWidth = (int) (imgViewWidth / childLayout.getContext().getResources().getDisplayMetrics().density) - 6;
                int ttVideoHeight = ttVideoWidth * 9 / 16;
                //video
                if (2 == valnoLixAd.material.materialType) {
                    final VideoPlayer tTPlayerView = templateViewFactory.addVideo(childLayout
                            , valnoLixAd.material.videoUrl
                            , valnoLixAd.material.coverUrl
                            , ttVideoWidth, ttVideoHeight, 10);
                    VideoConfig config = tTPlayerView.getConfig();
                    config.muted = valnoLixAd.style.muted;
                    config.loop = valnoLixAd.style.loop;
                    tTPlayerView.setConfig(config);
                    tTPlayerView.setMargin((int) (16f / templateViewFactory.scale), 0);
                } else {//image
                    GifImageView tTImageView = templateViewFactory.addImage(childLayout
                            , valnoLixAd.material.imageUrl
                            , ttVideoWidth, ttVideoHeight, 10);
                    // addImage may return null, and then the image styling is skipped. The dark
                    // translucent background fills any space CENTER_INSIDE leaves around a smaller
                    // image. The cast assumes the view already has margin-capable layout params
                    // from its parent.
                    if (tTImageView != null) {
                        tTImageView.setBackgroundColor(Color.parseColor("#88000000"));
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tTImageView.getLayoutParams();
                        params.topMargin = (int) (16f / templateViewFactory.scale * context.getResources().getDisplayMetrics().density + 0.5f);
                        tTImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                }
                // When extraInfo is null, only a grey advertiser-name line is added under the
                // media, and only if appName is non-empty. Otherwise a centered icon-and-name
                // block is laid over the bottom of the card.
                if (valnoLixAd.material.extraInfo == null) {
                    String advertiserName = valnoLixAd.material.appName;
                    if (!TextUtils.isEmpty(advertiserName)) {
                        TextView advertiserNameTv = new TextView(childLayout.getContext());
                        LinearLayout.LayoutParams tTvAdTitleLP = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tTvAdTitleLP.leftMargin = DimenUtils.dp2px(childLayout.getContext(), 10f / templateViewFactory.scale);
                        tTvAdTitleLP.topMargin = DimenUtils.dp2px(childLayout.getContext(), 10f / templateViewFactory.scale);
                        advertiserNameTv.setText(advertiserName);
                        advertiserNameTv.setMaxLines(1);
                        advertiserNameTv.setEllipsize(TextUtils.TruncateAt.END);
                        advertiserNameTv.setTextColor(Color.parseColor("#FF888888"));
                        advertiserNameTv.setTextSize(11f / templateViewFactory.scale);
                        childLayout.addView(advertiserNameTv, tTvAdTitleLP);
                    }
                } else {
                    // This block is added to the card frame with bottom gravity, not to the
                    // column, so it overlays the column's content.
                    LinearLayout tLLInfo = new LinearLayout(adView.getContext());
                    tLLInfo.setOrientation(LinearLayout.VERTICAL);
                    FrameLayout.LayoutParams tLLInfoLP =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tLLInfoLP.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    tLLInfoLP.leftMargin = DimenUtils.dp2px(tLLInfo.getContext(), 10 / templateViewFactory.scale);
                    tLLInfoLP.rightMargin = DimenUtils.dp2px(tLLInfo.getContext(), 10 / templateViewFactory.scale);
                    // The 60dp bottom margin keeps this block above the button, which takes the
                    // bottom 54dp of the card (44dp tall plus a 10dp bottom margin).
                    tLLInfoLP.bottomMargin = DimenUtils.dp2px(tLLInfo.getContext(), 60 / templateViewFactory.scale);

                    String logoUrl = valnoLixAd.material.iconUrl;
                    if (!TextUtils.isEmpty(logoUrl)) {
                        ImageView iconImageView = new ImageView(tLLInfo.getContext());
                        if (!TextUtils.isEmpty(logoUrl)) {
                            ImageLoader.getInstance().display(logoUrl, iconImageView, new ImageLoadListener(iconImageView));
                        }
                        LinearLayout.LayoutParams iconLP =
                                new LinearLayout.LayoutParams(DimenUtils.dp2px(tLLInfo.getContext(), 44 / templateViewFactory.scale),
                                        DimenUtils.dp2px(tLLInfo.getContext(), 44 / templateViewFactory.scale));
                        iconLP.gravity = Gravity.CENTER;
                        tLLInfo.addView(iconImageView, iconLP);
                    }

                    String adName = valnoLixAd.material.appName;
                    // A non-empty package name from appInformation replaces appName as the
                    // displayed name.
                    if (valnoLixAd.appInformation != null && !TextUtils.isEmpty(valnoLixAd.appInformation.getAppPackageName()))
                        adName = valnoLixAd.appInformation.getAppPackageName();
                    if (!TextUtils.isEmpty(adName)) {
                        TextView tvAdName = new TextView(tLLInfo.getContext());
                        LinearLayout.LayoutParams tvLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        tvLP.topMargin = DimenUtils.dp2px(tLLInfo.getContext(), 3 / templateViewFactory.scale);
                        tvAdName.setGravity(Gravity.CENTER);
                        tvAdName.setText(adName);
                        tvAdName.setTextSize(13f / templateViewFactory.scale);
                        tvAdName.setTextColor(Color.parseColor("#FF000000"));
                        tLLInfo.addView(tvAdName, tvLP);
                    }
                    adView.addView(tLLInfo, tLLInfoLP);
                }

                // The label depends only on whether appInformation is present. The button is
                // pinned to the card bottom and spans the full width minus 10dp on each side.
                String btnText = valnoLixAd.appInformation != null ? "立即下载" : "查看详情";
                TextView textViewBtn = new TextView(adView.getContext());
                FrameLayout.LayoutParams lpBtn = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        DimenUtils.dp2px(adView.getContext(), 44 / templateViewFactory.scale));
                lpBtn.gravity = Gravity.BOTTOM;
                lpBtn.rightMargin = DimenUtils.dp2px(adView.getContext(), 10 / templateViewFactory.scale);
                lpBtn.leftMargin = DimenUtils.dp2px(adView.getContext(), 10 / templateViewFactory.scale);
                lpBtn.bottomMargin = DimenUtils.dp2px(adView.getContext(), 10 / templateViewFactory.scale);
                textViewBtn.setText(btnText);
                textViewBtn.setTextColor(Color.parseColor("#FF333333"));
                textViewBtn.setTextSize(16F / templateViewFactory.scale);
                textViewBtn.setGravity(Gravity.CENTER);
                textViewBtn.setBackgroundResource(R.drawable.valnolix_cta_bg);
                adView.addView(textViewBtn, lpBtn);

                templateViewFactory.addAdTag(adView, valnoLixAd, 16);
                templateViewFactory.addLogo(adView, valnoLixAd.material.logo
                        , DimenUtils.dp2px(adView.getContext(), 10)
                        , DimenUtils.dp2px(adView.getContext(), 56 / templateViewFactory.scale));
                break;
            }
            case 9:
            {
                // Full-width transparent frame whose height is the screen width times ratioWidth
                // divided by ratioHeight, where a zero ratio falls back to 16 or 9. A 1080 px
                // screen with no ratio set gives 1080 * 16 / 9 = 1920 px.
                adView = new FrameLayout(context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                int screenWidth = ScreenUtils2.screenWidth(context);
                int screenHeight = screenWidth * (valnoLixAd.style.ratioWidth == 0 ? 16 : valnoLixAd.style.ratioWidth)
                        / (valnoLixAd.style.ratioHeight == 0 ? 9 : valnoLixAd.style.ratioHeight);
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                adView.setBackgroundColor(Color.TRANSPARENT);
                adView.setLayoutParams(layoutParams);

                // Centered wrap-content holder for the media, tag and logo, so the tag and logo
                // are placed on the media's holder rather than on the whole frame.
                FrameLayout tLLImgVideo = new FrameLayout(context);
                FrameLayout.LayoutParams lpImgVideo =
                        new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lpImgVideo.gravity = Gravity.CENTER;
                tLLImgVideo.setLayoutParams(lpImgVideo);

                // Pixel sizes are converted to dp before they go to the factory; for example, 1080
                // px at density 3 gives 360.
                float videoImageViewWidth = screenWidth / adView.getContext().getResources().getDisplayMetrics().density;
                float videoImageViewHeight = screenHeight / adView.getContext().getResources().getDisplayMetrics().density;
                //video
                if (2 == valnoLixAd.material.materialType) {
                    final VideoPlayer tTPlayerView = templateViewFactory.addVideo(tLLImgVideo,
                            valnoLixAd.material.videoUrl,
                            valnoLixAd.material.coverUrl,
                            0, 0, 0);
                    VideoConfig config = tTPlayerView.getConfig();
                    config.muted = valnoLixAd.style.muted;
                    config.loop = valnoLixAd.style.loop;
                    tTPlayerView.setConfig(config);
                    tTPlayerView.setMargin((int) (22f / templateViewFactory.scale), 0);
                } else {//image
                    GifImageView tTImageView = templateViewFactory.addImage(tLLImgVideo,
                            valnoLixAd.material.imageUrl,
                            videoImageViewWidth, videoImageViewHeight, 0);
                    if (tTImageView != null) {
                        tTImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }
                templateViewFactory.addAdTag(tLLImgVideo, valnoLixAd, 22);
                templateViewFactory.addLogo(tLLImgVideo, valnoLixAd.material.logo,
                        DimenUtils.dp2px(tLLImgVideo.getContext(), 10),
                        DimenUtils.dp2px(tLLImgVideo.getContext(), 10));
                adView.addView(tLLImgVideo, lpImgVideo);
                break;
            }
            case 10:
            {
                // Rounded card 85% of the screen wide, on translucent black with radius 5. Its
                // height follows the same ratio rule as type 9, so 918 px wide with no ratio set
                // gives 918 * 16 / 9 = 1632 px.
                adView = new RoundLayout(context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                int imgViewWidth = (int) (ScreenUtils2.screenWidth(context) * 0.85f);
                int imgViewHeight = imgViewWidth * (valnoLixAd.style.ratioWidth == 0 ? 16 : valnoLixAd.style.ratioWidth)
                        / (valnoLixAd.style.ratioHeight == 0 ? 9 : valnoLixAd.style.ratioHeight);
                layoutParams.width = imgViewWidth;
                layoutParams.height = imgViewHeight;
                adView.setLayoutParams(layoutParams);
                ((RoundLayout) adView).setBgColor("#7f000000");
                ((RoundLayout) adView).setRadius(5);

                float videoImageViewWidth = imgViewWidth / adView.getContext().getResources().getDisplayMetrics().density;
                float videoImageViewHeight = imgViewHeight / adView.getContext().getResources().getDisplayMetrics().density;
                //video
                if (2 == valnoLixAd.material.materialType) {
                    final VideoPlayer tTPlayerView = templateViewFactory.addVideo(adView,
                            valnoLixAd.material.videoUrl,
                            valnoLixAd.material.coverUrl,
                            0, 0, 0);
                    VideoConfig config = tTPlayerView.getConfig();
                    config.muted = valnoLixAd.style.muted;
                    config.loop = valnoLixAd.style.loop;
                    tTPlayerView.setConfig(config);
                    tTPlayerView.setMargin((int) (22f / templateViewFactory.scale), 0);
                } else {//image
                    // Media is added straight to the card here, and the image gets its own 5dp
                    // rounded corners to match the card radius.
                    GifImageView tTImageView = templateViewFactory.addImage(adView,
                            valnoLixAd.material.imageUrl,
                            videoImageViewWidth, videoImageViewHeight, 0);
                    if (tTImageView != null) {
                        tTImageView.setRoundEnabled(true);
                        tTImageView.setCornerRadiusDp(5);
                        tTImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }

                templateViewFactory.addAdTag(adView, valnoLixAd, 22);
                templateViewFactory.addLogo(adView, valnoLixAd.material.logo
                        , DimenUtils.dp2px(adView.getContext(), 10)
                        , DimenUtils.dp2px(adView.getContext(), 10));
                break;
            }
            case 13:
            {
                // Full-screen black frame, sized to the screen width and height, that holds only a
                // centered image. FIT_CENTER with adjustViewBounds keeps the image's aspect ratio,
                // and no factory children, tag or logo are added.
                adView = new FrameLayout(context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                int screenWidth = ScreenUtils2.screenWidth(context);
                int screenHeight = ScreenUtils2.screenHeight(context);
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                adView.setBackgroundColor(Color.BLACK);
                adView.setLayoutParams(layoutParams);

                GifImageView gifImageView = new GifImageView(context);
                FrameLayout.LayoutParams gifLP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                gifLP.gravity = Gravity.CENTER;
                gifImageView.setLayoutParams(gifLP);
                gifImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                gifImageView.setAdjustViewBounds(true);
                String imgUrl = valnoLixAd.material.imageUrl;
                // Loading starts only for a non-empty URL; otherwise the empty image view is still
                // added.
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoader.getInstance().display(imgUrl, gifImageView, new ImageLoadListener(gifImageView));
                }
                adView.addView(gifImageView, gifLP);
                break;
            }
        }
        // The field is assigned only here, after the view is attached, so getAdView returns a view
        // that is already a child of this container.
        if (adView != null) {
            addView(adView);
            this.adView = adView;
        }
    }
}
