package com.dormelor.sdk.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dormelor.sdk.R;
import com.dormelor.sdk.event.http.databean.AdBean;
import com.dormelor.sdk.event.http.databean.ReportData;

/**
 * A self-rendered banner ad in its container.
 */
public class BannerAd implements View.OnClickListener {

    /**
     * Told about the banner's events (4 = shown, 3 = clicked, 7 = closed).
     */
    public interface EventListener {
        void onEvent(String source, String key, int event, AdBean bean);
    }

    public Activity activity;
    public ViewGroup container;
    public View bannerView;
    public RewardInfo rewardInfo;
    public RewardInfo reportInfo;
    public String appName;
    public String requestId;
    public String eventSource;
    public String eventKey;
    public EventListener listener;

    public void notifyEvent(String source, String key, int event, AdBean bean) {
        if (listener != null) {
            listener.onEvent(source, key, event, bean);
        }
    }

    private AdBean adBean() {
        AdBean bean = new AdBean();
        bean.setAppId(appName);
        AdBeanFiller.fill(bean, requestId, rewardInfo.channelId, rewardInfo.slotId, rewardInfo.placementId);
        bean.setOrderId(rewardInfo.orderId);
        bean.setReportsUrl(reportInfo == null ? null : reportInfo.reportsUrl);
        return bean;
    }

    @Override
    public void onClick(View v) {
        AdBean bean = adBean();
        if (v.getId() == R.id.close) {
            container.removeView(bannerView);
            AdEventTracker.track(7, new ReportData(bean));
            notifyEvent(eventSource, eventKey, 7, bean);
        } else {
            AdEventTracker.track(3, new ReportData(bean));
            notifyEvent(eventSource, eventKey, 3, bean);
        }
    }
}
