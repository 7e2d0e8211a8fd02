// Stand-in for the DLNA cast library's DeviceControl (com.android.cast.dlna, not served): AVTransport actions on one renderer.
package com.android.cast.dlna.dmc.control;

import org.fourthline.cling.support.model.PositionInfo;

import kotlin.Unit;

public interface DeviceControl {
    void setAVTransportURI(String uri, String title, ServiceActionCallback<Unit> callback);

    void play(String speed, ServiceActionCallback<Unit> callback);

    void pause(ServiceActionCallback<Unit> callback);

    void seek(long millSeconds, ServiceActionCallback<Unit> callback);

    void stop(ServiceActionCallback<Unit> callback);

    void getPositionInfo(ServiceActionCallback<PositionInfo> callback);
}
