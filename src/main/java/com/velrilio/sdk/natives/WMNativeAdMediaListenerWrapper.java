/*
 * Sits between a channel's video player and the host's NativeADMediaListener, forwarding start,
 * pause, resume, load, error and completion callbacks and tracking play state, duration and
 * position. Progress comes either from the channel pushing positions into onVideoProgressUpdate,
 * or from an IVideoInfoFormChannel polled on each tick. A runnable on a main-looper Handler
 * reposts itself every progressUpdateInterval while the state is PLAYING and the duration is
 * positive, and passes positions to listeners that implement NativeADMediaListenerExt. Reaching
 * the duration moves the state to COMPLETED and stops the loop. destroy tears everything down
 * once, and later ticks see the destroyed flag and stop.
 */
package com.velrilio.sdk.natives;

import android.os.Handler;
import android.os.Looper;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMLogUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * @Description: 视频相关回调代理，用于处理视频相关回调，和进度获取操作。
 */
public class WMNativeAdMediaListenerWrapper {
    // 内部状态枚举
    public enum PlayState {
        IDLE,       // 空闲状态（未开始或已结束）
        PLAYING,    // 播放中
        PAUSED,     // 已暂停
        COMPLETED   // 播放完成
    }

    // 最小更新间隔为500ms
    private static final int MIN_UPDATE_INTERVAL = 500;
    // 默认更新进度间隔为1秒
    private static final int DEFAULT_UPDATE_INTERVAL = 1000;
    // 弱引用，广告数据
    private WeakReference<WMNativeAdData> adDataRef;
    // 视频播放相关监听 数据
    private WMNativeAdData.NativeADMediaListener nativeADMediaListener;
    // 主线程处理类
    private Handler handler;
    // 进度更新任务
    private Runnable progressRunnable;
    // 播放状态标志
    private final AtomicReference<PlayState> playState = new AtomicReference<>(PlayState.IDLE);
    // 销毁标志位
    private final AtomicBoolean isDestroyed = new AtomicBoolean(false);
    // 视频总时长
    private final AtomicLong videoDuration = new AtomicLong(-1);
    // 当前进度值
    private final AtomicLong currentPosition = new AtomicLong(0);
    // 开始播放的时间点
    private final AtomicLong startTime = new AtomicLong(0);
    // 累计暂停时间
    private final AtomicLong accumulatedPauseTime = new AtomicLong(0);
    // 当前暂停的时间点
    private final AtomicLong lastPauseTime = new AtomicLong(0);
    // 进度更新间隔
    private int progressUpdateInterval = DEFAULT_UPDATE_INTERVAL;
    // 如果渠道商可以自行通知更新播放进度回调，则isChannelSelfUpdateProgress为true, 默认为false,表示聚合层没有广告数据为自行更新进度状态。
    private boolean isChannelSelfUpdateProgress = false;
    // 渠道视频时长和进度查询接口
    private IVideoInfoFormChannel videoInfoFormChannel;

    // 是否设置了渠道视频时长和进度查询接口，默认为false
    private boolean isChannelSelfInterFaceUpdateProgress = false;

    /**
     * Starts at -1 so the first position, even 0, is always notified. resetState does not clear
     * it, so a restart whose first position equals the last notified one skips that single
     * notification.
     */
    private long lastNotifiedPosition = -1;


    /**
     * Polled on each tick: a duration of zero or less is ignored in favour of the stored one, and
     * a negative progress skips that tick.
     */
    public interface IVideoInfoFormChannel {
        long getVideoDuration();

        long getVideoProgress();
    }

    /**
     * 构造函数, 使用默认更新间隔（1秒）
     *
     * @param data 广告数据
     */
    public WMNativeAdMediaListenerWrapper(WMNativeAdData data) {
        // The listener starts null and can be supplied later through setNativeADMediaListener.
        init(data, null);
    }

    /**
     * 构造函数, 使用默认更新间隔（1秒）
     *
     * @param data 广告数据
     */
    public WMNativeAdMediaListenerWrapper(WMNativeAdData data, WMNativeAdData.NativeADMediaListener listener) {
        init(data, listener);
    }

    private void init(WMNativeAdData data, WMNativeAdData.NativeADMediaListener listener) {
        // Weak reference so the wrapper does not keep the ad data alive; destroy clears it.
        this.adDataRef = new WeakReference<>(data);
        this.nativeADMediaListener = listener;
        // Bound to the main looper, so the progress loop and the progress callbacks it fires run
        // on the main thread whatever thread starts them.
        this.handler = new Handler(Looper.getMainLooper());
        initProgressRunnable();
    }

    private void initProgressRunnable() {
        // 初始化进度更新任务
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                boolean isDestroy = isDestroyed.get();
                PlayState currentState = playState.get();
                // A tick that finds the wrapper destroyed or not PLAYING only logs and does not
                // repost, which ends the loop.
                if (!isDestroy && currentState == PlayState.PLAYING) {
                    long duration = videoDuration.get();
                    // An unknown duration (-1) or zero ends the loop; a later start or duration
                    // change has to post it again.
                    if (duration <= 0) {
                        WMLogUtil.e("WMNativeAdMediaListenerWrapper updateProgress duration is invalid: " + duration);
                        return;
                    }
                    try {
                        updateProgress();
                        // 只在播放状态下继续更新
                        if (!isDestroyed.get() && playState.get() == PlayState.PLAYING) {
                            // State is checked again because updateProgress may have just
                            // completed the video.
                            handler.postDelayed(this, progressUpdateInterval);
                        }
                    } catch (Exception e) {
                        WMLogUtil.e("WMNativeAdMediaListenerWrapper progress update is abnormal: " + e.getMessage());
                        // A failing tick stops polling and drops to IDLE, so the next onVideoStart
                        // resets all state.
                        stopProgressUpdate();
                        playState.set(PlayState.IDLE);
                    }
                } else {
                    WMLogUtil.d("WMNativeAdMediaListenerWrapper initProgressRunnable destroyed: " + isDestroy + ", currentState: " + currentState);
                }
            }
        };
    }

    private void notifyProgressUpdate(long current, long duration) {
        WMLogUtil.d("WMNativeAdMediaListenerWrapper notifyProgressUpdate called, current: " + current + ", duration: " + duration + ", isChannelSelfUpdateProgress: " + isChannelSelfUpdateProgress + ", isChannelSelfInterFaceUpdateProgress: " + isChannelSelfInterFaceUpdateProgress);
        if (nativeADMediaListener != null) {
            // Identical consecutive positions are sent once; for example ticks reading 3000, 3000,
            // 4000 give two notifications. Only Ext listeners receive progress at all.
            if (current != lastNotifiedPosition) {
                lastNotifiedPosition = current;
                if (nativeADMediaListener instanceof WMNativeAdData.NativeADMediaListenerExt) {
                    ((WMNativeAdData.NativeADMediaListenerExt) nativeADMediaListener).onVideoProgressUpdate(current, duration);
                }
            }
        }
    }

    private void resetState() {
        currentPosition.set(0);
        accumulatedPauseTime.set(0);
        lastPauseTime.set(0);
        playState.set(PlayState.IDLE);
        // -1 marks the duration as unknown, which keeps the loop from starting until a real
        // duration arrives.
        videoDuration.set(-1);
    }

    private void startProgressUpdate() {
        long duration = videoDuration.get();
        if (duration <= 0) {
            WMLogUtil.e("WMNativeAdMediaListenerWrapper updateProgress duration is invalid: " + duration);
            return;
        }
        // Removing any pending tick first keeps a single chain of ticks and makes the new one run
        // at once instead of waiting out the old delay.
        stopProgressUpdate();
        handler.post(progressRunnable);
    }

    private void stopProgressUpdate() {
        handler.removeCallbacks(progressRunnable);
    }

    private void updateProgress() {
        PlayState currentState = playState.get();
        // In push mode the channel has already stored the position, so a tick only forwards the
        // latest value at the tick interval.
        if (isChannelSelfUpdateProgress) {
            // 渠道商主动通知更新进度
            notifyProgressUpdate(currentPosition.get(), videoDuration.get());
            return;
        }

        long dutation = videoDuration.get();
        IVideoInfoFormChannel videoInfoFormChannel = this.videoInfoFormChannel;
        if (videoInfoFormChannel != null) {
            dutation = videoInfoFormChannel.getVideoDuration();
            // A channel duration of 15000 replaces the stored value; 0 or -1 keeps what
            // onVideoStart or an earlier tick stored.
            if (dutation > 0) {
                videoDuration.set(dutation);
            } else {
                dutation = videoDuration.get();
            }
            long current = videoInfoFormChannel.getVideoProgress();
            if (current >= 0) {
                currentPosition.set(current);
                // Reaching the duration completes the video, which stops the loop after this
                // tick.
                notifyProgressUpdate(current, dutation);
                // For example a polled 15020 against a duration of 15000 counts as finished.
                if (current >= dutation) {
                    onVideoCompleted();
                }
            }
        }
    }


    /**
     * 销毁方法，应在不再需要时调用以避免内存泄漏。
     */
    public void destroy() {
        WMLogUtil.d("WMNativeAdMediaListenerWrapper destroy called");
        // compareAndSet makes only the first call tear down, so repeated destroy calls are
        // harmless.
        if (isDestroyed.compareAndSet(false, true)) {
            stopProgressUpdate();
            this.nativeADMediaListener = null;
            this.adDataRef.clear();
            // Clears every task queued on this handler, including any progress tick still pending.
            handler.removeCallbacksAndMessages(null);
            progressRunnable = null;
            videoInfoFormChannel = null;
        }
    }

    /**
     * @return 当前是否为播放完成状态
     */
    public boolean isCompleted() {
        return playState.get() == PlayState.COMPLETED;
    }

    public boolean isDestroyed() {
        return isDestroyed.get();
    }

    /**
     * @return 当前是否为暂停状态
     */
    public boolean isPaused() {
        return playState.get() == PlayState.PAUSED;
    }

    /**
     * @return 当前是否为播放状态
     */
    public boolean isPlaying() {

        return playState.get() == PlayState.PLAYING;
    }

    public long getCurrentPosition() {
        return currentPosition.get();
    }

    public long getVideoDuration() {
        return videoDuration.get();
    }

    /**
     * 设置视频监听数据
     *
     * @param listener
     */
    public void setNativeADMediaListener(WMNativeAdData.NativeADMediaListener listener) {
        this.nativeADMediaListener = listener;
    }

    /**
     * 设置进度条更新时间
     * 默认是1000毫秒，最小是500毫秒。
     *
     * @param progressUpdateInterval
     */
    public void setVideoProgressUpdateInterval(int progressUpdateInterval) {
        // The value is clamped: 300 and 500 both become 500, while 800 stays 800. A running loop
        // uses the new value from its next repost.
        if (progressUpdateInterval <= MIN_UPDATE_INTERVAL) {
            this.progressUpdateInterval = MIN_UPDATE_INTERVAL;
        } else {
            this.progressUpdateInterval = progressUpdateInterval;
        }
    }

    /**
     * 设置获取渠道视频播放时长和进度
     *
     * @param videoInfoFormChannel
     */
    public void setVideoInfoFormChannel(IVideoInfoFormChannel videoInfoFormChannel) {
        // The flag follows the argument, so passing null switches polling mode back off.
        this.isChannelSelfInterFaceUpdateProgress = videoInfoFormChannel != null;
        this.videoInfoFormChannel = videoInfoFormChannel;
    }

    /**
     * 视频开始播放回调
     *
     * @param duration 视频总时长
     */

    public void onVideoStart(long duration) {
        PlayState lastState = playState.get();
        // A new run after IDLE or COMPLETED clears position and duration before the new duration
        // is stored, while a start during PLAYING or PAUSED keeps them.
        if (lastState == PlayState.IDLE || lastState == PlayState.COMPLETED) {
            resetState();
        }
        videoDuration.set(duration);
        WMLogUtil.d("WMNativeAdMediaListenerWrapper onVideoStart called: videoDuration=" + duration);
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoStart();
        }
        // In either channel-driven mode, every start forces PLAYING and restarts the loop, even if
        // already playing.
        if (isChannelSelfUpdateProgress || isChannelSelfInterFaceUpdateProgress) {
            // 渠道商主动通知更新进度 或 主动接口查询进度
            playState.set(PlayState.PLAYING);
            startProgressUpdate();
        } else if (lastState != PlayState.PLAYING) {
            if (lastState == PlayState.PAUSED) {
                // A start arriving while paused is treated as a resume, so the listener also
                // receives onVideoResume.
                onVideoResume();
            } else {
                playState.set(PlayState.PLAYING);
                startTime.set(System.currentTimeMillis());
                startProgressUpdate();
            }
        }
    }

    /**
     * 视频进度更新回调
     *
     * @param current
     * @param total
     */
    public void onVideoProgressUpdate(long current, long total) {
        // The first push (stored -1 versus, for example, 15000) or any duration change stores the
        // new total and restarts the loop. Because post only queues the tick, when this runs on
        // the main thread the tick sees the PLAYING state and push flag set below.
        if (videoDuration.get() != total) {
            videoDuration.set(total);
            startProgressUpdate();
        }
        currentPosition.set(current);
        playState.set(PlayState.PLAYING);
        // Once set, this flag stays on for the wrapper's life, and ticks forward pushed positions
        // instead of polling.
        isChannelSelfUpdateProgress = true;
    }

    /**
     * 视频暂停播放的回调。
     */
    public void onVideoPause() {
        WMLogUtil.d("WMNativeAdMediaListenerWrapper onVideoPause called");
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoPause();
        }
        // Without a channel-driven mode only the listener is told; state and loop are left
        // unchanged.
        if (isChannelSelfUpdateProgress || isChannelSelfInterFaceUpdateProgress) {
            // 渠道商主动通知更新进度
            playState.set(PlayState.PAUSED);
            stopProgressUpdate();
        }
    }

    /**
     * 视频暂停后恢复播放的回调。
     */
    public void onVideoResume() {

        WMLogUtil.d("WMNativeAdMediaListenerWrapper onVideoResume called");
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoResume();
        }
        // Restarting the loop posts a tick at once, so progress resumes without waiting a full
        // interval.
        if (isChannelSelfUpdateProgress || isChannelSelfInterFaceUpdateProgress) {
            // 渠道商主动通知更新进度
            playState.set(PlayState.PLAYING);
            startProgressUpdate();
        }
    }

    /**
     * 视频播放完毕的回调。
     */
    public void onVideoCompleted() {
        WMLogUtil.d("WMNativeAdMediaListenerWrapper onVideoCompleted called");
        // Repeat completions are ignored, so the listener hears onVideoCompleted once per run.
        if (playState.get() != PlayState.COMPLETED) {
            playState.set(PlayState.COMPLETED);
            stopProgressUpdate();
            // Snaps the position to the end so listeners see a final value; for example a last
            // poll of 14800 of 15000 is followed by a notification of 15000.
            if (currentPosition.get() != videoDuration.get()) {
                currentPosition.set(videoDuration.get());
                notifyProgressUpdate(currentPosition.get(), videoDuration.get());
            }
            if (nativeADMediaListener != null) {
                nativeADMediaListener.onVideoCompleted();
            }
        }
    }

    /**
     * 视频缓冲完毕，即将播放的回调。
     */
    public void onVideoLoad() {
        WMLogUtil.d("WMNativeAdMediaListenerWrapper onVideoLoad called");
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoLoad();
        }
    }

    /**
     * 视频播放出错的回调。
     *
     * @param windMillError - 视频播放出错的异常回调
     */
    public void onVideoError(WindMillError windMillError) {
        WMLogUtil.d("WMNativeAdMediaListenerWrapper onVideoError called");
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoError(windMillError);
        }
        // Dropping to IDLE means the next onVideoStart begins from a fully reset state.
        playState.set(PlayState.IDLE);
        stopProgressUpdate();
    }
}
