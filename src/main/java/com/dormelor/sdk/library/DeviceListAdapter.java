package com.dormelor.sdk.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.cast.dlna.dmc.OnDeviceRegistryListener;

import org.fourthline.cling.model.meta.Device;

/**
 * 投屏设备列表：发现的设备加入列表，消失的移除
 */
public class DeviceListAdapter extends ArrayAdapter<Device<?, ?, ?>> implements OnDeviceRegistryListener {

    private final Activity activity;

    public DeviceListAdapter(Activity activity) {
        super(activity, android.R.layout.simple_list_item_1);
        this.activity = activity;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getDetails().getFriendlyName());
        return view;
    }

    @Override
    public void onDeviceAdded(Device<?, ?, ?> device) {
        activity.runOnUiThread(() -> {
            if (getPosition(device) < 0) {
                add(device);
            }
        });
    }

    @Override
    public void onDeviceRemoved(Device<?, ?, ?> device) {
        activity.runOnUiThread(() -> remove(device));
    }
}
