/*
 * Adapts the SDK's banner express ad to the host framework's custom banner adapter. loadAd creates
 * an empty FrameLayout container and asks PtgAdSdk for a banner. When the ad arrives, loadAd
 * stores it, attaches an interaction listener, starts rendering and reports load success. A later
 * successful render puts its view into the container that getBannerView returns. The viewGroup and
 * ptgNativeExpressAd fields are shared by the load callbacks, isReady, destroyAd and
 * notifyBiddingResult, so those calls have nothing to act on until loadAd has run.
 */
package com.velrilio.ptg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.Map;

public class PtgBannerAdapter extends WMCustomBannerAdapter {

    /**
     * Container handed to the host; it is null until loadAd gets a non-null context, then stays
     * empty until a render succeeds.
     */
    public FrameLayout viewGroup;
    /**
     * Set only in the load callback for a non-null ad, and cleared by destroyAd.
     */
    public PtgNativeExpressAd ptgNativeExpressAd;

    private final String TAG = "PtgBannerAdapterTag";

    @Override
    public void destroyAd() {
        PtgLogUtils.d(TAG, "destroyAd");
        // Nulling the field after destroy makes repeated destroyAd calls harmless and makes
        // isReady report false afterwards.
        if (ptgNativeExpressAd != null) {
            ptgNativeExpressAd.destroy();
            ptgNativeExpressAd = null;
        }
    }

    @Override
    public View getBannerView() {
        return viewGroup;
    }

    @Override
    public boolean isReady() {
        return ptgNativeExpressAd != null && ptgNativeExpressAd.isReady();
    }

    @Override
    public void loadAd(Context context, final Map<String, Object> info, Map<String, Object> serverInfo) {
        try {
            // A non-String placementId or a null serverInfo throws here and lands in the catch
            // below as a load failure carrying the exception message.
            String slotId = (String) serverInfo.get("placementId");
            PtgLogUtils.d(TAG, "loadAd:" + slotId);
            if (context == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                        "loadAd with context is null"));
                return;
            }

            // Width matches the parent and height wraps the rendered ad, so the banner takes the
            // height of its content.
            viewGroup = new FrameLayout(context);
            viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            AdSlot adSlot = new AdSlot.Builder()
                    .setPtgSlotId(slotId)
                    .setAdLoadType(PtgSdkUtils.buildLoadType(serverInfo))
                    .build();
            PtgAdSdk.get().loadBannerExpressAd(context, adSlot, new PtgAdNative.NativeExpressAdListener() {
                @Override
                public void onError(AdError ptgAdError) {
                    PtgLogUtils.d(TAG, "onError: " + ptgAdError.getErrorCode() + " Message: " + ptgAdError.getMessage());
                    callLoadFail(PtgAdapterProxy.getAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), ptgAdError));
                }

                @Override
                public void onNativeExpressAdLoad(PtgNativeExpressAd expressAd) {
                    PtgLogUtils.d(TAG, "onNativeExpressAdLoad");
                    if (expressAd == null) {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                                "nativeExpressAd is null"));
                        return;
                    }

                    ptgNativeExpressAd = expressAd;
                    ptgNativeExpressAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            PtgLogUtils.d(TAG, "onAdClicked");
                            callBannerAdClick();
                        }

                        @Override
                        public void onAdShow() {
                            PtgLogUtils.d(TAG, "onAdShow");
                            callBannerAdShow();
                        }

                        @Override
                        public void onAdDismiss() {
                            PtgLogUtils.d(TAG, "onAdDismiss");
                            callBannerAdClosed();
                        }

                        @Override
                        public void onRenderSuccess(View view) {
                            PtgLogUtils.d(TAG, "onRenderSuccess");
                            // removeAllViews runs first so that a repeated render replaces the
                            // previous banner view instead of stacking beside it.
                            if (viewGroup != null) {
                                viewGroup.removeAllViews();
                                viewGroup.addView(view);
                            }
                        }

                        @Override
                        public void onRenderFail(AdError ptgAdError) {
                            PtgLogUtils.d(TAG, "onRenderFail code: " + ptgAdError.getErrorCode() + " msg:" + ptgAdError.getMessage());
                            callBannerAdShowError(PtgAdapterProxy.getAdapterError(
                                    WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), ptgAdError));
                        }
                    });

                    PtgLogUtils.d(TAG, "render");
                    // Load success is reported right after render() is started, without waiting
                    // for onRenderSuccess or onRenderFail.
                    expressAd.render();
                    //如果是bidding广告，则需要调用callLoadBiddingSuccess，非bidding广告调callLoadSuccess即可
                    if (getBiddingType() == 1) {
                        // A positive eCPM is sent as its decimal string, for example 250 becomes
                        // "250", while zero or a negative value is sent as "0". callLoadSuccess
                        // below runs in both the bidding and the non-bidding case.
                        long bidECPM = expressAd.getEcpm();
                        String bidPrice = bidECPM > 0 ? String.valueOf(bidECPM) : "0";
                        callLoadBiddingSuccess(new BidPrice(bidPrice));
                    }
                    callLoadSuccess();
                }
            });
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isBiddingWin, String secondPrice, Map<String, Object> auctionInfo) {
        // Passes the current ad, which is null if no load has finished or destroyAd has run;
        // receiveBidResult does nothing when it gets null.
        PtgBiddingNotice.receiveBidResult(ptgNativeExpressAd, isBiddingWin, secondPrice, auctionInfo);
    }
}
