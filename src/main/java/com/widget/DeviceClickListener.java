/*
 * Runs when a discovered device is tapped. It switches the panel from the search list to the cast
 * controls, remembers the device and connects to it. It stores the returned controller on the
 * panel for the later play, pause, seek and stop calls.
 */
package com.widget;

import android.view.View;
import android.widget.AdapterView;

import androidx.activity.DetailActivity;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.dormelor.sdk.library.Logger;

public class DeviceClickListener implements android.widget.AdapterView.OnItemClickListener {

    public final LinkTvView linkTvView;
    public final DetailActivity activity;

    public DeviceClickListener(LinkTvView linkTvView, DetailActivity activity) {
        this.linkTvView = linkTvView;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        linkTvView.searchDevicesLayout.setVisibility(View.GONE);
        linkTvView.linkTvLayout.setVisibility(View.VISIBLE);

        linkTvView.selectedDevice = linkTvView.deviceAdapter.getItem(position);
        // A null item hides the whole panel and skips the connect, so castController keeps
        // whatever value it had before.
        if (linkTvView.selectedDevice == null) {
            linkTvView.setVisibility(View.GONE);
            return;
        }

        // 输出选中设备的类型
        Logger.debug("==============>>>> " + linkTvView.selectedDevice.getType().getType());
        linkTvView.deviceNameView.setText(linkTvView.selectedDevice.getDetails().getFriendlyName());
        linkTvView.castController = DLNACastManager.INSTANCE.connectDevice(linkTvView.selectedDevice, new ConnectionCallback(this));
    }
}
