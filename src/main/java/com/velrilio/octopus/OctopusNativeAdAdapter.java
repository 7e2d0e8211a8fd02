package com.velrilio.octopus;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alratec.ad.NativeAd;
import com.alratec.ad.NativeAdResponse;
import com.alratec.ad.Octopus;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OctopusNativeAdAdapter extends WMCustomNativeAdapter {
    private static final String TAG = "OctopusNativeAdAdapter";
    private final List<WMNativeAdData> nativeAdDataList = new ArrayList<>();

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            if (context == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "context is null"));
                return;
            }
            String slotId = (String) serverExtra.get("placementId");
            String customInfo = (String) serverExtra.get("custom_info");
            JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(customInfo) ? "{}" : customInfo);
            String appId = jsonObject.optString("appId");
            final boolean isDrawAd = jsonObject.optBoolean("isDrawAd", false);
            Log.d(TAG, "loadAd: " + appId + " " + slotId);
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(slotId)) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "less appId or slotId"));
                return;
            }
            Octopus.init(context, appId, null);
            new NativeAd(context, slotId, new NativeAd.NativeAdListener() {
                @Override
                public void onAdLoaded(NativeAdResponse response) {
                    nativeAdDataList.clear();
                    if (isDrawAd) {
                        nativeAdDataList.add(new OctopusNativeAdData(OctopusNativeAdAdapter.this, response));
                    } else {
                        nativeAdDataList.add(new OctopusNativeExpressAdData(OctopusNativeAdAdapter.this, response));
                    }
                    callLoadSuccess(nativeAdDataList);
                }

                @Override
                public void onAdFailed(int code) {
                    callLoadFail(new WMAdapterError(code, "octopus native ad failed"));
                }
            }).loadAd();
        } catch (Throwable t) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), t.getMessage()));
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return nativeAdDataList;
    }

    @Override
    public boolean isReady() {
        return !nativeAdDataList.isEmpty();
    }

    @Override
    public void destroyAd() {
        for (WMNativeAdData data : nativeAdDataList) {
            data.destroy();
        }
        nativeAdDataList.clear();
    }
}
