package com.quarevex;

import androidx.fragment.app.Fragment;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 短视频页：切换首页tab时暂停或恢复播放
 */
public class TikTokFg extends Fragment {

    public VideoView videoView;

    public void vodResume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    public void vodpause() {
        if (videoView != null) {
            videoView.pause();
        }
    }
}
