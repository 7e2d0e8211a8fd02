package com.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dormelor.sdk.library.pd;
import com.dormelor.sdk.library.qz2;
import com.dormelor.sdk.library.tj6;
import com.dormelor.sdk.library.xn6;

/**
 * Receives the connect result for the tapped device and, on success, starts casting the activity's
 * current video.
 */
public class ConnectionCallback implements pd {

    public final DeviceClickListener deviceClickListener;

    public ConnectionCallback(DeviceClickListener deviceClickListener) {
        this.deviceClickListener = deviceClickListener;
    }

    @Override
    public void a(@NonNull tj6<?, ?, ?> device) {
        ToastUtils.v("成功连接：" + device.m().d());

        String videoUri = deviceClickListener.activity.videoUri;

        // 将127.0.0.1 替换为 本机 ip

        String localIp = NetworkUtils.b();

        String mineVideoUri = videoUri.replace("127.0.0.1", localIp);

        qz2.b("=============>>> minevideoUri   " + mineVideoUri);

        // 开始投屏
        deviceClickListener.linkTvView.castController.c(mineVideoUri,
                deviceClickListener.activity.titleView.getTitle(),
                new CastStartCallback(this));
    }

    /**
     * A failed connection closes the whole cast panel, not only the playback screen.
     */
    @Override
    public void c(@NonNull tj6<?, ?, ?> device) {
        ToastUtils.v("无法连接：" + device.m().d());
        deviceClickListener.linkTvView.setVisibility(View.GONE);
    }

    @Override
    public void b(@NonNull xn6<?> e) {
    }
}
