package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import xyz.doikki.videocontroller.StandardVideoController;

/**
 * 播放控制器：在标准控制器上加长按倍速
 */
public class MineVideoController extends StandardVideoController {

    private SpeedListener speedListener;
    private boolean speeding;

    public MineVideoController(Context context) {
        this(context, null);
    }

    public MineVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSpeedListener(SpeedListener speedListener) {
        this.speedListener = speedListener;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (speedListener != null && !isLocked() && mControlWrapper != null && mControlWrapper.isPlaying()) {
            speeding = true;
            speedListener.onSpeed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (speeding && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            speeding = false;
            speedListener.onCancelSpeed();
        }
        return super.dispatchTouchEvent(event);
    }

    public interface SpeedListener {
        void onSpeed();

        void onCancelSpeed();
    }
}
