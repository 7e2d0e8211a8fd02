/*
 * Loads one native feed ad through the velrilio WMNativeAd SDK and shows it as an express view
 * through the listener. load() builds the ad with its request options and a fresh flowData entry.
 * start() notifies the listener and begins loading, so it relies on load() having run. On load,
 * the eCPM string is parsed into ecpm when the base reports success, and the manager's check picks
 * between showing here or through the manager before the price is reported. show() takes the first
 * ad data, wires its listeners, renders it and hands its view to the listener, and notifyResult
 * shows it on the UI thread after a win.
 */
package com.belvovik.sdk.library;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.belvovik.sdk.api.flow.model.AcFlowData;
import com.belvovik.sdk.common.helper.LogUtils;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRequest;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WindmillFeedAd extends BaseInterstitialLoader<WindmillFeedAd> {

    public WMNativeAd nativeAd;
    /**
     * May be null; every use checks it first.
     */
    public final AdListenerCallback listener;
    /**
     * Single entry shared by onAdShow and the exposure and click callbacks; replaced on each
     * load().
     */
    public AcFlowData flowData;
    /**
     * Parsed from the ad info's eCPM string; -1 when the ad info is missing or the string is not
     * an integer.
     */
    public int ecpm;

    public WindmillFeedAd(Activity context, String platformId, String platformName, String adUnitId, ViewGroup container, String requestId, AdTaskInfo config, AdListenerCallback listener) {
        super(context, platformId, platformName, adUnitId, container, requestId, config);
        this.listener = listener;
    }

    @Override
    public boolean load() throws NoSuchMethodException, ClassNotFoundException, InvocationTargetException, IllegalAccessException, InstantiationException {
        final String userId = taskInfo.userId;
        final Map<String,Object> options = new HashMap<>();
        // user_id goes through String.valueOf, so a null userId is sent as the text "null" rather
        // than null.
        options.put("ad_key_height",0);
        options.put("user_id", String.valueOf(userId));
        flowData = new AcFlowData(5);
        // The request asks for the slot with a count argument of 1; nothing loads until start()
        // calls loadAd.
        nativeAd = new WMNativeAd(activity, new WMNativeAdRequest(taskInfo.getSlotId(), userId, 1,
                options));
        return true;
    }

    @Override
    public WindmillFeedAd show() {
        try {
            if (nativeAd != null) {
                // Only the first ad in the list is used; a null or empty list is only logged.
                List<WMNativeAdData> nativeADDataList = nativeAd.getNativeADDataList();
                if (nativeADDataList != null && !nativeADDataList.isEmpty()) {
                    WMNativeAdData wmNativeAdData = nativeADDataList.get(0);
                    Log.e(WindMillLogTag.getTag(),"onFeedAdLoad: " + wmNativeAdData.toString());
                    // Listeners are attached on every show() call, before render().
                    bindListeners(wmNativeAdData);
                    // Only express ads produce a view here; any other kind is logged and never
                    // reaches onAdShow.
                    if (wmNativeAdData.isExpressAd()) {
                        wmNativeAdData.render();
                        // The price comes from ecpm, which is parsed in onFeedAdLoad before
                        // show() may be called there.
                        flowData.setPrice(ecpm);
                        flowData.setViews(wmNativeAdData.getExpressAdView());
                        List<AcFlowData> flowDataList = new ArrayList<>();
                        flowDataList.add(flowData);
                        if (listener != null){
                            listener.onAdShow(flowDataList,taskInfo);
                        }
                    } else {
                        Log.e(".2131","current is not expressAd");
                    }

                }else {
                    Log.e(WindMillLogTag.getTag(),"onFeedAd show: no data");
                }

            }
        } catch (Exception e) {
            // Any exception during show is logged and swallowed, so the base show() still runs and
            // its result is returned.
            android.util.Log.e(WindMillLogTag.getTag(),"show interstitialAd has some error: " + e.getMessage());
        }
        return super.show();
    }

    /**
     * Exposures and clicks go to the listener with the shared flowData; errors go through
     * notifyError with the SDK's code and message.
     */
    public final void bindListeners(WMNativeAdData nativeAdData) {
        nativeAdData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                LogUtils.debug(WindMillLogTag.getTag(),"onNativeAdClicked: ");
                // The exposure time mark is recorded before the listener is told.
                taskInfo.recordTime("2", System.currentTimeMillis());
                if(listener!= null){
                    listener.onAdExposed(flowData,taskInfo);
                }
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float v, float v1) {
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError windMillError) {
                final String s = "onNativeAdShowError: " +
                        windMillError.getErrorCode() + " msg: " + windMillError.getMessage();
                LogUtils.debug(WindMillLogTag.getTag(),s);
                notifyError(windMillError.getErrorCode(),windMillError.getMessage());
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                LogUtils.debug(WindMillLogTag.getTag(),"onNativeAdClicked: ");
                if(listener!= null){
                    listener.onAdClicked(flowData,taskInfo);
                }
            }
        });
        // A media listener is attached only for pattern type 4, and its callbacks only log.
        if (nativeAdData.getAdPatternType() == 4) {
            nativeAdData.setMediaListener(new WMNativeAdData.NativeADMediaListener() {
                @Override
                public void onVideoCompleted() {
                    Log.d("vidlog", "----------onVideoCompleted----------");
                }

                @Override
                public void onVideoError(WindMillError windMillError) {
                    Log.d("vidlog", "----------onVideoError----------:" + windMillError.toString());
                }

                @Override
                public void onVideoLoad() {
                    Log.d("vidlog", "----------onVideoLoad----------");
                }


                @Override
                public void onVideoPause() {
                    Log.d("vidlog", "----------onVideoPause----------");
                }

                @Override
                public void onVideoResume() {
                    Log.d("vidlog", "----------onVideoResume----------");
                }

                @Override
                public void onVideoStart() {
                    Log.d("vidlog", "----------onVideoStart----------");
                }
            });
        }
    }

    @Override
    public void start() throws Throwable {
        if (listener != null) {
            listener.onAdStart(taskInfo);
        }
        if (nativeAd != null) {
            nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
                @Override
                public void onError(WindMillError windMillError, String s) {
                    final String errorInfo  = "onInterstitialAdLoadError: " + windMillError.getErrorCode() + windMillError.getMessage();
                    LogUtils.debug(WindMillLogTag.getTag(),errorInfo);
                    // Load errors take the same notifyError path as render errors.
                    notifyError(windMillError.getErrorCode(),windMillError.getMessage());
                }

                @Override
                public void onFeedAdLoad(String s) {
                    taskInfo.recordTime("22", System.currentTimeMillis());
                   // ecpm changes only when the base reports load success and otherwise keeps its
                   // earlier value; e.g. "1200" gives 1200, while "12.5" fails to parse and gives
                   // -1.
                   if(WindmillFeedAd.this.isLoadSuccess()){
                       if (nativeAd == null || nativeAd.getAdInfo() == null) {
                           ecpm  = -1;
                       } else {
                           final String ecpms = nativeAd.getAdInfo().geteCPM();
                           try {
                               ecpm = Integer.parseInt(ecpms);
                           } catch (Exception e) {
                              ecpm = -1;
                           }
                       }
                   }
                    // When check() passes, directShow false shows the ad at once and true hands it
                    // to the manager.
                    if (adManager.check(WindmillFeedAd.this.taskInfo.getPlatformId(), WindmillFeedAd.this.adSource,  WindmillFeedAd.this.taskInfo.getRequestId(),WindmillFeedAd.this.taskInfo.getSlotId())) {
                        if(!WindmillFeedAd.this.taskInfo.directShow){
                            WindmillFeedAd.this.show();
                        }else{
                            adManager.showAd(WindmillFeedAd.this);
                        }
                    }
                   // The report comes after the show decision and only on load success, using the
                   // value parsed above.
                   if(WindmillFeedAd.this.isLoadSuccess()){
                       android.util.Log.e(WindMillLogTag.getTag(),"onFeedAdLoad: " +  ecpm);
                       adManager.report(ecpm, adSource,taskInfo,WindmillFeedAd.this);

                   }
                }
            });
        }
    }

    @Override
    public WindmillFeedAd notifyResult(boolean success, int winPrice, int secondPrice) {
        // Only a win triggers showing; on a loss, and for either price, nothing is passed to the
        // SDK.
        if (nativeAd != null && success) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WindmillFeedAd.this.show();
                }
            });
        }
        return this;
    }
}
