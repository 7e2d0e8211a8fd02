/*
 * Handles a finished banner image load by showing the banner and reporting the impression.
 * onBitmapLoaded posts all its work to the holder activity's UI thread. There it stores timing and
 * size macros in the holder's rewardInfo, adds the banner view to the container, sets the bitmap,
 * routes banner and close clicks to the holder, and binds a JsBridge when the ad carries script.
 * It then builds AdBean records from the holder's ids and report URL, sends them by one of two
 * paths chosen by the collected ext value, and notifies the holder with event 4. onComplete does
 * nothing.
 */
package com.dormelor.sdk.library;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormelor.sdk.R;
import com.dormelor.sdk.event.http.databean.AdBean;
import com.dormelor.sdk.event.http.databean.BaseReportData;
import com.dormelor.sdk.event.http.databean.ReportData;

public final class BannerLoadCallback implements BitmapLoader.Callback {
    public final BannerAd holder;

    public BannerLoadCallback(BannerAd holder) {
        this.holder = holder;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap) {
        // Android requires view changes on the UI thread; if the callback already runs there,
        // runOnUiThread executes the block at once.
        this.holder.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BannerAd bannerHolder = BannerLoadCallback.this.holder;
                // __READY_TIME__, __WIDTH__ and __HEIGHT__ are taken before the banner view is
                // added, so the size is the container's at that moment.
                bannerHolder.rewardInfo.macros.put("__READY_TIME__", TimeUtils.now(new StringBuilder()));
                bannerHolder = BannerLoadCallback.this.holder;
                bannerHolder.rewardInfo.macros.put("__WIDTH__", String.valueOf(bannerHolder.container.getWidth()));
                bannerHolder = BannerLoadCallback.this.holder;
                bannerHolder.rewardInfo.macros.put("__HEIGHT__", String.valueOf(bannerHolder.container.getHeight()));
                BannerAd bannerHolder2 = BannerLoadCallback.this.holder;
                bannerHolder2.container.addView(bannerHolder2.bannerView);
                ((ImageView) BannerLoadCallback.this.holder.bannerView.findViewById(R.id.bannerImage)).setImageBitmap(bitmap);
                // The holder listens to both the banner body and the close button, so one handler
                // receives both kinds of click.
                BannerAd bannerHolder3 = BannerLoadCallback.this.holder;
                ((FrameLayout) bannerHolder3.bannerView.findViewById(R.id.bannerParent)).setOnClickListener(bannerHolder3);
                View close = (LinearLayout) bannerHolder3.bannerView.findViewById(R.id.close);
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(bannerHolder3);
                // The script bridge is bound only when marketingMode is 2 and jsContent is
                // non-empty; otherwise the WebView is left untouched.
                if (BannerLoadCallback.this.holder.rewardInfo.marketingMode == 2) {
                    String jsContent = BannerLoadCallback.this.holder.rewardInfo.jsContent;
                    if (!(jsContent == null || TextUtils.isEmpty(jsContent))) {
                        WebView webView = (WebView) BannerLoadCallback.this.holder.bannerView.findViewById(R.id.jsWebView);
                        BannerAd bannerHolder4 = BannerLoadCallback.this.holder;
                        new JsBridge(webView, bannerHolder4.rewardInfo, bannerHolder4);
                    }
                }
                bannerHolder = BannerLoadCallback.this.holder;
                bannerHolder.rewardInfo.macros.put("__SHOW_TIME__", TimeUtils.now(new StringBuilder()));
                BannerAd bannerHolder5 = BannerLoadCallback.this.holder;
                BaseReportData baseReportData = ReportDataCollector.collect(bannerHolder5.activity, bannerHolder5.container);
                // With an empty ext, one bean is built, tracked with code 1 and passed to
                // notifyEvent.
                if (TextUtils.isEmpty(baseReportData.getExt())) {
                    BannerAd bannerHolder8 = BannerLoadCallback.this.holder;
                    RewardInfo rewardInfo = bannerHolder8.rewardInfo;
                    AdBean ab2 = new AdBean();
                    ab2.setAppId(bannerHolder8.appName);
                    AdBeanFiller.fill(ab2, bannerHolder8.requestId, rewardInfo.channelId, rewardInfo.slotId, rewardInfo.placementId);
                    ab2.setOrderId(rewardInfo.orderId);
                    ab2.setReportsUrl(bannerHolder8.reportInfo.reportsUrl);
                    AdEventTracker.track(1, new ReportData(ab2));
                    bannerHolder8.notifyEvent(bannerHolder8.eventSource, bannerHolder8.eventKey, 4, ab2);
                } else {
                    // With an ext, two fresh beans are built: the first carries ext and is
                    // reported with code 10 and the collected ad width and height, the second has
                    // no ext and is reported with code 1 and the same size. Building a new bean
                    // keeps ext off the second report, and notifyEvent gets the second bean.
                    BannerAd bannerHolder6 = BannerLoadCallback.this.holder;
                    AdBean ab = new AdBean();
                    String appId = bannerHolder6.appName;
                    ab.setAppId(appId);
                    RewardInfo rewardInfo2 = bannerHolder6.rewardInfo;
                    AdBeanFiller.fill(ab, bannerHolder6.requestId, rewardInfo2.channelId, rewardInfo2.slotId, rewardInfo2.placementId);
                    ab.setOrderId(rewardInfo2.orderId);
                    ab.setExt(baseReportData.getExt());
                    ab.setReportsUrl(bannerHolder6.reportInfo.reportsUrl);
                    AdReporter.reportAdSize(10, baseReportData.getAdW(), baseReportData.getAdH(), new ReportData(ab));
                    BannerAd bannerHolder7 = BannerLoadCallback.this.holder;
                    AdBean ab3 = new AdBean();
                    appId = bannerHolder7.appName;
                    ab3.setAppId(appId);
                    rewardInfo2 = bannerHolder7.rewardInfo;
                    AdBeanFiller.fill(ab3, bannerHolder7.requestId, rewardInfo2.channelId, rewardInfo2.slotId, rewardInfo2.placementId);
                    ab3.setOrderId(rewardInfo2.orderId);
                    ab3.setReportsUrl(bannerHolder7.reportInfo.reportsUrl);
                    AdReporter.reportAdSize(1, baseReportData.getAdW(), baseReportData.getAdH(), new ReportData(ab3));
                    bannerHolder7.notifyEvent(bannerHolder7.eventSource, bannerHolder7.eventKey, 4, ab3);
                }
                // trackInfo runs last, after either report path, and is skipped when reportInfo is
                // null.
                RewardInfo rewardInfo3 = BannerLoadCallback.this.holder.reportInfo;
                if (rewardInfo3 != null) {
                    AdEventTracker.trackInfo(rewardInfo3);
                }
            }
        });
    }
}
