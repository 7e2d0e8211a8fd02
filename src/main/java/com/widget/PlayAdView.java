/*
 * Reward-ad layer for the video player. It inflates its layout, takes clicks so they do not fall
 * through to the views below, and reports itself as its view. It ignores every player callback, so
 * its visibility and content are left to the code that holds it.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cardten.csgs.R;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

// 激励视频广告组件
public class PlayAdView extends LinearLayout implements IControlComponent {

    public PlayAdView(Context context) {
        this(context, null);
    }

    public PlayAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Unlike the error and casting views, it is not hidden on creation, so it shows as soon as
        // it is added. The one-argument constructor reaches this setup through this two-argument
        // one.
        LayoutInflater.from(getContext()).inflate(R.layout.view_play_ad_reward, this, true);
        setClickable(true); // 必须设置为可点击的，不然底下还会被点击
    }

    public PlayAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.view_play_ad_reward, this, true);
        setClickable(true); // 必须设置为可点击的，不然底下还会被点击
    }

    // ============================ 播放器生命周期默认实现 =====================================================

    @Override
    @Nullable
    public View getView() {
        return this;
    }

    @Override
    public void onLockStateChanged(boolean visibility) {
    }

    @Override
    public void onVisibilityChanged(boolean isLocked, Animation anim) {
    }

    @Override
    public void attach(@NonNull ControlWrapper player) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        //播放状态改变
    }


    @Override
    public void setProgress(int playerState, int windowState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // 播放器状态改变
    }

}
