// Stand-in for the DLNA cast library's OnDeviceControlListener (com.android.cast.dlna, not served).
package com.android.cast.dlna.dmc.control;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.state.EventedValue;

public interface OnDeviceControlListener {
    void onConnected(Device<?, ?, ?> device);

    void onDisconnected(Device<?, ?, ?> device);

    void onEventChanged(EventedValue<?> event);
}
