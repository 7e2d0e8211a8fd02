/*
 * Overlay for casting the current video to a DLNA device found on the network. On first use,
 * show() makes it visible, binds views, starts device discovery into the list adapter and arms a
 * five-second timeout; later calls only re-arm that timeout. Tapping a device hands over to
 * DeviceClickListener, which fills selectedDevice and castController. Once casting starts,
 * ProgressHandler polls the device each second, and the play, seek and close controls act through
 * castController. It sits in the player's control layer but ignores the player callbacks.
 */
package com.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.DetailActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.control.DeviceControl;
import com.android.cast.dlna.dmc.control.ServiceActionCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.cardten.csgs.R;
import com.dormelor.sdk.library.DeviceListAdapter;
import com.dormelor.sdk.library.Logger;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportState;

import kotlin.Unit;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

// 投屏的组件
public class LinkTvView extends LinearLayout implements IControlComponent {

    public View leftMaskView;

    public RelativeLayout searchDevicesLayout;
    public RelativeLayout linkTvLayout;
    public TextView deviceNameView;
    public LinearLayout closeLayout;
    public LinearLayout selectLayout;
    public ImageView playPauseButton;
    public TextView positionView;
    public TextView durationView;
    public SeekBar progressBar;

    /**
     * Set once bindViews() has run, so later calls to show() reuse the device list and listeners.
     */
    public boolean initialized;

    public Long duration = 0L; // 时长 ms


    /**
     * Both are filled by DeviceClickListener on a device tap, and castController stays null until
     * then; progressRunnable checks it for null before polling.
     */
    public Device<?, ?, ?> selectedDevice;
    public DeviceControl castController;
    /**
     * Created in bindViews() and registered as the discovery listener, so its item count is what
     * the timeout check reads.
     */
    public DeviceListAdapter deviceAdapter;

    @SuppressLint("ClickableViewAccessibility")
    public void show(DetailActivity activity) {

        setVisibility(View.VISIBLE);
        bringToFront();

        setVisibility(View.VISIBLE);

        // The first call runs bindViews(), which posts the timeout itself, so only repeat calls
        // re-arm it here. Removing first keeps a single pending check: two show() calls 2 s apart
        // fire one check, 5 s after the second.
        if (!initialized) {
            bindViews(activity);
            initialized = true;
        } else {
            removeCallbacks(timeoutRunnable);
            postDelayed(timeoutRunnable, 5000);
        }

        // Every show() returns to the search state, with the device list and selection area
        // visible and the cast controls hidden.
        selectLayout.setVisibility(View.VISIBLE);
        searchDevicesLayout.setVisibility(View.VISIBLE);
        linkTvLayout.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindViews(DetailActivity activity) {

        leftMaskView = findViewById(R.id.viewLeft);
        // Touching the mask hides the whole panel, and returning false leaves the touch
        // unconsumed.
        leftMaskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LinkTvView.this.setVisibility(View.GONE);
                return false;
            }
        });

        searchDevicesLayout = findViewById(R.id.rlSearchDevices);
        linkTvLayout = findViewById(R.id.rlLinkTv);
        deviceNameView = findViewById(R.id.tv_lelink_name);

        // 结束按钮
        closeLayout = findViewById(R.id.llClose);
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops playback on the device, disconnects it, ends position polling and hides
                // the panel; castController must already have been set by a device tap.
                LinkTvView.this.castController.stop(null);

                DLNACastManager.INSTANCE.disconnectDevice(selectedDevice);
                progressHandler.stop();
                LinkTvView.this.setVisibility(View.GONE);
            }
        });

        selectLayout = findViewById(R.id.llSelect);

        playPauseButton = findViewById(R.id.ivLkPause);
        positionView = findViewById(R.id.tvLkPosition);
        durationView = findViewById(R.id.tvLkduration);
        progressBar = findViewById(R.id.skLkProgress);

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selected state means the device is playing. A tap sends pause or play, and
                // each callback sets the state to match the outcome, so a failure puts back the
                // previous state.
                if (playPauseButton.isSelected()) {
                    Logger.debug("=============>>> pause ");
                    castController.pause(new ServiceActionCallback<Unit>() {
                        @Override
                        public void onSuccess(Unit result) {
                            playPauseButton.setSelected(false);
                            Logger.debug("=============>>> pause onSuccess");
                        }

                        @Override
                        public void onFailure(@NonNull String msg) {
                            playPauseButton.setSelected(true);
                            Logger.debug("=============>>> pause onFailure");
                        }
                    });
                } else {
                    Logger.debug("=============>>> play");
                    castController.play("1", new ServiceActionCallback<Unit>() {
                        @Override
                        public void onSuccess(Unit result) {
                            playPauseButton.setSelected(true);
                            Logger.debug("=============>>> play onSuccess");
                        }

                        @Override
                        public void onFailure(@NonNull String msg) {
                            playPauseButton.setSelected(false);
                            Logger.debug("=============>>> play onFailure");
                        }
                    });
                }

            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Seeks only after polling has supplied a duration. The thumb's share of the bar
                // is scaled to milliseconds: progress 50 of max 100 with duration 90000 seeks to
                // 45000. Because duration is a Long, the product is computed as a long.
                if (duration > 0) {
                    castController.seek(seekBar.getProgress() * duration / seekBar.getMax(), null);
                }
            }
        });


        // 发现的设备
        ListView deviceList = findViewById(R.id.lvDevices);
        deviceAdapter = new DeviceListAdapter(activity); // 连接适配器到列表
        deviceList.setAdapter(deviceAdapter);

        // Arms the first search timeout, five seconds after binding; show() re-arms it on later
        // calls.
        postDelayed(timeoutRunnable, 5000);

        // 注册设备监听器，当有新设备发现时，adapter会自动更新
        DLNACastManager.INSTANCE.registerDeviceListener(deviceAdapter);
        // 设置设备点击事件
        deviceList.setOnItemClickListener(new DeviceClickListener(this, activity));

    }

    @Override
    public void onDetachedFromWindow() {
        // 取消超时检查
        removeCallbacks(timeoutRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 搜索超时检查
     */
    public Runnable timeoutRunnable = new Runnable() {
        // After the timeout, an empty device list shows a toast and hides the panel; otherwise
        // only the selection area is hidden and the list stays.
        @Override
        public void run() {
            // 判断是否发现了设备
            if (deviceAdapter.getCount() == 0) {
                ToastUtils.showShort("未检测到投屏设备");
                LinkTvView.this.setVisibility(View.GONE);
            } else {
                selectLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 更新进度条
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            // Does nothing until a device has been connected; the query is asynchronous and the
            // results arrive in the callback.
            if (castController != null) {
                castController.getPositionInfo(new ServiceActionCallback<PositionInfo>() {
                    @Override
                    public void onSuccess(PositionInfo positionInfo) {

                        if (positionInfo.getTrackDurationSeconds() > 0) {
                            // Duration arrives from the device in seconds and is cached in ms,
                            // e.g. 90 becomes 90000, refreshed on every poll that reports it.
                            duration = positionInfo.getTrackDurationSeconds() * 1000;
                        }

                        // The device reports times in seconds, which are turned into milliseconds
                        // for display; the bar takes the elapsed percent directly as its progress.
                        positionView.setText(PlayerUtils.stringForTime((int) positionInfo.getTrackElapsedSeconds() * 1000));
                        durationView.setText(PlayerUtils.stringForTime((int) positionInfo.getTrackDurationSeconds() * 1000));
                        progressBar.setProgress(positionInfo.getElapsedPercent());
                    }

                    // A failed poll leaves the display as it was; polling goes on because
                    // ProgressHandler reschedules after every message.
                    @Override
                    public void onFailure(@NonNull String message) {

                    }
                });
            }
        }
    };

    /**
     * 进度更新
     */
    public ProgressHandler progressHandler = new ProgressHandler();

    /**
     * Drives the polling loop on the looper of the thread that built the view. Each message runs
     * progressRunnable once and schedules the next one intervalMs later, so polling continues
     * until stop() removes the pending message.
     */
    public class ProgressHandler extends Handler {

        public int what = 101;
        // 进度更新时间间隔
        public int intervalMs = 1000;

        /**
         * Clearing first keeps a single chain of messages, so calling start() twice does not
         * double the polling rate.
         */
        public void start() {
            stop();
            sendEmptyMessage(what);
        }

        public void stop() {
            removeMessages(what);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            progressRunnable.run();
            sendEmptyMessageDelayed(what, intervalMs);
        }
    }

    public LinkTvView(Context context) {
        this(context, null);
    }

    public LinkTvView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Starts hidden and clickable. Child views are looked up only in bindViews(), so those
        // fields stay null until show() is first called.
        setVisibility(View.GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.view_link_tv, this, true);
        setClickable(true); // 必须设置为可点击的，不然底下还会被点击
        initialized = false;
        TransportState state = TransportState.NO_MEDIA_PRESENT;
    }

    public LinkTvView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setVisibility(View.GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.view_link_tv, this, true);
        setClickable(true); // 必须设置为可点击的，不然底下还会被点击
        initialized = false;
        TransportState state = TransportState.NO_MEDIA_PRESENT;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * These callbacks are empty; the panel is driven by show() and its own listeners, not by the
     * player's state.
     */
    @Override
    public void onLockStateChanged(boolean isVisible) {
    }

    @Override

    public void onVisibilityChanged(boolean isMirrored, Animation activityChangeAnim) {
    }

    @Override
    public void attach(@NonNull ControlWrapper player) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void setProgress(int playerState, int windowState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

}
