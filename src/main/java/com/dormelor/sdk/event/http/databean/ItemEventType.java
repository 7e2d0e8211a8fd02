package com.dormelor.sdk.event.http.databean;

/**
 * One third-party notification address of an ad event.
 */
public class ItemEventType {
    private String notify_url;

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
