/*
 * Serializable holder for one string, data, which starts empty; its getter and setter are final.
 */
package com.http.apibean;

import java.io.Serializable;

public class DataBean implements Serializable {
    private String data = "";

    public DataBean() {
    }

    public final String getData() {
        return this.data;
    }

    public final void setData(String data) {
        this.data = data;
    }
}
