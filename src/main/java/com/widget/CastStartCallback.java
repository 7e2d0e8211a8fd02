/*
 * Handles the result of giving the stream URI to the receiving device. On success it marks the
 * cast as playing, pauses the local video and starts the position poll. On failure it shows a
 * toast, clears the playing state and hides the whole casting panel. It reaches each of these
 * views through the ConnectionCallback that created it.
 */
package com.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.android.cast.dlna.dmc.control.ServiceActionCallback;
import com.blankj.utilcode.util.ToastUtils;

import kotlin.Unit;

/**
 * 开始投屏的回调
 */
public class CastStartCallback implements ServiceActionCallback<Unit> {

    public final ConnectionCallback connectionCallback;

    public CastStartCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    @Override
    public void onSuccess(Unit vo) {

        // 设置播放状态为选中
        connectionCallback.deviceClickListener.linkTvView.playPauseButton.setSelected(true);

        // 暂停本地播放
        connectionCallback.deviceClickListener.activity.videoView.pause();

        // 启动进度更新
        connectionCallback.deviceClickListener.linkTvView.progressHandler.start();
    }

    @Override
    public void onFailure(@NonNull String s) {
        ToastUtils.showShort("投屏失败");
        connectionCallback.deviceClickListener.linkTvView.playPauseButton.setSelected(false);
        connectionCallback.deviceClickListener.linkTvView.setVisibility(View.GONE);
    }
}
