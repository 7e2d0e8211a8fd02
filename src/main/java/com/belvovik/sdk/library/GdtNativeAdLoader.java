/*
 * Loads native express ads from the GDT SDK for one slot and turns each returned view into an
 * AcFlowData item for the app callback. initChannel has to run before loadAd: it clamps adCount,
 * then builds and initialises flowInformation with the shared listener. loadAd then calls exec on
 * it and reports 105 if it was never built. The listener feeds load, exposure, click, close and
 * failure events back into tracker, loadChecker and adCallback. onADLoaded also fills
 * flowDataList, which show hands to adCallback.
 */
package com.belvovik.sdk.library;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.belvovik.sdk.api.flow.model.AcFlowData;
import com.belvovik.sdk.common.helper.LogUtils;
import com.belvovik.sdk.gdt.listener.AcNativeExpressADListener;
import com.belvovik.sdk.gdt.moduleAd.AcGdtFlowInformation;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GdtNativeAdLoader extends BaseAdLoader<GdtNativeAdLoader> {
    public String channel = "";
    public String tag = "";
    public String sdkPackage = "";
    public String slotId = "";
    /**
     * Null until the first onADLoaded, and each later load replaces it with a new list; show
     * passes whatever it holds at that moment.
     */
    public List<AcFlowData> flowDataList;
    /**
     * Built in initChannel; loadAd treats null here as failure 105.
     */
    public AcGdtFlowInformation flowInformation;
    /**
     * Requested ad count; initChannel clamps it to 1..3 before passing it to AcGdtFlowInformation.
     */
    public int adCount = 1;
    public Activity activity;
    public AdTaskInfo tracker;
    public AdListenerCallback adCallback;

    /**
     * Handed to AcGdtFlowInformation in initChannel, so SDK events for this loader arrive here and
     * read tracker, slotId and adCallback from the enclosing loader.
     */
    public final AcNativeExpressADListener listener = new AcNativeExpressADListener() {
        @Override
        public void onADClicked(final NativeExpressADView nativeExpressADView) {
            tracker.trackEvent("3", System.currentTimeMillis());

            LogUtils.debug(GdtLogTag.getTag(), "onADClicked");

            // Click, close and exposure each wrap only the single affected view in a fresh
            // AcFlowData, with no position or price set.
            AcFlowData flowData = new AcFlowData(1);
            flowData.setViews(nativeExpressADView);

            if (adCallback != null) {
                adCallback.onAdClicked(flowData, tracker);
            }
        }

        @Override
        public void onADCloseOverlay(final NativeExpressADView nativeExpressADView) {
            LogUtils.debugLine(GdtLogTag.getTag(), "onADCloseOverlay");
        }

        @Override
        public void onADClosed(final NativeExpressADView nativeExpressADView) {
            LogUtils.debug(GdtLogTag.getTag(), "onADClosed");

            AcFlowData flowData = new AcFlowData(1);
            flowData.setViews(nativeExpressADView);

            if (adCallback != null) {
                adCallback.onAdClosed(flowData, tracker);
            }

        }

        @Override
        public void onADExposure(final NativeExpressADView nativeExpressADView) {
            LogUtils.debug(GdtLogTag.getTag(), "onADExposure");

            tracker.trackEvent("2", System.currentTimeMillis());

            AcFlowData flowData = new AcFlowData(1);
            flowData.setViews(nativeExpressADView);

            if (adCallback != null) {
                adCallback.onAdExposure(flowData, tracker);
            }
        }

        @Override
        public void onADLeftApplication(final NativeExpressADView nativeExpressADView) {
            LogUtils.debug(GdtLogTag.getTag(), "onADLeftApplication");
        }

        @Override
        public void onADLoaded(final List<NativeExpressADView> nativeExpressADViewList) {

            // Event 22 is recorded before the items are built and before canShow or bidding run.
            tracker.trackEvent("22", System.currentTimeMillis());

            // Positions are 1-based in the SDK's list order, and each item's price is that view's
            // eCPM, so three views get positions 1, 2 and 3.
            final int size = nativeExpressADViewList.size();
            flowDataList = new ArrayList<AcFlowData>();

            for (int i = 0; i < size; i++) {
                final NativeExpressADView nativeExpressADView = nativeExpressADViewList.get(i);

                AcFlowData flowData = new AcFlowData(1);
                flowData.setPosition(i + 1);
                flowData.setViews(nativeExpressADView);
                flowData.setPrice(nativeExpressADView.getECPM());

                flowDataList.add(flowData);
            }

            // canShow decides whether this result reaches adCallback now; when it returns false
            // the items stay in flowDataList, and a later show or showWhenReady can still deliver
            // them.
            if (loadChecker.canShow(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId())) {
                LogUtils.debug(tag, "onADLoad");
                show();
            }

            // Under a BiddingStrategy the bid is submitted whether or not canShow allowed showing.
            // The sort puts the highest eCPM first, so for eCPMs 30, 80 and 50 with a fixed price
            // of -1 the bid is 80; any other fixed price is bid as is. The sort reorders the SDK's
            // list after flowDataList was built, so item positions keep the original order.
            if (loadChecker instanceof BiddingStrategy) {
                if (!nativeExpressADViewList.isEmpty()) {
                    Collections.sort(nativeExpressADViewList, (pre, next) -> next.getECPM() - pre.getECPM());
                    int sec = tracker.getFixedPrice();
                    // no fixed price: bid with the highest eCPM
                    if (sec == -1) {
                        sec = nativeExpressADViewList.get(0).getECPM();
                    }
                    Log.e(GdtLogTag.getTag(), "p." + sec);
                    loadChecker.submitBid(sec, slotId, tracker, GdtNativeAdLoader.this);
                }
            }
        }

        @Override
        public void onADOpenOverlay(final NativeExpressADView nativeExpressADView) {
            LogUtils.debug(GdtLogTag.getTag(), "onADOpenOverlay");
        }

        @Override
        public void onNoAD(final int errorCode, final String errorMsg) {
            // Reports 107 with the SDK's own code and message in the error detail. The boolean
            // argument is true here and on the empty-adId path, and false on the init and
            // missing-object paths.
            loadChecker.reportFailure(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId(), 107, ErrorFactory.create(tracker.getRequestId(), tracker.getChannelId(), errorCode, errorMsg), true, tracker);
            LogUtils.error(GdtLogTag.getTag(), new AdException(107, String.format("onNoAD: on ad error, %d, %s", errorCode, errorMsg)));
            tracker.trackEvent("6", System.currentTimeMillis());
        }

        @Override
        public void onRenderFail(final NativeExpressADView nativeExpressADView) {
            LogUtils.debug(GdtLogTag.getTag(), "xxx onRenderFail:");
        }

        @Override
        public void onRenderSuccess(final NativeExpressADView nativeExpressADView) {

            LogUtils.debug(GdtLogTag.getTag(), "onRenderSuccess");
        }

        @Override
        public void onRequest() {
            if (adCallback != null) {
                adCallback.onAdRequest(tracker);
            }
        }
    };

    public GdtNativeAdLoader(Activity activity,
                             String tag,
                             String channel,
                             String sdkPackage,
                             String slotId,
                             AdTaskInfo tracker,
                             int adCount,
                             AdListenerCallback adCallback) {
        super();
        this.activity = activity;
        this.tag = tag;
        this.channel = channel;
        this.sdkPackage = sdkPackage;
        this.slotId = slotId;
        this.tracker = tracker;
        this.adCount = adCount;
        this.adCallback = adCallback;
    }

    /**
     * Returns this so the call can chain into loadAd. Each reflective failure is reported as 106
     * with a message naming the cause, then logged and recorded as event 6. If the constructor
     * throws, flowInformation keeps its earlier value, which is null on a first call, so a
     * following loadAd reports 105.
     */
    public GdtNativeAdLoader initChannel() {
        try {
            tracker.trackEvent("1", System.currentTimeMillis());

            // The clamp has to happen here because adCount goes into AcGdtFlowInformation's
            // constructor on the next line, and this class passes no later change of adCount to
            // it.
            adCount = Math.max(1, Math.min(adCount, 3));

            flowInformation = new AcGdtFlowInformation(activity, sdkPackage, tracker.getAdId(),
                    adCount, ChannelFactory.getInstance().getConfig(),
                    listener);

            flowInformation.init();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            loadChecker.reportFailure(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId(), 106, ErrorFactory.create(tracker.getRequestId(), tracker.getChannelId(), 106, "No channel package at present " + e.getMessage()), false, tracker);
            LogUtils.error(tag, new AdException(106, "No channel package at present " + e.getMessage()));
            tracker.trackEvent("6", System.currentTimeMillis());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            loadChecker.reportFailure(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId(), 106, ErrorFactory.create(tracker.getRequestId(), tracker.getChannelId(), 106, "No channel package at present " + e.getMessage()), false, tracker);
            LogUtils.error(tag, new AdException(106, "No channel package at present " + e.getMessage()));
            tracker.trackEvent("6", System.currentTimeMillis());
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            loadChecker.reportFailure(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId(), 106, ErrorFactory.create(tracker.getRequestId(), tracker.getChannelId(), 106, "unknown error " + e.getMessage()), false, tracker);
            LogUtils.error(tag, new AdException(106, "unknown error " + e.getMessage()));
            tracker.trackEvent("6", System.currentTimeMillis());
        } catch (InstantiationException e) {
            e.printStackTrace();
            loadChecker.reportFailure(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId(), 106, ErrorFactory.create(tracker.getRequestId(), tracker.getChannelId(), 106, "api init error " + e.getMessage()), false, tracker);
            LogUtils.error(tag, new AdException(106, "class init error " + e.getMessage()));
            tracker.trackEvent("6", System.currentTimeMillis());
        }

        return this;
    }

    /**
     * Delivers the current list at once, on the calling thread, when notSupport is true; otherwise
     * it does nothing.
     */
    @Override
    public GdtNativeAdLoader showWhenReady(boolean notSupport, int redTime, int backgroundColor) {
        if (notSupport) {
            show();
        }

        return this;
    }

    /**
     * Hands over flowDataList as it stands, which is null if no load has finished yet.
     */
    @Override
    public GdtNativeAdLoader show() {
        if (adCallback != null) {
            adCallback.onAdLoaded(flowDataList, tracker);
        }

        return this;
    }

    public GdtNativeAdLoader loadAd() {
        // TextUtils.isEmpty treats null and "" alike. This check runs before flowInformation is
        // examined, so when both the adId and flowInformation are missing, 107 is the code
        // reported.
        if (TextUtils.isEmpty(tracker.getAdId())) {
            loadChecker.reportFailure(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId(), 107, ErrorFactory.create(tracker.getRequestId(), tracker.getChannelId(), 107, "adId empty error"), true, tracker);
            LogUtils.error(tag, new AdException(107, "adId empty error"));
            tracker.trackEvent("6", System.currentTimeMillis());
            return this;
        }

        if (flowInformation != null) {
            // adCount is clamped to 1..3, so 0 becomes 1 and 5 becomes 3. flowInformation was
            // built in initChannel, which applies the same clamp before building it.
            if (adCount <= 0) {
                adCount = 1;
            }
            if (adCount > 3) {
                adCount = 3;
            }

            // Outcomes reach adCallback only through listener's callbacks, not through this
            // method's return value.
            flowInformation.exec();

        } else {
            loadChecker.reportFailure(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId(), 105, ErrorFactory.create(tracker.getRequestId(), tracker.getChannelId(), 105, "ad api object null"), false, tracker);
            LogUtils.error(tag, new AdException(105, "ad adpi object null"));
            tracker.trackEvent("6", System.currentTimeMillis());
        }

        return this;
    }
}
