/*
 * Handles connection events for the device picked from the list. On connection it starts casting
 * the activity's video, and on disconnection it hides the casting panel. The DeviceClickListener
 * it holds is its only route to the panel and the activity. It passes itself to CastStartCallback
 * so the start result can reach them too.
 */
package com.widget;

import android.view.View;

import androidx.annotation.NonNull;

import com.android.cast.dlna.dmc.control.OnDeviceControlListener;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dormelor.sdk.library.Logger;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.state.EventedValue;

public class ConnectionCallback implements OnDeviceControlListener {

    public final DeviceClickListener deviceClickListener;

    public ConnectionCallback(DeviceClickListener deviceClickListener) {
        this.deviceClickListener = deviceClickListener;
    }

    @Override
    public void onConnected(@NonNull Device<?, ?, ?> device) {
        ToastUtils.showShort("成功连接：" + device.getDetails().getFriendlyName());

        String videoUri = deviceClickListener.activity.videoUri;

        // 将127.0.0.1 替换为 本机 ip

        String localIp = NetworkUtils.getIpAddressByWifi();

        String mineVideoUri = videoUri.replace("127.0.0.1", localIp);

        Logger.debug("=============>>> minevideoUri   " + mineVideoUri);

        // 开始投屏
        deviceClickListener.linkTvView.castController.setAVTransportURI(mineVideoUri,
                deviceClickListener.activity.titleView.getTitle(),
                new CastStartCallback(this));
    }

    @Override
    public void onDisconnected(@NonNull Device<?, ?, ?> device) {
        ToastUtils.showShort("无法连接：" + device.getDetails().getFriendlyName());
        deviceClickListener.linkTvView.setVisibility(View.GONE);
    }

    @Override
    public void onEventChanged(@NonNull EventedValue<?> e) {
    }
}
