/*
 * Loads and shows a OneWay splash ad in a container, building the SDK ad object by reflection from
 * sdkPackage. createSplashAd has to run first: it records event 1, notifies preloader and builds
 * splashAd once with the shared listener. loadAd then calls loadSplashAd, or reports 107 for an
 * empty adId and 105 when splashAd is still null. When the SDK reports ready, loadChecker decides
 * whether the ad shows at once or, with tracker.deferShow set, is queued for later. Under bidding
 * the ad's eCPM is also submitted.
 */
package com.belvovik.sdk.library;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.belvovik.sdk.common.helper.LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OneWaySplashAdLoader extends BaseAdLoader<OneWaySplashAdLoader> {
    public String tag = "";
    public String placementId = "";
    public String sdkPackage = "";
    public String slotId = "";
    /**
     * Optional; each forward to it in this class is guarded by a null check.
     */
    public SplashPreloader preloader;
    public Activity activity;
    public AdTaskInfo tracker;
    public OWSplashAd splashAd;
    /**
     * Refers to this instance, so the listener can hand the loader to enqueueReady.
     */
    public OneWaySplashAdLoader self;
    /**
     * Target view for showSplashAd, used both for the immediate display in onAdReady and by show.
     */
    public ViewGroup container;

    public final OWSplashAdListener listener = new OWSplashAdListener() {
        @Override
        public void onAdShow() {
            tracker.trackEvent("2", System.currentTimeMillis());
            LogUtils.debug(tag, "onAdShow");

            if (preloader != null) {
                preloader.onAdShow(tracker);
            }
        }

        // Only when canShow allows it does preloader hear onAdReady and the ad either show now or,
        // with deferShow set, get queued through enqueueReady for a later show call.
        @Override
        public void onAdReady() {
            LogUtils.debug(tag, "onAdReady");
            if (loadChecker.canShow(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId())) {
                if (preloader != null) {
                    preloader.onAdReady(tracker);
                }

                if (splashAd != null) {
                    if (!tracker.deferShow) {
                        splashAd.showSplashAd(container);
                    } else {
                        loadChecker.enqueueReady(self);
                    }
                }
            }

            // Under a BiddingStrategy the bid is submitted even when canShow refused, and it is -1
            // when splashAd is null.
            if (loadChecker instanceof BiddingStrategy) {
                int ecpm = -1;
                if (splashAd != null) {
                    ecpm = splashAd.getEcpm();
                }
                loadChecker.submitBid(ecpm, slotId, tracker, OneWaySplashAdLoader.this);
            }

            // Event 22 is recorded only after display and bidding have been dispatched, whereas
            // the native loader records it first.
            tracker.trackEvent("22", System.currentTimeMillis());
        }

        @Override
        public void onAdError(OnewaySdkError errCode, String errMsg) {
            // The SDK's code is folded into the text, while the reported code and the %d slot in
            // the log message are both filled with 107.
            String error = "error: "+ errCode.toString() + " msg: " + errMsg;
            loadChecker.reportFailure(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId(), 107, ErrorFactory.create(tracker.getRequestId(), tracker.getChannelId(), 107, error), true, tracker);
            LogUtils.error(tag, new AdException(107,
                    String.format("onAdError: on ad error, %d, %s", 107, error)));
            tracker.trackEvent("6", System.currentTimeMillis());
        }

        @Override
        public void onAdFinish() {
            LogUtils.debug(tag, "onAdFinish");

            if (preloader != null) {
                preloader.onAdFinished(tracker);
            }
        }

        @Override
        public void onAdClick() {
            LogUtils.debug(tag, "onAdClick");
            if (preloader != null) {
                preloader.onAdClicked(tracker);
            }
        }
    };


    public OneWaySplashAdLoader(Activity activity,
                                String tag,
                                String placementId,
                                String sdkPackage,
                                ViewGroup container,
                                String slotId,
                                AdTaskInfo tracker,
                                SplashPreloader preloader) {
        super();
        this.tag = tag;
        this.placementId = placementId;
        this.sdkPackage = sdkPackage;
        this.activity = activity;
        this.container = container;
        this.slotId = slotId;
        this.tracker = tracker;
        this.preloader = preloader;
        self = this;
    }

    /**
     * Builds splashAd only once; a call while splashAd is already set does nothing and fires no
     * events. The class name is sdkPackage plus ".Ad.OWSplashAd", so an sdkPackage of
     * mobi.oneway.export resolves to mobi.oneway.export.Ad.OWSplashAd, the class imported above.
     */
    public OneWaySplashAdLoader createSplashAd() {
        try {
            if (this.splashAd == null) {
                tracker.trackEvent("1", System.currentTimeMillis());
                Constructor<?> constructor = findConstructor(String.format("%s.%s", sdkPackage, "Ad.OWSplashAd"),
                        Activity.class, String.class, OWSplashAdListener.class);

                // onAdRequest fires before newInstance, so preloader hears it even if construction
                // then throws.
                if (preloader != null) {
                    preloader.onAdRequest(tracker);
                }

                OWSplashAd splashAd = (OWSplashAd) constructor.newInstance(activity, tracker.getAdId(), listener);
                this.splashAd = splashAd;
            }
        } catch (NoSuchMethodException e) {
            // Each reflective failure maps to 106, is logged and is recorded as event 6. splashAd
            // stays null, so a later loadAd reports 105.
            loadChecker.reportFailure(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId(), 106, ErrorFactory.create(tracker.getRequestId(), tracker.getChannelId(), 106, "No channel package at present " + e.getMessage()), false, tracker);
            LogUtils.error(tag, new AdException(106, "No channel package at present " + e.getMessage()));
            tracker.trackEvent("6", System.currentTimeMillis());
        } catch (ClassNotFoundException e) {
            loadChecker.reportFailure(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId(), 106, ErrorFactory.create(tracker.getRequestId(), tracker.getChannelId(), 106, "Channel interface error " + e.getMessage()), false, tracker);
            LogUtils.error(tag, new AdException(106, "Channel interface error " + e.getMessage()));
            tracker.trackEvent("6", System.currentTimeMillis());
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
            loadChecker.reportFailure(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId(), 106, ErrorFactory.create(tracker.getRequestId(), tracker.getChannelId(), 106, "unknown error " + e.getMessage()), false, tracker);
            LogUtils.error(tag, new AdException(106, "unknown error " + e.getMessage()));
            tracker.trackEvent("6", System.currentTimeMillis());
        }

        return this;
    }

    /**
     * Displays the ad in container whenever splashAd exists; no readiness check is made here.
     */
    @Override
    public OneWaySplashAdLoader show() {
        if (splashAd != null) {
            splashAd.showSplashAd(container);
        }

        return this;
    }

    public OneWaySplashAdLoader loadAd() {
        if (TextUtils.isEmpty(tracker.getAdId())) {
            // Reports 107 and builds the error detail with 107.
            loadChecker.reportFailure(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId(), 107, ErrorFactory.create(tracker.getRequestId(), tracker.getChannelId(), 107, "adId empty error"), true, tracker);
            LogUtils.error(tag, new AdException(107, "adId empty error"));
            tracker.trackEvent("6", System.currentTimeMillis());
        } else if (splashAd != null) {
            // onAdRequest already fired in createSplashAd when the ad was built.
            splashAd.loadSplashAd();
        } else {
            loadChecker.reportFailure(tracker.getChannelId(), slotId, tracker.getPriority(), tracker.getAdId(), 105, ErrorFactory.create(tracker.getRequestId(), tracker.getChannelId(), 105, "ad api object null"), false, tracker);
            LogUtils.error(tag, new AdException(105, "ad api object null"));
            tracker.trackEvent("6", System.currentTimeMillis());
        }

        return this;
    }

    /**
     * Posts show to the UI thread through runOnUiThread, so container is touched there even when
     * this is called from another thread. Nothing happens when notSupport is false.
     */
    @Override
    public OneWaySplashAdLoader showWhenReady(boolean notSupport, int redTime, int backgroundColor) {
        if (notSupport) {
            activity.runOnUiThread(this::show);
        }
        return this;
    }
}
