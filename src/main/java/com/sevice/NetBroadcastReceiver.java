package com.sevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dormelor.sdk.library.VpnChecker;

/**
 * 网络或代理变化时检查：开着VPN或代理则提示
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (VpnChecker.isVpnActive(context) || NetworkUtils.isBehindProxy()) {
            ToastUtils.showShort("网络异常，请检查网络且不要开启VPN模式");
        }
    }
}
