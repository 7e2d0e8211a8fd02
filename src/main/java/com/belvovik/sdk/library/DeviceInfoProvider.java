/*
 * Reads device identifiers through the Android framework for the given Context: the telephony
 * device ID, guarded by a READ_PHONE_STATE permission check, and the ANDROID_ID secure setting.
 * Both methods return an empty string rather than null when no value is available.
 */
package com.belvovik.sdk.library;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfoProvider {  // 获取设备信息工具

    /**
     * Must be non-null, because both methods dereference it without a check.
     */
    public Context context;

    public DeviceInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * 获取设备ID
     * @return 设备ID，无权限或失败时为空串
     */
    public String getDeviceId2(){
        String deviceIdStr = "";
        try {
            // 判断READ_PHONE_STATE权限是否申请，如果没申请，返回空串
            int checkResult = context.getPackageManager().checkPermission(
                    Manifest.permission.READ_PHONE_STATE,
                    context.getPackageName());

            // Returning early avoids calling TelephonyManager without the permission, which would
            // otherwise throw a SecurityException.
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                return "";
            }

            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE); // 取出IMEI

            String deviceId = telephonyManager.getDeviceId();

            if(deviceId != null) {
                deviceIdStr = deviceId;
            }
        } catch (Exception e) {
        }
        return deviceIdStr;
    }


    /**
     * 获取设备的安卓ID
     * @return 安卓ID
     */
    public String getAndroidId(){
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Mapping null to an empty string keeps the contract the same as getDeviceId2.
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }
}
