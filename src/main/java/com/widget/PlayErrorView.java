/*
 * Error overlay for the video player. It starts hidden, comes to the front when the player reports
 * play state -1 and hides again on state 0. Its retry button hides it and asks the attached player
 * to replay, while the other button relaunches the whole app. attach() must run before any retry
 * tap, because the player reference is set only there. It also decides, during a touch gesture,
 * when the parent may take over scrolling.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.cardten.csgs.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

// 播放错误的组件
public class PlayErrorView extends LinearLayout implements IControlComponent {

    /**
     * Set through attach(); the status button calls into it, so a click before attach() has run
     * would hit a null player.
     */
    public ControlWrapper player;
    // 用于控制滑动距离
    public float downX;
    public float downY;

    public PlayErrorView(Context context) {
        this(context, null);
    }

    public PlayErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setVisibility(View.GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.view_dkplayer_layout_error, this, true);
        // Hides the overlay first, then calls replay(false) on the player stored by attach().
        findViewById(R.id.status_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                getPlayer().replay(false);
            }
        });

        findViewById(R.id.relaunch_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新启动
                AppUtils.relaunchApp();
            }
        });

        // 必须设置为可点击的，不然会出现滑动问题
        setClickable(true);
    }

    /**
     * Same setup as the two-argument constructor; the one-argument constructor goes through that
     * one, not this.
     */
    public PlayErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setVisibility(View.GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.view_dkplayer_layout_error, this, true);
        findViewById(R.id.status_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                getPlayer().replay(false);
            }
        });

        findViewById(R.id.relaunch_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新启动
                AppUtils.relaunchApp();
            }
        });

        // 必须设置为可点击的，不然会出现滑动问题
        setClickable(true);
    }

    // ============================ 播放器生命周期默认实现 =====================================================

    private ControlWrapper getPlayer() {
        return player;
    }

    @Override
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
        // 保存player
        this.player = player;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // 播放状态改变
        if (playState == -1) {
            // Brings the view above its siblings in the player's container before showing it;
            // states other than -1 and 0 leave visibility unchanged.
            bringToFront();
            setVisibility(VISIBLE);
        } else if (playState == 0) {
            setVisibility(GONE);
        }
    }

    @Override
    public void setProgress(int playerState, int windowState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // 播放器状态改变
    }

    /**
     * 滑动事件冲突处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {


        // This view keeps a gesture while the finger stays near the point where it went down, and
        // gives it back to the parent once it moves further.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录初始位置
                downX = event.getX();
                downY = event.getY();

                // 禁止父容器拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);

                break;
            case MotionEvent.ACTION_MOVE:
                // Movement is measured from the down point on each axis separately. With a touch
                // slop of 8 px, for example, a 10 px horizontal drag allows the parent to
                // intercept again even with no vertical movement.
                float moveX = Math.abs(event.getX() - downX);
                float moveY = Math.abs(event.getY() - downY);

                // 移动距离超过了最小滑动距离
                if (moveX > ViewConfiguration.get(getContext()).getScaledTouchSlop() ||
                        moveY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {

                    // 允许父容器拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;

        }

        // The event always goes on to normal dispatch, so child buttons still get their clicks;
        // this method only changes whether the parent may intercept.
        return super.dispatchTouchEvent(event);
    }
}
