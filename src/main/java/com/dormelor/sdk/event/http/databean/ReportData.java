package com.dormelor.sdk.event.http.databean;

/**
 * An ad and the outcome (code, message) being reported for it.
 */
public class ReportData {
    private final AdBean adBean;
    private int code;
    private String message;

    public ReportData(AdBean adBean) {
        this.adBean = adBean;
    }

    public AdBean getAdBean() {
        return adBean;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
