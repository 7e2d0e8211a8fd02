/*
 * Adapts an interaction ad (adType 2) from the imported ad library to BaseAd's prepare, load, show
 * and bid-result lifecycle. prepare builds the request parameters with a load listener and obtains
 * an IMultiAdRequest. load notifies onRequest and then fires that request. When the ad arrives,
 * the listener stores the ad object, records an event and asks the shared AdEventSender whether
 * the load still counts. It then either shows the ad at once or submits a bid, and under a
 * BiddingEventSender it also reports the eCPM. onBidResult later shows the ad and sends a win or
 * loss notice. Every callback to the InteractionAdCallback is null-guarded.
 */
package com.belvovik.sdk.library;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import java.lang.reflect.InvocationTargetException;

public final class QumengInteractionAd extends BaseAd<QumengInteractionAd> {

    /**
     * Set to this in the constructor so the anonymous listener classes can pass the ad to the
     * static accessors below.
     */
    public QumengInteractionAd self;
    public IMultiAdObject adObject;
    public IMultiAdRequest adRequest;
    public AdRequestParam adRequestParam;
    public InteractionAdCallback listener;
    /**
     * -1 means no known price. It changes only when a load succeeds while the sender is a
     * BiddingEventSender.
     */
    public int ecpm = -1;

    public QumengInteractionAd(
        Activity activity,
        String appId,
        String adsId,
        String sdkName,
        ViewGroup container,
        String placementId,
        AdTaskInfo adTaskInfo,
        InteractionAdCallback listener
    ) {
        super(activity, appId, adsId, sdkName, container, placementId, adTaskInfo);
        this.listener = listener;
        this.self = this;
    }

    /**
     * Each static getter from here on returns one field of the given ad unchanged. Many of them
     * hand back the same adTaskInfo reference under different names, so a change through one is
     * seen by all the others.
     */
    public static AdTaskInfo getShowFailConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static String getShowPlacementId(QumengInteractionAd ad) {
        return ad.placementId;
    }

    public static AdTaskInfo getShowExposeConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getShowFailDataConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getShowFailErrorConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getShowFailInfoConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getShowFailExtraConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdEventSender getShowFailSender(QumengInteractionAd ad) {
        return ad.eventSender;
    }

    public static AdTaskInfo getLoadSuccessRequestConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getLoadSuccessInfoConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdEventSender getLoadCheckSender(QumengInteractionAd ad) {
        return ad.eventSender;
    }

    public static InteractionAdCallback getListener(QumengInteractionAd ad) {
        return ad.listener;
    }

    public static AdTaskInfo getLoadConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getLoadSuccessFlagConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static IMultiAdObject getAdObject(QumengInteractionAd ad) {
        return ad.adObject;
    }

    public static AdTaskInfo getLoadedReporter(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getLoadSuccessConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static QumengInteractionAd getSelf(QumengInteractionAd ad) {
        return ad.self;
    }

    public static AdEventSender getLoadSuccessSender(QumengInteractionAd ad) {
        return ad.eventSender;
    }

    public static AdEventSender getListenerSender(QumengInteractionAd ad) {
        return ad.eventSender;
    }

    public static int getEcpm(QumengInteractionAd ad) {
        return ad.ecpm;
    }

    public static String getCallbackPlacementId(QumengInteractionAd ad) {
        return ad.placementId;
    }

    public static AdTaskInfo getCallbackConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdEventSender getLoadCallbackSender(QumengInteractionAd ad) {
        return ad.eventSender;
    }

    public static AdTaskInfo getLoadFailReporter(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getLoadFailConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getLoadFailAdConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static String getLoadFailPlacementId(QumengInteractionAd ad) {
        return ad.placementId;
    }

    public static AdTaskInfo getLoadFailRequestConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getLoadFailSlotConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getLoadFailErrorConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getLoadFailInfoConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getLoadFailExtraConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdEventSender getLoadFailSender(QumengInteractionAd ad) {
        return ad.eventSender;
    }

    public static AdTaskInfo getShowCloseArgConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getShowClickArgConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getShowExposeReporter(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static String getLoadCheckPlacementId(QumengInteractionAd ad) {
        return ad.placementId;
    }

    public static AdTaskInfo getShowExposeArgConfig(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    public static AdTaskInfo getShowFailReporter(QumengInteractionAd ad) {
        return ad.adTaskInfo;
    }

    /**
     * Both setters store the given value on the ad and return that same value.
     */
    public static IMultiAdObject setAdObject(QumengInteractionAd ad, IMultiAdObject adObject) {
        ad.adObject = adObject;
        return adObject;
    }

    public static int setEcpm(QumengInteractionAd ad, int ecpm) {
        ad.ecpm = ecpm;
        return ecpm;
    }

    @Override
    public boolean prepare() throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException, InstantiationException {
        // An empty Bundle is passed as the request's extraBundle.
        Bundle bundle = new Bundle();

        // 确认 SDK 类存在，缺失时抛出 ClassNotFoundException
        Class.forName("com.qumeng.advlib.core.AdRequestParam");
        Class.forName("com.qumeng.advlib.core.IMultiAdObject");

        // Calling prepare again builds new parameters and a new listener, replacing the previous
        // ones. The slot id is read from adTaskInfo at this point.
        adRequestParam = new AdRequestParam.Builder()
                .adslotID(adTaskInfo.getAdSlotId())
                .adType(2)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject object) {
                        // The object is stored before the check below. That way show and
                        // onBidResult can use it even when checkLoaded then rejects the load.
                        setAdObject(self, object);
                        getLoadedReporter(self).recordEvent("22", System.currentTimeMillis());
                        // checkLoaded receives the channel, placement id, request id and slot id.
                        // A false result skips onLoaded, show and submitBid, but the price
                        // reporting further down still runs.
                        if (getLoadCheckSender(self).checkLoaded(
                                getLoadFailAdConfig(self).getChannel(),
                                getLoadCheckPlacementId(self),
                                getLoadSuccessRequestConfig(self).getRequestId(),
                                getLoadSuccessInfoConfig(self).getAdSlotId()
                        )) {
                            if (getListener(self) != null) {
                                getListener(self).onLoaded(getLoadConfig(self));
                            }
                            // If compareBeforeShow is false, onShow fires first and then show runs
                            // on this callback's thread. If it is true, the ad is handed to the
                            // sender with submitBid and showing waits for onBidResult.
                            if (!getLoadSuccessFlagConfig(self).compareBeforeShow) {
                                if (getListener(self) != null) {
                                    getListener(self).onShow(getLoadSuccessConfig(self));
                                }
                                show();
                            } else {
                                getLoadSuccessSender(self).submitBid(getSelf(self));
                            }
                        }
                        // Pricing depends only on the sender's type, not on the checkLoaded result
                        // above.
                        if (getListenerSender(self) instanceof BiddingEventSender) {
                            // adObject was just set from object, so this is null only when the
                            // library delivered a null ad, in which case -1 is reported.
                            if (getAdObject(self) != null) {
                                setEcpm(self, object.getECPM());
                            } else {
                                setEcpm(self, -1);
                            }
                            Log.d(QumengLogTag.tag(), "p-" + getEcpm(self));
                            // The sender receives the price, the placement id, the task info and
                            // this ad.
                            getLoadCallbackSender(self).reportPrice(getEcpm(self), getCallbackPlacementId(self), getCallbackConfig(self), self);
                        }
                    }

                    @Override
                    public void onAdFailed(String message) {
                        // Load failures record event "6" and report code 105. The message is
                        // formatted from the app id, channel, the same code and the library's
                        // text, and is sent with a false flag and the task info.
                        getLoadFailReporter(self).recordEvent("6", System.currentTimeMillis());
                        getLoadFailSender(self).reportFailure(
                                getLoadFailConfig(self).getChannel(),
                                getLoadFailPlacementId(self),
                                getLoadFailRequestConfig(self).getRequestId(),
                                getLoadFailSlotConfig(self).getAdSlotId(),
                                105,
                                ErrorMessages.format(getLoadFailErrorConfig(self).getAppId(), getLoadFailInfoConfig(self).getChannel(), 105, message),
                                false,
                                getLoadFailExtraConfig(self)
                        );
                    }
                })
                .extraBundle(bundle)
                .build();

        // prepare reports success only when the manager returns a request. If it returns null,
        // load still calls onRequest but sends nothing.
        adRequest = AiClkAdManager.getInstance().createAdRequest();

        return adRequest != null;
    }

    @Override
    public void load() throws Throwable {
        // onRequest fires before the null check, so the callback hears about the request even when
        // no request is sent.
        if (listener != null) {
            listener.onRequest(adTaskInfo);
        }
        if (adRequest != null) {
            adRequest.invokeADV(adRequestParam);
        }
    }

    @Override
    public QumengInteractionAd onBidResult(boolean isReadyToShow, int winPrice, int lossPrice) {
        // Without a loaded ad object, the bid result is ignored: nothing is shown and neither
        // notice is sent.
        if (adObject != null) {
            if (isReadyToShow) {
                // show is posted to the UI thread, and winNotice is sent right after posting. The
                // notice can therefore reach the library before the ad is actually displayed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                });
                // A win notice is sent only for a positive price. For example, winPrice 0 sends
                // nothing, and winPrice 150 sends winNotice(150).
                if (isReadyToShow && winPrice > 0) {
                    adObject.winNotice(winPrice);
                }
            } else {
                // A loss sends lossPrice with two empty strings for the remaining arguments.
                adObject.lossNotice(lossPrice, "", "");
            }
        }
        return self;
    }

    @Override
    public QumengInteractionAd show() {
        // Calling show before a load has delivered an ad is a no-op that returns this instance.
        if (adObject == null) {
            return self;
        }

        adObject.showInteractionAd(activity, new AdRequestParam.ADInteractionListener() {
            @Override
            public void onADExposed() {
                // Exposure records event "2" before onExposed is forwarded.
                getShowExposeReporter(self).recordEvent("2", System.currentTimeMillis());
                if (getListener(self) != null) {
                    getListener(self).onExposed(getShowExposeArgConfig(self));
                }
            }

            @Override
            public void onAdClick() {
                if (getListener(self) != null) {
                    getListener(self).onClicked(getShowClickArgConfig(self));
                }
            }

            @Override
            public void onAdClose(Bundle bundle) {
                // The close Bundle from the library is not read; only the task info is forwarded.
                if (getListener(self) != null) {
                    getListener(self).onClosed(getShowCloseArgConfig(self));
                }
            }

            @Override
            public void onAdFailed(String message) {
                // Show failures are reported exactly like load failures, with event "6", code 105
                // and the same formatted message.
                getShowFailReporter(self).recordEvent("6", System.currentTimeMillis());
                getShowFailSender(self).reportFailure(
                        getShowFailConfig(self).getChannel(),
                        getShowPlacementId(self),
                        getShowExposeConfig(self).getRequestId(),
                        getShowFailDataConfig(self).getAdSlotId(),
                        105,
                        ErrorMessages.format(getShowFailErrorConfig(self).getAppId(), getShowFailInfoConfig(self).getChannel(), 105, message),
                        false,
                        getShowFailExtraConfig(self)
                );
            }
        });
        return self;
    }

}
