/*
 * Holds the result of adding a download: a code, a msg, an order number, a resource string and a
 * status, each with a getter and setter. Ints read 0 and strings null until set, so an unset code
 * of 0 looks the same as a real 0.
 */
package com.http.apibean;

public class DownloadAddSuccessEntry {
    private int code;
    private String msg;
    private int order;
    /**
     * Stored as a plain String; nothing here parses or checks it.
     */
    private String resource;
    private int status;

    public DownloadAddSuccessEntry() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
