// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad;
public interface DeviceInfoSink {
    void setDeviceId(String v); void setOsType(int v); void setOsVersion(String v); void setAppVersion(String v);
    void setMemory(float v); void setStorage(float v); void setCpuCount(int v); void setExtra(String v);
    void setUserAgent(String v); void setScreenWidth(int v); void setScreenHeight(int v); void setOrientation(int v);
    void setCpuFreq(float v); void setModel(String v); void setBrand(String v); void setImei(String v);
    void setDensity(float v); void setScreenInches(float v); void setDensityDpi(int v); void setNetworkType(int v);
    void setAppWidth(int v); void setAppHeight(int v); void setSimType(int v); void setSysUpdateMark(String v); void setSysBootMark(String v);
}
