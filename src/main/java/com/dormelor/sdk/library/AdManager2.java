/*
 * Routes ad requests to one of three sources, chosen by the ad bean's sdk id: a self-served image,
 * the MQ SDK, or the BelvoVik SDK used for the dormelorSdkId branch. initSdks must succeed first,
 * because until the initialized flag is set showAd does nothing and showRewardVideo only retries
 * initialisation. Each step of an ad's life is posted to the stats endpoint through postAdStats
 * with a type code: 0 when a show is requested, 1 when shown, 2 on click, 3 with error text on
 * failure and 4 on close. Reward videos report back through ResultCallback, and positions 2 and 12
 * first compare the device clock with the server's in syncSystemTime before granting the reward.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BaseApp;
import com.ParentActivity;
import com.belvovik.sdk.BelvoVikSDK;
import com.belvovik.sdk.api.flow.AcFlowAd;
import com.belvovik.sdk.api.flow.AcFlowAdListener;
import com.belvovik.sdk.api.flow.model.AcFlowData;
import com.belvovik.sdk.api.interstitial.AcInterstitialAd;
import com.belvovik.sdk.api.interstitial.AcInterstitialAdListener;
import com.belvovik.sdk.api.reward.AcRewardAd;
import com.belvovik.sdk.api.reward.AcRewardAdListener;
import com.belvovik.sdk.config.BelvoVikConfig;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.event.OnResumePlay;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ActivityLifecycle;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.http.listener.OnHttpListener;
import com.http.api.AdStatsApi;
import com.http.api.SystimeApi;
import com.http.apibean.AdResp;
import com.http.model.HttpData;
import com.moqi.sdk.MQSDK;
import com.moqi.sdk.callback.FeedNativeAdCallBack;
import com.moqi.sdk.callback.RewardVideoADCallBack;
import com.moqi.sdk.manager.MQNativeAd;
import com.moqi.sdk.manager.MQRewardVideoLoader;
import com.moqi.sdk.manager.feed.MQFeedNativeLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Objects;

public final class AdManager2 {
    /**
     * Receives 1 when a reward is granted, when the clock check passes, or when the sdk id matches
     * no reward branch; receives 0 when a reward video fails to load or play.
     */
    public interface ResultCallback {
        void callBack(int type);
    }

    /**
     * Single shared instance; the anonymous listeners call through both this field and
     * AdManager2.this, which are the same object.
     */
    public static final AdManager2 instance = new AdManager2();
    /**
     * Set only by initSdks, and only when the network is connected; nothing in this class resets
     * it.
     */
    public boolean initialized = false;
    /**
     * Passed unchanged to every MQFeedNativeLoader; nothing in this class changes it from 0.
     */
    public int feedAdCount = 0;
    /**
     * Time in milliseconds of the last accepted reward-video request; it starts at 0, so the first
     * request always passes the two-second check.
     */
    public Long lastClickTime = 0L;
    /**
     * Kept in a field so that onADLoad can call showAD on the loader that loaded; each new MQ
     * reward request replaces it.
     */
    public MQRewardVideoLoader rewardVideoLoader = null;

    /**
     * Sends type 0 with an empty message.
     */
    public void reportAdEvent(AdResp.AdBean bean) {
        reportAdEventType(bean, 0);
    }

    public void reportAdEventType(AdResp.AdBean bean, int type) {
        postAdStats(bean, type, "");
    }


    /**
     * Posts one AdStatsApi request carrying the bean's tag id, the type and the message. When the
     * top activity is a ParentActivity, the request is bound to it through
     * HttpCallbackProxy(activity); otherwise the top activity is wrapped in an ActivityLifecycle
     * with a listener that only logs success and ignores failure. bean must be non-null, since
     * both branches read its tag id.
     */
    public void postAdStats(AdResp.AdBean bean, int type, String message) {
        if (ActivityUtils.getTopActivity() instanceof ParentActivity) {
            ParentActivity activity = (ParentActivity) ActivityUtils.getTopActivity();
            EasyHttp.post(activity).api(new AdStatsApi(bean.getTag_id(), type, 1, message)).request(new HttpCallbackProxy<HttpData<Object>>(activity) {
            });
        } else {
            EasyHttp.post(new ActivityLifecycle(ActivityUtils.getTopActivity())).api(new AdStatsApi(bean.getTag_id(), type, 1, message)).request(new HttpCallbackProxy<HttpData<Object>>(new OnHttpListener<HttpData<Object>>() {
                @Override
                public void onHttpSuccess(HttpData<Object> result) {
                    Logger.debug("==========>>>");
                }

                @Override
                public void onHttpFail(Throwable throwable) {

                }
            }));
        }

    }

    /**
     * Uses the first ParentActivity in the activity list to own the request; with none, it returns
     * without calling callback, so the caller gets no result at all.
     */
    public void syncSystemTime(ResultCallback callback) {
        List<Activity> activities = ActivityUtils.getActivityList();
        ParentActivity tempActivity = null;
        for (int i = 0; i < activities.size(); i++) {
            Logger.debug("=============>>> apiSysTime activity " + activities.get(i).getClass().getSimpleName());
            if (activities.get(i) instanceof ParentActivity) {
                tempActivity = (ParentActivity) activities.get(i);
                break;
            }
        }
        if (tempActivity == null) return;


        ParentActivity finalTempActivity = tempActivity;
        EasyHttp.post(finalTempActivity).api(new SystimeApi()).request(new HttpCallbackProxy<HttpData<SystimeApi.Bean>>(finalTempActivity) {
            @Override
            public void onHttpSuccess(HttpData<SystimeApi.Bean> result) {
                if (result.isRequestSuccess() && result.getResult() != null) {
                    Logger.debug("==========>>>> addSysTime " + GsonUtils.toJson(result.getResult()));
                    // Server time arrives in seconds. Example: 1,700,000,000 becomes
                    // 1,700,000,000,000 ms. A local clock of 1,700,000,300,000 is 300,000 ms off,
                    // under 600,000, so it passes; 700,000 ms off shows the time-error dialog and
                    // the callback is never called.
                    long clockTime = result.getResult().getSystime() * 1000L;
                    long localTime = System.currentTimeMillis();
                    // the reward only counts when the device clock is within ten minutes of the server
                    if (Math.abs(clockTime - localTime) < 600000L) {
                        if (BaseApp.getInstance().getSysConf() != null) {
                            // videoSelectedSwitch holds a deadline in milliseconds. A deadline
                            // still in the future is extended from itself, otherwise a new window
                            // starts now. Example with a switch of 3600 s: a deadline 60,000 ms
                            // ahead becomes now + 3,660,000; an expired one becomes now +
                            // 3,600,000.
                            long netTime = PreferenceStore.getInstance().getLong(AppConstants.videoSelectedSwitch);
                            if (netTime - System.currentTimeMillis() > 0) {
                                PreferenceStore.getInstance().putLong(AppConstants.videoSelectedSwitch, netTime + BaseApp.getInstance().getSysConf().getVideo_selected_switch() * 1000);
                            } else {
                                PreferenceStore.getInstance().putLong(AppConstants.videoSelectedSwitch, System.currentTimeMillis() + BaseApp.getInstance().getSysConf().getVideo_selected_switch() * 1000);
                            }
                        }
                        // Called with 1 whenever the clock check passes, even if sys conf is null
                        // and the deadline was left unchanged.
                        if (callback != null)
                            callback.callBack(1);
                    } else {
                        DialogHelper.INSTANCE.showTimeErrorDialog(ActivityUtils.getTopActivity());
                    }

                }

            }

            @Override
            public void onHttpFail(Throwable throwable) {

            }
        });
    }

    /**
     * Joins the two values' toString results with "---", e.g. 404 and "timeout" give
     * "404---timeout"; both arguments must be non-null.
     */
    public String formatError(Object obj, Object obj2) {
        return obj.toString() + "---" + obj2.toString();
    }

    /**
     * Without a network connection it returns before setting initialized, so later showAd calls do
     * nothing and showRewardVideo calls come back here. Each SDK starts only if isConfigured
     * passes, using the app_id stored for that platform id; the MQ SDK also takes a stored key.
     */
    public void initSdks() {
        if (!NetworkUtils.isConnected()) {
            return;
        }
        initialized = true;

        if (isConfigured(AdPlatformConfig.INSTANCE.moqiSdkId)) {
            String posId = AdConfigManager.INSTANCE.getConfig("app_id", AdPlatformConfig.INSTANCE.moqiSdkId);
            String key = AdConfigManager.INSTANCE.getConfig("key", AdPlatformConfig.INSTANCE.moqiSdkId);
            Logger.debug("===============>>>> td appId= " + posId);
            MQSDK.getInstance().initSdk(BaseApp.getInstance(), posId, key);
        }
        Logger.debug("===============>>>> Dormelor 初始化 = ");
        if (isConfigured(AdPlatformConfig.INSTANCE.dormelorSdkId)) {
            String posId = AdConfigManager.INSTANCE.getConfig("app_id", AdPlatformConfig.INSTANCE.dormelorSdkId);
            Logger.debug("===============>>>> Dormelor appId= " + posId);
            BelvoVikConfig config = new BelvoVikConfig.Builder()
                    .appId(posId)
                    .test(false)
                    .debug(false)
                    .build();
            BelvoVikSDK.initSDK(BaseApp.getInstance(), config);

        }
    }


    /**
     * Does nothing if the SDKs are not initialized or the position has no bean. Type 0 is reported
     * and the container is cleared and made visible before branching, so a previous ad is removed
     * even when the chosen branch returns early or fails.
     */
    public void showAd(Activity activity, ViewGroup viewGroup, String adPosition) {
        if (!initialized) return;
        AdResp.AdBean ad = AdConfigManager.INSTANCE.getAdBean(adPosition);
        if (ad == null) return;

        reportAdEvent(ad);
        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.removeAllViews();
        String sdkId = String.valueOf(ad.getSdk_id());
        if (sdkId.equals(AdPlatformConfig.INSTANCE.selfSdkId)) {
            viewGroup.removeAllViews();
            // The image copies the container's layout params. Only sdk_type 0 loads an image and
            // wires a click handler; any other type leaves an empty image in the container.
            ImageView image = new ImageView(activity);
            image.setLayoutParams(viewGroup.getLayoutParams());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewGroup.addView(image);

            if (ad.getSdk_type() == 0) {
                ImageLoader.INSTANCE.load(image, ad.getImg_url());
                // Type 1 is sent as soon as loading starts, not when the image arrives.
                reportAdEventType(ad, 1);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdManager2.this.reportAdEventType(ad, 2);
                        // A click reports type 2 and then passes the bean's jump id and url to
                        // handleJump with 0.
                        AdConfigManager.INSTANCE.handleJump(activity, ad.getJump_id(), 0, ad.getJump_url());
                    }
                });
            }
        } else if (sdkId.equals(AdPlatformConfig.INSTANCE.moqiSdkId)) {
            String posId = AdConfigManager.INSTANCE.getConfig(adPosition, AdPlatformConfig.INSTANCE.moqiSdkId);
            Logger.debug("===========>>> td  adPosition = " + adPosition + "   posId = " + posId);
            MQFeedNativeLoader loader = new MQFeedNativeLoader(activity, posId, feedAdCount);
            loader.setNativeAdCallBack(new FeedNativeAdCallBack() {
                @Override
                public void onAdCached(MQNativeAd mqNativeAd) {
                    // The ad view is added only once cached; closing the ad empties and hides the
                    // container.
                    viewGroup.addView(mqNativeAd.getADView());
                }

                @Override
                public void onAdClose() {

                    viewGroup.removeAllViews();
                    viewGroup.setVisibility(View.GONE);
                }

                @Override
                public void onAdShow() {
                    reportAdEventType(ad, 1);
                }

                @Override
                public void onAdClick() {
                    AdManager2.this.reportAdEventType(ad, 2);
                }

                @Override
                public void onAdFail(int code, String message) {
                    // On failure, type 3 carries "code---message", and the container stays visible
                    // and empty.
                    postAdStats(ad, 3, formatError(code, message));
                    Logger.debug("===========>>> 获取广告失败 td  adPosition = " + adPosition + "   posId = " + posId +
                            "  " + formatError(code, message));
                }

                @Override
                public void onVideoStartPlay() {

                }

                @Override
                public void onVideoPlayComplete() {

                }
            });

            loader.loadAd();

        } else if (sdkId.equals(AdPlatformConfig.INSTANCE.dormelorSdkId)) {
            String posId = AdConfigManager.INSTANCE.getConfig(adPosition, AdPlatformConfig.INSTANCE.dormelorSdkId);
            Logger.debug("=============>>>> Dormelor posId " + posId + " ====>> adPosition = " + adPosition);
            // positions 9 and 11 resume playback once the interstitial is gone
            boolean resumePlay = false;
            if (adPosition.equals("9") || adPosition.equals("11")) {
                resumePlay = true;
            }
            // Positions 8, 9, 10 and 11 load an interstitial that does not use the container,
            // which stays visible and empty; every other position loads a feed ad into the
            // container.
            if (adPosition.equals("10") || adPosition.equals("8") ||
                    resumePlay) {
                Logger.debug("===========>>> 插屏广告 ");
                if (adPosition.equals("8")) {
                    // Throttles position 8: if now is before the stored deadline, no interstitial
                    // is loaded, though type 0 was already reported. Otherwise the deadline
                    // becomes now + insertad_holiday × 1000, e.g. 60 s gives now + 60,000 ms. It
                    // is written before loading, so a failed load also starts the wait; with a
                    // null sys conf it is not moved.
                    if (System.currentTimeMillis() < PreferenceStore.getInstance().getLong(AppConstants.insertScreenInterval)) {
                        return;
                    }
                    if (BaseApp.getInstance().getSysConf() != null) {
                        PreferenceStore.getInstance().putLong(AppConstants.insertScreenInterval, System.currentTimeMillis() + BaseApp.getInstance().getSysConf().getInsertad_holiday() * 1000);

                    }

                }
                // Copied into a final local so the listener can read it.
                boolean finalResumePlay = resumePlay;
                new AcInterstitialAd().loadAd(activity, posId, new AcInterstitialAdListener() {
                    @Override
                    public void onCached() {

                    }

                    @Override
                    public void onOpen() {

                    }

                    @Override
                    public void onExposure() {
                        reportAdEventType(ad, 1);
                        Logger.debug("===========>>> 插屏广告 onExposure");
                    }

                    @Override
                    public void onClick() {
                        reportAdEventType(ad, 2);
                    }

                    @Override
                    public void onError(int i, String s, String s1) {
                        postAdStats(ad, 3, formatError(s, s1));
                        // OnResumePlay is posted on error as well as on close, so playback resumes
                        // whether or not the interstitial appeared.
                        if (finalResumePlay)
                            EventBus.getDefault().post(new OnResumePlay());
                        Logger.debug("===========>>> 插屏广告 onError " + i + "   " + formatError(s, s1));

                    }

                    @Override
                    public void onClose() {
                        reportAdEventType(ad, 4);
                        if (finalResumePlay)
                            EventBus.getDefault().post(new OnResumePlay());
                        Logger.debug("===========>>> 插屏广告 onClose");
                    }
                });
            } else {
                Logger.debug("===========>>> 信息流广告 " + posId);

                new AcFlowAd().loadAd(activity, viewGroup, posId, new AcFlowAdListener() {
                    // Per-listener store for error text: onError only records it, and reportError
                    // posts it from onLoaded when no usable ad arrived. An error with no following
                    // onLoaded is never posted, and an empty list with no prior error posts
                    // nothing.
                    public String errorMessage = "";

                    public void reportError() {
                        if (!TextUtils.isEmpty(errorMessage)) {
                            AdManager2.instance.postAdStats(ad, 3, errorMessage);
                            Logger.debug("================>>>> loadAdView " + errorMessage);
                        }
                    }

                    @Override
                    public void onLoaded(List<AcFlowData> ads) {
                        if (ads == null || ads.size() == 0) {
                            reportError();
                            return;
                        }
                        // Only the first item is rendered; any others are ignored.
                        AcFlowData ac = ads.get(0);
                        if (ac == null) {
                            reportError();
                            return;
                        }

                        ac.render();
                        View view = ac.getViews();
                        viewGroup.addView(view);

                        // For this source, type 1 is sent once the view is added; onExposure only
                        // logs.
                        reportAdEventType(ad, 1);
                        Logger.debug("===========>>> 信息流广告渲染 onLoaded");

                    }

                    @Override
                    public void onExposure() {
                        Logger.debug("===========>>> 信息流广告曝光 onExposure");
                    }

                    @Override
                    public void onClick() {
                        reportAdEventType(ad, 2);
                    }

                    @Override
                    public void onError(int code, String errorMsg1, String errorMsg2) {
                        errorMessage = formatError(errorMsg1, errorMsg2);
                    }

                    @Override
                    public void onClose(AcFlowData p1) {
                        // Destroys the ad data, reports type 4, then empties and hides the
                        // container.
                        p1.onDestroy();
                        instance.reportAdEventType(ad, 4);
                        viewGroup.removeAllViews();
                        viewGroup.setVisibility(View.GONE);
                    }

                });
            }

        }


    }


    /**
     * If the SDKs are not initialized, it calls initSdks and returns without calling callback, so
     * the user has to request again.
     */
    public void showRewardVideo(ParentActivity activity, AdResp.AdBean ad, String adPosition, ResultCallback callback) {
        if (!initialized) {
            instance.initSdks();
            return;
        }
        // ignore repeated requests within two seconds
        long timeStamp = System.currentTimeMillis();
        // Example: with lastClickTime 10,000, a request at 11,500 is ignored and a request at
        // 12,000 proceeds. Ignored requests do not move lastClickTime.
        if (timeStamp - lastClickTime < 2000) {
            return;
        }
        lastClickTime = timeStamp;
        // The dialog is closed in the failure callbacks. The Moqi path also closes it on load,
        // the Dormelor path on exposure.
        activity.showDialog();

        // Type 0 is reported after the loading dialog is shown.
        instance.reportAdEvent(ad);
        String sdkId = String.valueOf(ad.getSdk_id());
        if (sdkId.equals(AdPlatformConfig.INSTANCE.moqiSdkId)) {
            String posId = AdConfigManager.INSTANCE.getConfig(adPosition, AdPlatformConfig.INSTANCE.moqiSdkId);

            rewardVideoLoader = new MQRewardVideoLoader(activity, posId);
            rewardVideoLoader.setRewardVideoADCallBack(new RewardVideoADCallBack() {

                // Per-listener flag set by onReward and read in onAdClose; a close without it
                // grants nothing.
                public boolean rewarded = false;

                @Override
                public void onVideoCached(String message) {

                    Logger.debug("==========>>> onVideoCached " + message);
                }

                @Override
                public void onADLoad() {
                    Logger.debug("==========>>> onADLoad");
                    // The dialog is closed just before the ad is displayed.
                    activity.hideDialog();
                    // Shows the ad through the stored field, which is the loader that owns this
                    // callback unless a newer request has replaced it.
                    rewardVideoLoader.showAD(activity);
                }

                @Override
                public void onAdShow() {
                    instance.reportAdEventType(ad, 1);
                }

                @Override
                public void onAdFail(int code, String message) {
                    activity.hideDialog();
                    Logger.debug("==========>>> onError " + message);
                    instance.postAdStats(ad, 3, formatError(code, message));
                    // The caller gets 0 before the toast that position 4 also shows.
                    callback.callBack(0);
                    if (Objects.equals(adPosition, "4")) {
                        ToastUtils.showShort("已发送催更消息，作者会尽快更新");
                    }
                }

                @Override
                public void onAdClick() {
                    AdManager2.this.reportAdEventType(ad, 2);

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onReward() {
                    rewarded = true;
                }

                @Override
                public void onAdClose() {
                    Logger.debug("=========>>> rewardVideoAd ic_close");

                    // Per-position close handling: 2 and 12, if rewarded, go through
                    // syncSystemTime, which calls back 1 only after the clock check; 3, if
                    // rewarded, resets the stored download count and calls back 1; 4 shows a
                    // toast. An unrewarded close on 2, 3 or 12 calls back nothing. Type 4 is
                    // reported for every position.
                    if (Objects.equals(adPosition, "2") || Objects.equals(adPosition, "12")) {
                        if (rewarded)
                            syncSystemTime(callback);

                    } else if (Objects.equals(adPosition, "3")) {
                        if (rewarded) {
                            if (BaseApp.getInstance().getSysConf() != null) {
                                PreferenceStore.getInstance().putInt(AppConstants.videoDownloadCount, BaseApp.getInstance().getSysConf().getVideo_download_count());
                            }
                            callback.callBack(1);
                        }
                    } else if (Objects.equals(adPosition, "4")) {
                        ToastUtils.showShort("已发送催更消息，作者会尽快更新");
                    }
                    instance.reportAdEventType(ad, 4);
                }
            });
            rewardVideoLoader.loadAD();
        } else if (sdkId.equals(AdPlatformConfig.INSTANCE.dormelorSdkId)) {
            String posId = AdConfigManager.INSTANCE.getConfig(adPosition, AdPlatformConfig.INSTANCE.dormelorSdkId);
            // Mirrors the MQ branch, but the dialog is hidden on exposure and the load callbacks
            // do nothing.
            new AcRewardAd().loadAd(activity, posId, new AcRewardAdListener() {
                public boolean rewarded = false;

                @Override
                public void onLoaded() {

                }

                @Override
                public void onShow() {

                }

                @Override
                public void onExpose() {
                    activity.hideDialog();
                    instance.reportAdEventType(ad, 1);
                }

                @Override
                public void onCached() {

                }

                @Override
                public void onClick() {

                    reportAdEventType(ad, 2);
                }

                @Override
                public void onError(int i, String errorMsg1, String errorMsg2) {
                    activity.hideDialog();
                    Logger.debug(" =====>>> onError $s --->>>$s1" + errorMsg1 + "  --->>> " + errorMsg2);
                    instance.postAdStats(ad, 3, formatError(errorMsg1, errorMsg2));
                    if (Objects.equals(adPosition, "4")) {
                        ToastUtils.showShort("已发送催更消息，作者会尽快更新");
                    }
                    callback.callBack(0);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onReward(String message) {
                    Logger.debug("==============>>> 触发激励奖励回调");
                    rewarded = true;
                }

                @Override
                public void onClose() {
                    Logger.debug("========》》》 rewardVideoAd ic_close");
                    if (Objects.equals(adPosition, "2") || Objects.equals(adPosition, "12")) {
                        if (rewarded)
                            syncSystemTime(callback);
                        Logger.debug("========》》》 rewardVideoAd ic_close");
                    } else if (Objects.equals(adPosition, "3")) {
                        if (rewarded) {
                            if (BaseApp.getInstance().getSysConf() != null) {
                                PreferenceStore.getInstance().putInt(AppConstants.videoDownloadCount, BaseApp.getInstance().getSysConf().getVideo_download_count());
                            }
                            callback.callBack(1);
                        }

                    } else if (Objects.equals(adPosition, "4")) {
                        ToastUtils.showShort("已发送催更消息，作者会尽快更新");
                    }
                    instance.reportAdEventType(ad, 4);
                }
            });
        } else {
            // Sdk ids matching neither branch grant the result with 1 at once, without loading
            // anything.
            callback.callBack(1);
        }
    }

    /**
     * Returns false only when the stored app_id equals "1"; any other value, null included, counts
     * as configured.
     */
    public final boolean isConfigured(String platformName) {
        return !Objects.equals(AdConfigManager.INSTANCE.getConfig("app_id", platformName), "1");
    }
}
