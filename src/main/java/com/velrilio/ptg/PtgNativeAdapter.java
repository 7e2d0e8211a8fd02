/*
 * Adapts the SDK's native express ad to the host framework's custom native adapter, in either
 * template or self-render form. loadAd reads a self_render flag from the server's custom_info JSON
 * and passes it into the slot request. When an ad arrives, loadAd wraps it in PtgNativeSelfRender
 * or PtgNativeTemplate and adds the wrapper to the list handed back through callLoadSuccess and
 * getNativeAdDataList. isReady, destroyAd and notifyBiddingResult all act on the stored ad.
 */
package com.velrilio.ptg;

import android.content.Context;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PtgNativeAdapter extends WMCustomNativeAdapter {

    public PtgNativeExpressAd ptgNativeExpressAd;
    /**
     * Cleared at the start of each load and holds at most one wrapper afterwards; callLoadSuccess
     * and getNativeAdDataList both get this same instance.
     */
    public final List<WMNativeAdData> nativeAdDataList = new ArrayList<>();
    /**
     * Not reset per load: when custom_info is missing or is not a String, the value from the
     * previous load stays.
     */
    public boolean selfRender = false;

    private final String TAG = "PtgNativeAdapterTag";

    @Override
    public void destroyAd() {
        if (ptgNativeExpressAd != null) {
            ptgNativeExpressAd.destroy();
            ptgNativeExpressAd = null;
        }
    }

    @Override
    public boolean isReady() {
        return ptgNativeExpressAd != null && ptgNativeExpressAd.isReady();
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return nativeAdDataList;
    }

    @Override
    public void loadAd(Context context, final Map<String, Object> info, Map<String, Object> serverInfo) {
        try {
            nativeAdDataList.clear();
            String slotId = (String) serverInfo.get("placementId");
            Object customInfoO = serverInfo.get("custom_info");
            if (customInfoO instanceof String) {
                String customInfo = (String) customInfoO;
                JSONObject jsonObject = new JSONObject(customInfo);
                // Only the string "1" turns on self-render; a missing key reads as an empty string
                // and gives false. Invalid JSON throws into the catch below as a load failure.
                selfRender = "1".equals(jsonObject.optString("self_render"));
            }
            PtgLogUtils.d(TAG, "loadAd:" + slotId + " selfRender: " + selfRender);
            if (context == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                        "loadAd with context is null"));
                return;
            }
            AdSlot adSlot = new AdSlot.Builder()
                    .setPtgSlotId(slotId)
                    .setSelfRender(selfRender)
                    .setAdLoadType(PtgSdkUtils.buildLoadType(serverInfo))
                    .build();
            PtgAdSdk.get().loadNativeExpressAd(context, adSlot, new PtgAdNative.NativeExpressAdListener() {
                @Override
                public void onNativeExpressAdLoad(PtgNativeExpressAd expressAd) {
                    PtgLogUtils.d(TAG, "onNativeExpressAdLoad");
                    // The field is assigned before the null check, so a null ad also clears any
                    // earlier stored ad and isReady turns false.
                    ptgNativeExpressAd = expressAd;
                    if (expressAd == null) {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                                "adModel is null"));
                        return;
                    }
                    // The wrapper type follows the selfRender flag, which was read during this
                    // load.
                    WMNativeAdData  nativeAdData= selfRender ? new PtgNativeSelfRender(context, expressAd, PtgNativeAdapter.this) : new PtgNativeTemplate(context, expressAd, PtgNativeAdapter.this);
                    nativeAdDataList.add(nativeAdData);

                    //如果是bidding广告，则需要调用callLoadBiddingSuccess，非bidding广告调callLoadSuccess即可
                    if(getBiddingType() == 1){
                        long bidECPM = expressAd.getEcpm();
                        // An eCPM of 120 becomes "120", while zero or a negative value becomes
                        // "0".
                        String bidPrice = bidECPM > 0 ? String.valueOf(bidECPM) : "0";
                        callLoadBiddingSuccess(new BidPrice(bidPrice));
                    }
                    callLoadSuccess(nativeAdDataList);
                }

                @Override
                public void onError(AdError ptgAdError) {
                    PtgLogUtils.d(TAG, "onError");
                    callLoadFail(PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), ptgAdError));
                }
            });
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isBiddingWin, String secondPrice, Map<String, Object> auctionInfo) {
        // Results for an ad that is not ready, or that has been destroyed, are not forwarded.
        if(isReady()){
            PtgBiddingNotice.receiveBidResult(ptgNativeExpressAd, isBiddingWin, secondPrice, auctionInfo);
        }
    }
}
