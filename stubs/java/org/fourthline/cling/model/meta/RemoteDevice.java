// Stand-in for Cling's RemoteDevice, a device found on the network (library not served).
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public class RemoteDevice extends Device<String, RemoteDevice, Object> {
    public RemoteDevice(String udn, DeviceType type, DeviceDetails details) {
        super(udn, type, details);
    }
}
