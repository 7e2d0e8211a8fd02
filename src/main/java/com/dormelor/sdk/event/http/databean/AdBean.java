package com.dormelor.sdk.event.http.databean;

/**
 * Identity of one ad for the report calls.
 */
public class AdBean {
    private String appId;
    private String adId;
    private String thAdsId;
    private String thAppId;
    private String orderId;
    private String reportsUrl;
    private String ext;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getThAdsId() {
        return thAdsId;
    }

    public void setThAdsId(String thAdsId) {
        this.thAdsId = thAdsId;
    }

    public String getThAppId() {
        return thAppId;
    }

    public void setThAppId(String thAppId) {
        this.thAppId = thAppId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReportsUrl() {
        return reportsUrl;
    }

    public void setReportsUrl(String reportsUrl) {
        this.reportsUrl = reportsUrl;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
