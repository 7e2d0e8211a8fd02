/*
 * Initializes the Ptg ad SDK for the mediation layer. initializeADN copies the host's privacy flag
 * and custom controller from WindMillAd and reads app credentials from the "custom_info" JSON. It
 * installs a PtgCustomController that answers device-data questions from the host controller,
 * starts the SDK, and reports init success or failure. Helper methods turn Android Location and
 * PackageInfo values into the SDK's types. The static getAdapterError overloads pack network error
 * details into a JSON message on a WMAdapterError.
 */
package com.velrilio.ptg;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.text.TextUtils;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.PtgSDKConfig;
import com.ptg.adsdk.lib.interf.PtgCustomController;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdLocation;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PtgAdapterProxy extends WMCustomAdapterProxy {
    private final String TAG = "PtgAdapterProxyTag";
    /**
     * Copied from the shared ads object during init; it stays false when that object is null.
     */
    public boolean isPersonalizedAdvertisingOn;
    /**
     * The host's controller, read again on every call to the controller built by buildController;
     * it is null when there is no shared ads object or no config.
     */
    public WMCustomController wmCustomController;

    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    public String getNetworkSdkVersion() {
        return PtgSdkUtils.devMpVersionCode();
    }

    /**
     * Any failure, including a missing or malformed custom_info or an exception from SDK init,
     * ends in callInitFail; success is reported only after PtgAdSdk.init returns.
     */
    public void initializeADN(Context context, Map<String, Object> map) {
        PtgLogUtils.d(this.TAG, "initializeADN");
        try {
            WindMillAd sharedAds = WindMillAd.sharedAds();
            if (sharedAds != null) {
                this.isPersonalizedAdvertisingOn = sharedAds.isPersonalizedAdvertisingOn();
                WMAdConfig adConfig = sharedAds.getAdConfig();
                if (adConfig != null) {
                    this.wmCustomController = adConfig.getCustomController();
                }
            }
            // A value that is not a String throws ClassCastException, and malformed JSON throws
            // JSONException; the catch below reports both as init failure.
            String customInfo = (String) map.get("custom_info");
            JSONObject jSONObject = new JSONObject(customInfo);
            // optString returns an empty string for absent keys, so a missing app_id or app_key
            // leads to the failure branch, while app_name may be empty.
            String appId = jSONObject.optString("app_id");
            String appKey = jSONObject.optString("app_key");
            String appName = jSONObject.optString("app_name");
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                // A controller is installed only when the SDK's tempPtgCustomController is still
                // null, so an existing controller is kept on repeated init.
                if (PtgAdSdk.tempPtgCustomController == null) {
                    PtgAdSdk.setPtgCustomController(buildController());
                }
                // The debug flag mirrors PtgLogUtils.isDebug, and the context passes through
                // buildAppContext first.
                PtgAdSdk.init(buildAppContext(context), new PtgSDKConfig.Builder().setAppName(appName).setMediaId(appId).setMediaSecret(appKey).setDebug(PtgLogUtils.isDebug).build());
                PtgLogUtils.d(this.TAG, "callInitSuccess");
                callInitSuccess();
            } else {
                PtgLogUtils.d(this.TAG, "callInitFail");
                callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "Adapter初始化失败,检查初始化参数:AppId等");
            }
        } catch (Throwable th) {
            PtgLogUtils.d(this.TAG, "callInitFail：" + th.getMessage());
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), th.getMessage());
        }
    }

    public void notifyPrivacyStatusChange() {
        PtgLogUtils.d(this.TAG, getClass().getSimpleName() + " notifyPrivacyStatusChange");
    }

    /**
     * An Activity is swapped for its application context so that the SDK does not hold on to the
     * Activity; other contexts are returned unchanged.
     */
    public Context buildAppContext(Context context) {
        if (context instanceof Activity) {
            return context.getApplicationContext();
        }
        return context;
    }

    /**
     * Every method checks wmCustomController at call time and falls back to the
     * PtgCustomController default when it is null. Because of this, a controller installed before
     * init still reflects a value assigned later.
     */
    public PtgCustomController buildController() {
        return new PtgCustomController() {
            public boolean isAllowSDKObtainAndroidId() {
                return PtgAdapterProxy.this.wmCustomController != null ? PtgAdapterProxy.this.wmCustomController.isCanUseAndroidId() : super.isAllowSDKObtainAndroidId();
            }

            public boolean isAllowSDKInstallList() {
                return PtgAdapterProxy.this.wmCustomController != null ? PtgAdapterProxy.this.wmCustomController.isCanUseAppList() : super.isAllowSDKInstallList();
            }

            public boolean isAllowSDKObtainLocation() {
                return PtgAdapterProxy.this.wmCustomController != null ? PtgAdapterProxy.this.wmCustomController.isCanUseLocation() : super.isAllowSDKObtainLocation();
            }

            // This check is inverted: the SDK may read the OAID itself only when the host supplies
            // none (null or empty). When the host supplies one, it is passed in through
            // getMediaDeviceOaId instead.
            public boolean isAllowSDKObtainOaId() {
                return PtgAdapterProxy.this.wmCustomController != null ? TextUtils.isEmpty(PtgAdapterProxy.this.wmCustomController.getDevOaid()) : super.isAllowSDKObtainOaId();
            }

            public boolean isAllowSDKObtainWifiState() {
                return PtgAdapterProxy.this.wmCustomController != null ? PtgAdapterProxy.this.wmCustomController.isCanUseWifiState() : super.isAllowSDKObtainWifiState();
            }

            public String getMediaDeviceOaId() {
                return PtgAdapterProxy.this.wmCustomController != null ? PtgAdapterProxy.this.wmCustomController.getDevOaid() : super.getMediaDeviceOaId();
            }

            // The host's location is converted by buildAdLocation; a null location still yields a
            // non-null AdLocation.
            public AdLocation getMediaLocation() {
                return PtgAdapterProxy.this.wmCustomController != null ? PtgAdapterProxy.this.buildAdLocation(PtgAdapterProxy.this.wmCustomController.getLocation()) : super.getMediaLocation();
            }

            public String getMediaMacAddress() {
                return PtgAdapterProxy.this.wmCustomController != null ? PtgAdapterProxy.this.wmCustomController.getMacAddress() : super.getMediaMacAddress();
            }

            public boolean isAllowSDKObtainWriteExternal() {
                return PtgAdapterProxy.this.wmCustomController != null ? PtgAdapterProxy.this.wmCustomController.isCanUseWriteExternal() : super.isAllowSDKObtainWriteExternal();
            }

            public String getMediaDeviceImei() {
                return PtgAdapterProxy.this.wmCustomController != null ? PtgAdapterProxy.this.wmCustomController.getDevImei() : super.getMediaDeviceImei();
            }

            public String getMediaAndroidId() {
                return PtgAdapterProxy.this.wmCustomController != null ? PtgAdapterProxy.this.wmCustomController.getAndroidId() : super.getMediaAndroidId();
            }

            // Package infos are reduced to their package names by buildPackageList.
            public List<String> getMediaInstalledPackages() {
                return PtgAdapterProxy.this.wmCustomController != null ? PtgAdapterProxy.this.buildPackageList(PtgAdapterProxy.this.wmCustomController.getInstalledPackages()) : super.getMediaInstalledPackages();
            }
        };
    }

    /**
     * A null location gives a fresh AdLocation with its latitude and longitude left unset rather
     * than returning null.
     */
    public AdLocation buildAdLocation(Location location) {
        AdLocation adLocation = new AdLocation();
        if (location != null) {
            adLocation.setLatitude(location.getLatitude());
            adLocation.setLongitude(location.getLongitude());
        }
        return adLocation;
    }

    /**
     * A null input gives an empty list; otherwise the names keep the input order, and duplicates
     * are kept.
     */
    public List<String> buildPackageList(List<PackageInfo> list) {
        List<String> arrayList = new ArrayList<>();
        if (list != null) {
            for (PackageInfo packageInfo : list) {
                arrayList.add(packageInfo.packageName);
            }
        }
        return arrayList;
    }

    /**
     * The mediation code i becomes the error code, and the network's code, message and consumer
     * code and message become a JSON string. If building it throws, for example when adError is
     * null, the result falls back to an error with code i and an empty message.
     */
    public static WMAdapterError getAdapterError(int i, AdError adError) {
        WMAdapterError wMAdapterError = null;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("code", adError.getErrorCode());
            jSONObject.put("msg", adError.getMessage());
            jSONObject.put("consumerCode", adError.getConsumerErrCode());
            jSONObject.put("consumerMsg", adError.getConsumerErrMsg());
            wMAdapterError = new WMAdapterError(i, jSONObject.toString());
        } catch (Exception unused) {
        }
        return wMAdapterError == null ? new WMAdapterError(i, "") : wMAdapterError;
    }

    /**
     * For example, getAdapterError(10, 3, "no fill") gives code 10 with the message
     * {"code":3,"msg":"no fill"}; any exception falls back to code 10 with an empty message.
     */
    public static WMAdapterError getAdapterError(int i, int i2, String str) {
        WMAdapterError wMAdapterError = null;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("code", i2);
            jSONObject.put("msg", str);
            wMAdapterError = new WMAdapterError(i, jSONObject.toString());
        } catch (Exception unused) {
        }
        return wMAdapterError == null ? new WMAdapterError(i, "") : wMAdapterError;
    }
}
