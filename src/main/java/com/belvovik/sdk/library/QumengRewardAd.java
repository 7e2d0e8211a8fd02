/*
 * Loads and shows one ad from the qumeng SDK through the shared loader base. load() only builds
 * the request object and its parameters, with a load listener attached. start() tells the listener
 * the task began and then sends the request, so load() must run first or nothing is requested.
 * When an ad arrives, the manager's check decides whether it is shown here or handed to the
 * manager, and its price is reported for bidding. notifyResult then shows the ad on the UI thread
 * and sends win or loss notices, while show() binds the ad to the container and forwards exposure,
 * click and failure events.
 */
package com.belvovik.sdk.library;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.belvovik.sdk.api.flow.model.AcFlowData;
import com.belvovik.sdk.common.helper.LogUtils;
import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class QumengRewardAd extends BaseInterstitialLoader<QumengRewardAd> {


    /**
     * Set by the load callback and null until an ad arrives; show() and notifyResult() do nothing
     * while it is null.
     */
    public IMultiAdObject adObject;
    public AdListenerCallback listener;
    public AdRequestParam requestParam;
    public IMultiAdRequest adRequest;
    /**
     * Price read from the loaded ad, or -1 when no ad object is held; set only when the manager is
     * an AdPresenterBase.
     */
    public int ecpm;
    /**
     * Kept here so show() can bind the ad view into it.
     */
    public ViewGroup container;

    public QumengRewardAd(Activity context, String platformId, String platformName, String adUnitId, ViewGroup container, String requestId, AdTaskInfo config, AdListenerCallback listener) {
        super(context, platformId, platformName, adUnitId, container, requestId, config);
        this.listener = listener;
        this.container = container;
    }


    @Override
    public boolean load() throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException, InstantiationException {
        
        // Created only here; start() skips the request while this is null, so calling start()
        // before load() sends nothing.
        adRequest = AiClkAdManager.getInstance().createAdRequest();

        // Nothing is sent yet: the built parameters are stored and passed to invokeADV in start().
        requestParam = new AdRequestParam.Builder()
                .adslotID(taskInfo.getSlotId())
                .adType(3)
                .extraBundle(createExtraBundle())
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject loadedAd) {
                        adObject = loadedAd;
                        taskInfo.recordTime("22", System.currentTimeMillis());
                        // check() gates display; when it passes, directShow false shows the ad at
                        // once, while true lets the manager show it.
                        if (adManager.check(QumengRewardAd.this.taskInfo.getPlatformId(), QumengRewardAd.this.adSource,  QumengRewardAd.this.taskInfo.getRequestId(),QumengRewardAd.this.taskInfo.getSlotId())) {
                                if(!QumengRewardAd.this.taskInfo.directShow){
                                    QumengRewardAd.this.show();
                                }else{
                                    adManager.showAd(QumengRewardAd.this);
                                }
                        }
                        // Reporting comes after the show decision and only for presenter managers;
                        // e.g. an ad with eCPM 350 reports 350, a null ad reports -1.
                        if (adManager instanceof AdPresenterBase) {
                            if (adObject != null){
                                ecpm  = loadedAd.getECPM();
                            }else {
                                ecpm = -1;
                            }
                            android.util.Log.e(WindMillLogTag.getTag(),"onRewardAdLoadSuccess: " +  ecpm);
                            adManager.report(ecpm, adSource,taskInfo,QumengRewardAd.this);
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        Log.i("aiclk","onAdFailed:"+s);
                        // Load failures use code 110 and the final false argument, the same values
                        // a bind failure in show() reports.
                        adManager.reportFailure(taskInfo.getPlatformId(), adSource, taskInfo.getRequestId(),taskInfo.getSlotId(), 110, ErrorFactory.create(taskInfo.getCode(),taskInfo.getPlatformId(), 110, "广告加载失败"), false, taskInfo);
                    }
                })
                .build();
        return true;
    }

    /**
     * Returns an empty bundle, so no extra keys go with the request.
     */
    public final Bundle createExtraBundle() {
        Bundle extraBundle = new Bundle();

        return extraBundle;
    }

    @Override
    public QumengRewardAd show() {
        if (adObject != null) {
            // The single-entry list describes the ad to the listener before binding: position 0,
            // the ad object itself and its current eCPM.
            final List<AcFlowData> list = new ArrayList<>();
            final AcFlowData flowData = new AcFlowData(10);
            flowData.setPosition(0);
            flowData.setAds(adObject);
            flowData.setPrice(adObject.getECPM());
            list.add(flowData);
            if (listener != null) {
                listener.onAdShow(list, taskInfo);
            }

            // The same flowData instance goes to the exposure and click callbacks, so they match
            // the entry given to onAdShow.
            adObject.bindView(container, new IMultiAdObject.ADEventListener() {
                @Override
                public void onADExposed() {
                    if (listener != null) {
                        listener.onAdExposed(flowData, taskInfo);
                    }
                }

                @Override
                public void onAdClick() {
                    if (listener != null) {
                        listener.onAdClicked(flowData, taskInfo);
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    LogUtils.debug(WindMillLogTag.getTag(),"onRewardAdPlayError: [CODE-FN]:110" + "广告加载失败");
                    // The time mark is recorded before the failure is reported.
                    taskInfo.recordTime("6", System.currentTimeMillis());
                    adManager.reportFailure(taskInfo.getPlatformId(), adSource, taskInfo.getRequestId(),taskInfo.getSlotId(), 110, ErrorFactory.create(taskInfo.getCode(),taskInfo.getPlatformId(), 110, "广告加载失败"), false, taskInfo);
                }
            });
        }
        return this;
    }

    @Override
    public void start() throws Throwable {
        // The listener hears onAdStart before the request is sent, so it comes before any load
        // callback from this request.
        if (this.listener != null) {
            this.listener.onAdStart(taskInfo);
        }

        if (adRequest != null) {
            adRequest.invokeADV(requestParam);
        }
    }

    @Override
    public QumengRewardAd notifyResult(boolean success, final int winPrice, int secondPrice) {
        if (adObject != null) {
            // On a win, show() is posted to the activity's UI thread because it binds views; the
            // win notice is sent only for a positive price, e.g. winPrice 0 shows the ad but sends
            // no notice.
            if (success) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QumengRewardAd.this.show();
                    }
                });
                if (winPrice > 0) {
                    adObject.winNotice(winPrice);
                }
            } else {
                // A loss sends the second price with two empty strings.
                adObject.lossNotice(secondPrice,"","");
            }
        }
        return this;
    }



}
