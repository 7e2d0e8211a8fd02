/*
 * Describes an ad statistics report to /api/stats/ads. Its four values are sent as tag_id,
 * is_click, count and errcode.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class AdStatsApi implements IRequestApi {


    @HttpRename("tag_id")
    private String tagid;
    @HttpRename("is_click")
    private int isClick;
    @HttpRename("count")
    private int count;
    @HttpRename("errcode")
    private String errcode;

    /**
     * Values are fixed at construction and there are no setters, so each report needs a new
     * instance.
     */
    public AdStatsApi(String tagid, int isClick,int count, String errcode) {
        this.tagid = tagid;
        this.isClick = isClick;
        this.count = count;
        this.errcode = errcode;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/api/stats/ads";
    }
}
