package com.cardten.csgs;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The host's WifiManager for every run (robolectric.properties): Robolectric's has no DHCP lease,
 * so the device had no Wi-Fi address; here it is connected with this machine's loopback address.
 */
@Implements(WifiManager.class)
public class HostWifiManager extends ShadowWifiManager {
    @Implementation
    protected DhcpInfo getDhcpInfo() {
        if (super.getDhcpInfo() == null) {
            DhcpInfo lease = new DhcpInfo();
            lease.ipAddress = ByteBuffer.wrap(InetAddress.getLoopbackAddress().getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
            setDhcpInfo(lease);
        }
        return super.getDhcpInfo();
    }
}
