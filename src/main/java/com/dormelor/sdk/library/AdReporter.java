/*
 * Sends ad-event reports to a reporting server. Each report path copies the ids of an AdBean into
 * a BaseReportData and serializes it to JSON with fastjson. It then Base64-encodes the bytes,
 * prepends ReportPrefix.get() and posts the result as the single form field "data" through
 * HttpPoster. The target is the bean's own report URL, or UrlBuilder.build("/report") when that
 * URL is empty. reportByType turns a caller's event code into the type string written in the
 * payload, either inline or through reportAdEvent and reportAdEventRaw; reportAdSize adds the ad's
 * width, height and ext. notifyUrls works apart from this payload path: it tags each notify URL
 * with an id and queues it on the shared RequestQueue.
 */
package com.dormelor.sdk.library;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.dormelor.sdk.event.http.databean.AdBean;
import com.dormelor.sdk.event.http.databean.BaseReportData;
import com.dormelor.sdk.event.http.databean.ItemEventType;
import com.dormelor.sdk.event.http.databean.ReportData;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AdReporter {
    /**
     * Posts one report whose type field is the decimal text of type (12 becomes "12") with an
     * empty ext. The bean must be non-null, since its getters are called without a check.
     * HttpPoster gets a null callback, so the caller receives no result.
     */
    public static void reportAdEvent(AdBean adBean, int type) {
        adBean.toString();
        BaseReportData baseReportData = new BaseReportData()
                .setAppId(adBean.getAppId())
                .setAdsId(adBean.getAdId())
                .setThAdsId(adBean.getThAdsId())
                .setThAPPId(adBean.getThAppId())
                .setType(String.valueOf(type))
                .setRequestId(adBean.getOrderId())
                .setExt("");
        // getBytes() uses the platform charset, which is UTF-8 on Android. Base64.DEFAULT wraps
        // the output into lines and ends it with a newline, so the encoded text carries line
        // breaks, which are sent as they are on this path.
        byte[] data = Base64.encode(JSON.toJSONString(baseReportData).getBytes(), Base64.DEFAULT);
        Map<String, String> params = new HashMap<>();
        params.put("data", ReportPrefix.get() + new String(data));


        // An empty or null report URL on the bean selects the default endpoint; any non-empty
        // value is used unchanged, without checking its form.
        String reportUrl = TextUtils.isEmpty(adBean.getReportsUrl()) ? UrlBuilder.build("/report") : adBean.getReportsUrl();
        HttpPoster.post(reportUrl, params, null);
    }

    /**
     * Builds and posts the same payload as reportAdEvent, to the same URL; reportByType routes
     * codes 8 and 9 here and 12 and 13 there.
     */
    public static void reportAdEventRaw(AdBean adBean, int type) {
        adBean.toString();
        BaseReportData baseReportData = new BaseReportData()
                .setAppId(adBean.getAppId())
                .setAdsId(adBean.getAdId())
                .setThAdsId(adBean.getThAdsId())
                .setThAPPId(adBean.getThAppId())
                .setType(String.valueOf(type))
                .setRequestId(adBean.getOrderId())
                .setExt("");
        byte[] data = Base64.encode(JSON.toJSONString(baseReportData).getBytes(), Base64.DEFAULT);
        Map<String, String> params = new HashMap<>();
        params.put("data", ReportPrefix.get() + new String(data));

        String reportUrl = TextUtils.isEmpty(adBean.getReportsUrl()) ? UrlBuilder.build("/report") : adBean.getReportsUrl();
        HttpPoster.post(reportUrl, params, null);
    }

    /**
     * Hits each notify URL in the list once, tagging it with mRid as the mt query parameter; a
     * null or empty list does nothing. Requests run on the queue's executor, so this returns
     * before any of them completes, and no result reaches the caller.
     */
    public static void notifyUrls(String mRid, List notifyList) {
        if (notifyList == null || notifyList.size() == 0) {
            return;
        }
        // The raw list is cast entry by entry, so an entry that is not an ItemEventType throws
        // ClassCastException and stops the remaining sends.
        for (ItemEventType item : (List<ItemEventType>) notifyList) {
            String url = item.getNotify_url();
            // An empty notify URL is skipped, and later entries in the list are still sent.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (url.contains("?")) {
                url = url + "&mt=" + mRid;
            } else {
                url = url + "?mt=" + mRid;
            }
            // The queue is created on first use and stored in the static field, so later calls and
            // other users of RequestQueue.instance share one executor.
            if (RequestQueue.instance == null) {
                RequestQueue.instance = new RequestQueue<>();
            }
            RequestQueue queue = RequestQueue.instance;
            ResultCallback callback = new ResultCallback();
            String.format("请求[get] url=>%s", url);
            // A random UUID with its hyphens stripped gives a 32-character hex id for each task,
            // passed along with the URL.
            String requestId = UUID.randomUUID().toString().replace("-", "");
            queue.executor.execute(new RequestTask(url, callback, requestId));
        }
    }

    /**
     * Maps an event code to the type string written into the payload: 1 to "1", 2 to "5" with the
     * code and message in ext, 3 to "3", 4 to "2", 6 to "6" and 7 to "7". Codes 12 and 13 go
     * through reportAdEvent and 8 and 9 through reportAdEventRaw, keeping their own number. Any
     * other code, including 5, 10 and 11, sends nothing. Each handled case needs reportData and
     * its AdBean to be non-null.
     */
    public static void reportByType(int type, ReportData reportData) {
        switch (type) {
            case 1:
                AdBean bean = reportData.getAdBean();

                BaseReportData baseReportData = new BaseReportData()
                        .setAppId(bean.getAppId())
                        .setAdsId(bean.getAdId())
                        .setThAdsId(bean.getThAdsId())
                        .setThAPPId(bean.getThAppId())
                        .setType("1")
                        .setRequestId(bean.getOrderId())
                        .setExt("");
                byte[] data = Base64.encode(JSON.toJSONString(baseReportData).getBytes(),
                        Base64.DEFAULT);
                Map<String, String> params = new HashMap<>();
                params.put("data", ReportPrefix.get() + new String(data));
                String reportUrl =
                        TextUtils.isEmpty(bean.getReportsUrl()) ? UrlBuilder.build("/report") : bean.getReportsUrl();

                HttpPoster.post(reportUrl, params, null);
                break;
            // Error report: the server sees type "5", not "2". With code 404 and message
            // "timeout", ext becomes "code-404,message-timeout"; a null message is written as
            // "message-null".
            case 2:
                bean = reportData.getAdBean();
                int code = reportData.getCode();
                String message = reportData.getMessage();

                BaseReportData errorReport = new BaseReportData()
                        .setAppId(bean.getAppId())
                        .setAdsId(bean.getAdId())
                        .setThAdsId(bean.getThAdsId())
                        .setThAPPId(bean.getThAppId())
                        .setType("5")
                        .setRequestId(bean.getOrderId())
                        .setExt("code-" + code + ",message-" + message);
                byte[] errorData = Base64.encode(JSON.toJSONString(errorReport).getBytes(),
                        Base64.DEFAULT);
                Map<String, String> params_err = new HashMap<>();
                params_err.put("data", ReportPrefix.get() + new String(errorData));
                String reportUrl_err =
                        TextUtils.isEmpty(bean.getReportsUrl()) ? UrlBuilder.build("/report") : bean.getReportsUrl();

                HttpPoster.post(reportUrl_err, params_err, null);
                break;
            case 3:
                bean = reportData.getAdBean();
                bean.toString();

                BaseReportData baseReportData1 = new BaseReportData()
                        .setAppId(bean.getAppId())
                        .setAdsId(bean.getAdId())
                        .setThAdsId(bean.getThAdsId())
                        .setThAPPId(bean.getThAppId())
                        .setType("3")
                        .setRequestId(bean.getOrderId())
                        .setExt("");
                byte[] data1 = Base64.encode(JSON.toJSONString(baseReportData1).getBytes(),
                        Base64.DEFAULT);
                Map<String, String> params1 = new HashMap<>();
                params1.put("data", ReportPrefix.get() + new String(data1));
                String reportUrl1 =
                        TextUtils.isEmpty(bean.getReportsUrl()) ? UrlBuilder.build("/report") : bean.getReportsUrl();

                HttpPoster.post(reportUrl1, params1, null);
                break;
            // Code 4 is reported with type "2", so the incoming code and the payload type differ
            // here.
            case 4:
                bean = reportData.getAdBean();
                bean.toString();

                BaseReportData videoEnd = new BaseReportData()
                        .setAppId(bean.getAppId())
                        .setAdsId(bean.getAdId())
                        .setThAdsId(bean.getThAdsId())
                        .setThAPPId(bean.getThAppId())
                        .setType("2")
                        .setRequestId(bean.getOrderId())
                        .setExt("");
                byte[] videoEndData = Base64.encode(JSON.toJSONString(videoEnd).getBytes(),
                        Base64.DEFAULT);
                Map<String, String> params_ve = new HashMap<>();
                params_ve.put("data", ReportPrefix.get() + new String(videoEndData));
                String reportUrl_ve =
                        TextUtils.isEmpty(bean.getReportsUrl()) ? UrlBuilder.build("/report") : bean.getReportsUrl();

                HttpPoster.post(reportUrl_ve, params_ve, null);
                break;
            case 6:
                bean = reportData.getAdBean();
                bean.toString();

                BaseReportData videoSHOW = new BaseReportData()
                        .setAppId(bean.getAppId())
                        .setAdsId(bean.getAdId())
                        .setThAdsId(bean.getThAdsId())
                        .setThAPPId(bean.getThAppId())
                        .setType("6")
                        .setRequestId(bean.getOrderId())
                        .setExt("");
                byte[] videoshowData = Base64.encode(JSON.toJSONString(videoSHOW).getBytes(),
                        Base64.DEFAULT);
                Map<String, String> params_veshow = new HashMap<>();
                params_veshow.put("data", ReportPrefix.get() + new String(videoshowData));
                String reportUrl_veshow =
                        TextUtils.isEmpty(bean.getReportsUrl()) ? UrlBuilder.build("/report") : bean.getReportsUrl();

                HttpPoster.post(reportUrl_veshow, params_veshow, null);
                break;
            case 7:
                bean = reportData.getAdBean();
                bean.toString();

                BaseReportData videoClose = new BaseReportData()
                        .setAppId(bean.getAppId())
                        .setAdsId(bean.getAdId())
                        .setThAdsId(bean.getThAdsId())
                        .setThAPPId(bean.getThAppId())
                        .setType(String.valueOf(7))
                        .setRequestId(bean.getOrderId())
                        .setExt("");
                byte[] videoCLData = Base64.encode(JSON.toJSONString(videoClose).getBytes(),
                        Base64.DEFAULT);
                Map<String, String> params_vc = new HashMap<>();
                params_vc.put("data", ReportPrefix.get() + new String(videoCLData));
                String reportUrl_vc =
                        TextUtils.isEmpty(bean.getReportsUrl()) ? UrlBuilder.build("/report") : bean.getReportsUrl();

                HttpPoster.post(reportUrl_vc, params_vc, null);
                break;
            // Codes 12 and 13 skip the inline builder and use reportAdEvent, which writes the same
            // code as the type.
            case 12:
                bean = reportData.getAdBean();

                reportAdEvent(bean, 12);
                break;
            case 13:
                bean = reportData.getAdBean();

                reportAdEvent(bean, 13);
                break;
            case 9:
                bean = reportData.getAdBean();

                reportAdEventRaw(bean, 9);
                break;
            case 8:
                bean = reportData.getAdBean();

                reportAdEventRaw(bean, 8);
                break;
            default:
                break;
        }
    }

    /**
     * Like reportByType, but adds the ad's width and height as text and sends the bean's ext
     * instead of an empty one. Only 10 and 1 are handled; any other type posts nothing.
     */
    public static void reportAdSize(int type, String w, String h, ReportData reportData) {
        AdBean bean;
        byte[] data;
        Map<String, String> params;
        String reportUrl;
        switch (type) {
            case 10:
                bean = reportData.getAdBean();
                bean.toString();

                BaseReportData baseReportData10 = new BaseReportData()
                        .setAppId(bean.getAppId())
                        .setAdsId(bean.getAdId())
                        .setThAdsId(bean.getThAdsId())
                        .setThAPPId(bean.getThAppId())
                        .setType(String.valueOf(10))
                        .setRequestId(bean.getOrderId())
                        .setAdH(h)
                        .setAdW(w)
                        .setExt(bean.getExt());
                data = Base64.encode(JSON.toJSONString(baseReportData10).getBytes(),
                        Base64.DEFAULT);
                params = new HashMap<>();
                // On this path the Base64 text is URL-encoded, so '+', '/', '=' and the line
                // breaks from Base64.DEFAULT become percent escapes before the prefix is
                // prepended; the prefix itself is not encoded.
                params.put("data",
                        ReportPrefix.get() + URLEncoder.encode(new String(data)));


                reportUrl = TextUtils.isEmpty(bean.getReportsUrl()) ? UrlBuilder.build("/report") : bean.getReportsUrl();
                HttpPoster.post(reportUrl, params, null);
                // falls through: type 10 also sends the type 1 report
            case 1:
                // The bean is read again from reportData, so after falling through from 10 both
                // reports describe the same ad and differ only in type: "10" first, then "1".
                bean = reportData.getAdBean();

                BaseReportData baseReportData = new BaseReportData()
                        .setAppId(bean.getAppId())
                        .setAdsId(bean.getAdId())
                        .setThAdsId(bean.getThAdsId())
                        .setThAPPId(bean.getThAppId())
                        .setType("1")
                        .setRequestId(bean.getOrderId())
                        .setAdH(h)
                        .setAdW(w)
                        .setExt(bean.getExt());
                data = Base64.encode(JSON.toJSONString(baseReportData).getBytes(),
                        Base64.DEFAULT);
                params = new HashMap<>();
                params.put("data",
                        ReportPrefix.get() + URLEncoder.encode(new String(data)));

                reportUrl = TextUtils.isEmpty(bean.getReportsUrl()) ? UrlBuilder.build("/report") : bean.getReportsUrl();
                HttpPoster.post(reportUrl, params, null);
                break;
            default:
                break;
        }
    }
}
