/*
 * Loads native ads by delegating to one of two CustomerNativeAd strategies, chosen on each load
 * from the "isUnifiedRendering" value in localExtras' custom_info. The loader implements
 * CustomerNativeAd.AdListener, so the strategy reports back here, and those reports become the
 * platform's bidding and load callbacks. isReady, the data list, destroy and bidding results are
 * all forwarded to whichever strategy the last load created.
 */
package com.daldeto.ad.tobid;

import android.content.Context;
import android.text.TextUtils;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CustomNativeLoader extends WMCustomNativeAdapter implements CustomerNativeAd.AdListener {

    /**
     * Null until a load passes validation; each load replaces it with a new strategy object.
     */
    private CustomerNativeAd mNativeAd;

    private Boolean isClientBidding() {
        return (getBiddingType() == 1) ? true : false;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        try {
            if (localExtras == null) {
                callLoadFail(new WMAdapterError(-1, "代码位ID不合法"));
                return;
            }
            String appId = (String) localExtras.get("placementId");
            if (TextUtils.isEmpty(appId)) {
                callLoadFail(new WMAdapterError(-1, "代码位ID不合法"));
                return;
            }
            // When custom_info is missing or empty, ur stays "" and the template path is used;
            // only the value "1" selects unified rendering.
            String custom_info = (String) localExtras.get("custom_info");
            String ur = "";
            if (!TextUtils.isEmpty(custom_info)) {
                JSONObject jsonObject = new JSONObject(custom_info);
                ur = jsonObject.optString("isUnifiedRendering");
            }
            if (ur.equals("1")) {
                unifiedNative(context, appId);
            } else {
                templateNative(context, appId);
            }
        } catch (Throwable e) {
            // Catches JSON parse errors from custom_info and any failure thrown while a strategy
            // starts loading.
            callLoadFail(new WMAdapterError(-1, e.getMessage()));
        }
    }

    private void templateNative(Context context, String appId) {
        mNativeAd = new TemplateNativeAd(this, this);
        mNativeAd.loadAd(context, appId);
    }

    private void unifiedNative(Context context, String appId) {
        mNativeAd = new UnifiedNativeAd(this, this);
        mNativeAd.loadAd(context, appId);
    }

    @Override
    public boolean isReady() {
        boolean isReady = false;
        if (mNativeAd != null) {
            isReady = mNativeAd.isReady();
        }
        return isReady;
    }

    @Override
    public List getNativeAdDataList() {
        // Has no null guard, so it requires that loadAd has already created mNativeAd.
        return mNativeAd.getNativeAdDataList();
    }

    @Override
    public void destroyAd() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String winPrice) {
        // The platform's own bookkeeping runs first, then the active strategy receives the same
        // result.
        super.notifyBiddingResult(isWin, winPrice);
        if (mNativeAd != null) {
            mNativeAd.notifyBiddingResult(isWin, winPrice);
        }
    }

    @Override
    public void onNativeAdLoadSuccess(List list, Object price) {
        if (isClientBidding()) {
            callLoadBiddingSuccess(new BidPrice("" + price));
        }
        callLoadSuccess(list);
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError error) {
        callLoadFail(error);
    }


}
