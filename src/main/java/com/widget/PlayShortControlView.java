/*
 * A control overlay for a video player that inflates a bottom bar (seek bar, time labels, play
 * button), a center group (center play button and 15-second forward and back buttons) and a thin
 * bottom progress bar. A ControlWrapper given through attach drives it: onPlayStateChanged records
 * the state and shows or hides parts, setProgress pushes duration and position into both bars and
 * the labels, and onVisibilityChanged swaps the full controls for the thin bar. Clicks and
 * seek-bar drags go back through the controller to toggle, seek, and start or stop progress
 * refresh and fade-out. The tracking flag links the drag callbacks to setProgress.
 */
package com.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cardten.csgs.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 播放器底部bar布局
 */
public class PlayShortControlView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public final LinearLayout bottomContainer;
    public final SeekBar seekBar;
    public final TextView totalTime, currTime;
    public final ImageView playButton;
    public final ImageView fastForwardButton;
    public final ImageView backForwardButton;
    public final ImageView centerPlayButton;

    public LinearLayout centerFunContainer;

    public final ProgressBar bottomProgress;
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; while set, setProgress returns at
     * once so refreshes don't pull the thumb away from the finger.
     */
    public boolean tracking;

    public ControlWrapper controller;
    /**
     * Last value passed to onPlayStateChanged; onVisibilityChanged reads it to keep the center
     * group shown in state 4.
     */
    public int playState;
    /**
     * When false, the thin bottom bar is never shown or hidden here, and state 3 hides both
     * control groups.
     */
    public boolean showBottomProgress = true;

    public int getLayoutId() {
        return R.layout.view_dkplayer_layout_short_control;
    }

    public PlayShortControlView(@NonNull Context context) {
        this(context, null);
    }

    public PlayShortControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayShortControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The whole view stays hidden until onPlayStateChanged receives state 3, the only place it
        // is made visible.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        bottomContainer = findViewById(R.id.bottom_container);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        totalTime = findViewById(R.id.total_time);
        currTime = findViewById(R.id.curr_time);
        playButton = findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);

        fastForwardButton = findViewById(R.id.ivFastForward);
        backForwardButton = findViewById(R.id.ivBackForward);

        centerPlayButton = findViewById(R.id.ivCenterPlay);
        centerPlayButton.setOnClickListener(this);

        fastForwardButton.setOnClickListener(this);
        backForwardButton.setOnClickListener(this);
        centerFunContainer = findViewById(R.id.llCenterFun);


        bottomProgress = findViewById(R.id.bottom_progress);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            //低版本系统上进度条高度改为自适应
            seekBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Starts at 0, so a hide before any state arrives also hides the center group.
        playState = 0;
    }

    /**
     * 是否隐藏底部控制栏
     */
    @Override
    public void onLockStateChanged(boolean hide) {
        // Locking hides the controls and unlocking shows them, both without animation.
        onVisibilityChanged(!hide, null);
    }

    /**
     * 是否显示底部控制栏
     */
    @Override
    public void onVisibilityChanged(boolean show, Animation anim) {
        if (show) {
            centerFunContainer.setVisibility(VISIBLE);
            bottomContainer.setVisibility(VISIBLE);
            if (anim != null) {
                centerFunContainer.startAnimation(anim);
                bottomContainer.startAnimation(anim);
            }
            // The thin bar is hidden while the full controls are up, so only one progress display
            // shows at a time.
            if (showBottomProgress) {
                bottomProgress.setVisibility(GONE);
            }
        } else {
            bottomContainer.setVisibility(GONE);
            if (anim != null) {
                bottomContainer.startAnimation(anim);
            }
            // In state 4 the center group stays on screen after the bottom bar hides, so the play
            // button remains reachable.
            if (playState == 4) {
                //如果是暂停状态，中心播放按钮也显示
            } else {
                centerFunContainer.setVisibility(GONE);
                if (anim != null) {
                    centerFunContainer.startAnimation(anim);
                    bottomContainer.startAnimation(anim);
                }
            }
            if (showBottomProgress) {
                bottomProgress.setVisibility(VISIBLE);
                // The thin bar fades in over 300 ms as the controls go away.
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(300);
                bottomProgress.startAnimation(animation);
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        this.playState = playState;
        switch (playState) {
            // These states hide the view but keep the progress values.
            case -1:
            case 1:
            case 2:
            case 8:
                setVisibility(GONE);
                break;
            // These states hide the view and also zero the primary and secondary progress of both
            // bars.
            case 0:
            case 5:
                setVisibility(GONE);
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                break;
            case 3:
                //显示控制栏
                playButton.setSelected(true);
                centerPlayButton.setSelected(true);
                // Matches the current controller visibility: full controls if it is showing,
                // otherwise only the thin bar.
                if (showBottomProgress) {
                    // The controller must already be attached through attach(ControlWrapper) before states 3, 6
                    // and 7, and before any click or drag.
                    if (controller.isShowing()) {
                        bottomProgress.setVisibility(GONE);
                        centerFunContainer.setVisibility(VISIBLE);
                        bottomContainer.setVisibility(VISIBLE);
                    } else {
                        bottomProgress.setVisibility(VISIBLE);
                        centerFunContainer.setVisibility(GONE);
                        bottomContainer.setVisibility(GONE);
                    }
                } else {
                    centerFunContainer.setVisibility(GONE);
                    bottomContainer.setVisibility(GONE);
                }
                setVisibility(VISIBLE);
                //开始刷新进度
                controller.startProgress();
                break;
            case 4:
                //暂停的时候一直显示控制栏，不隐藏
                playButton.setSelected(false);
                centerPlayButton.setSelected(false);
                centerFunContainer.setVisibility(VISIBLE);
                break;
            case 6:
                // States 6 and 7 read isPlaying from the controller instead of setting a fixed
                // selected state.
                playButton.setSelected(controller.isPlaying());
                centerPlayButton.setSelected(controller.isPlaying());
                //停止刷新进度
                controller.stopProgress();
                break;
            case 7:
                playButton.setSelected(controller.isPlaying());
                centerPlayButton.setSelected(controller.isPlaying());
                //开始刷新进度
                controller.startProgress();
                break;
            default:
                break;
        }
    }

    @Override
    public void attach(@NonNull ControlWrapper controller) {
        this.controller = controller;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 更新进度
     */
    @Override
    public void setProgress(int duration, int position) {
        if (tracking) {
            return;
        }
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setEnabled(true);
                // Scales position into the seek bar range using a double ratio so integer division
                // doesn't round to 0; for example max 1000, position 30000, duration 120000 gives
                // 0.25 × 1000 = 250.
                int pos = (int) (seekBar.getMax() * (position * 1.0 / duration));
                seekBar.setProgress(pos);
                bottomProgress.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
            // The buffered percentage is multiplied by 10, so 50 becomes 500, half of a bar whose
            // max is 1000; from 95 up both bars are set to their max.
            int percent = controller.getBufferedPercentage();
            if (percent >= 95) { //缓冲接近完成时直接显示为满
                seekBar.setSecondaryProgress(seekBar.getMax());
                bottomProgress.setSecondaryProgress(bottomProgress.getMax());
            } else {
                seekBar.setSecondaryProgress(percent * 10);
                bottomProgress.setSecondaryProgress(percent * 10);
            }
        }
        // The labels are updated even when duration is 0 and the seek bar has been disabled.
        if (totalTime != null)
            totalTime.setText(PlayerUtils.stringForTime(duration));
        if (currTime != null)
            currTime.setText(PlayerUtils.stringForTime(position));
    }

    /**
     * 是否显示底部实时进度条
     */
    public void setShowBottomProgress(boolean show) {
        this.showBottomProgress = show;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivCenterPlay) {
            controller.togglePlay();
        } else if (id == R.id.iv_play) {
            controller.togglePlay();
        } else if (id == R.id.ivFastForward) {
            // Jumps 15000 ms ahead only if that lands before the end; at position 100000 with
            // duration 110000 the target 115000 is not less, so nothing happens.
            long position = 15000 + controller.getCurrentPosition();
            if (position < controller.getDuration()) {
                controller.seekTo(position);
            }
        } else if (id == R.id.ivBackForward) {
            // Jumps 15000 ms back, clamped at 0; from 8000 the target is -7000, so seekTo(0) is
            // called instead.
            long position = controller.getCurrentPosition() - 15000;
            if (position > 0) {
                controller.seekTo(position);
            }
            if (position <= 0) {
                controller.seekTo(0);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the current-time label; the actual seek waits for
        // onStopTrackingTouch.
        if (!fromUser) {
            return;
        }
        long duration = controller.getDuration();
        // Computed in long so duration × progress cannot overflow int; duration 120000, progress
        // 250, max 1000 gives 30000.
        long newPosition = (duration * progress) / this.seekBar.getMax();
        if (currTime != null)
            currTime.setText(PlayerUtils.stringForTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress refresh and auto-hide are paused so neither moves the thumb nor hides the bar
        // mid-drag.
        tracking = true;
        controller.stopProgress();
        controller.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = controller.getDuration();
        // Same mapping as onProgressChanged, using the final thumb position.
        long newPosition = (duration * seekBar.getProgress()) / this.seekBar.getMax();
        controller.seekTo((int) newPosition);
        // Tracking is cleared only after the seek is issued, then refresh and fade-out resume.
        tracking = false;
        controller.startProgress();
        controller.startFadeOut();
    }
}
