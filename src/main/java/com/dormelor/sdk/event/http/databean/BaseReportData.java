package com.dormelor.sdk.event.http.databean;

/**
 * Body of one ad report; serialised to JSON through its getters.
 */
public class BaseReportData {
    private String appId;
    private String adsId;
    private String thAdsId;
    private String thAPPId;
    private String type;
    private String requestId;
    private String ext;
    private String adW;
    private String adH;

    public String getAppId() {
        return appId;
    }

    public BaseReportData setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAdsId() {
        return adsId;
    }

    public BaseReportData setAdsId(String adsId) {
        this.adsId = adsId;
        return this;
    }

    public String getThAdsId() {
        return thAdsId;
    }

    public BaseReportData setThAdsId(String thAdsId) {
        this.thAdsId = thAdsId;
        return this;
    }

    public String getThAPPId() {
        return thAPPId;
    }

    public BaseReportData setThAPPId(String thAPPId) {
        this.thAPPId = thAPPId;
        return this;
    }

    public String getType() {
        return type;
    }

    public BaseReportData setType(String type) {
        this.type = type;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public BaseReportData setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public String getExt() {
        return ext;
    }

    public BaseReportData setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public String getAdW() {
        return adW;
    }

    public BaseReportData setAdW(String adW) {
        this.adW = adW;
        return this;
    }

    public String getAdH() {
        return adH;
    }

    public BaseReportData setAdH(String adH) {
        this.adH = adH;
        return this;
    }
}
