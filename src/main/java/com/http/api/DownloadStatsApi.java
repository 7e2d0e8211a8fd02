/*
 * Describes a download statistics report to /api/stats/down. It carries a video id, its name, a
 * collection number and an is_down flag.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class DownloadStatsApi implements IRequestApi {


     @HttpRename("vod_id")
     private int  vodId;
     @HttpRename("vod_name")
     private String  vodName ;
     @HttpRename("collection")
     private int collection;
     @HttpRename("is_down")
     private int isDown;

    /**
     * The three int parameters can be swapped without a compile error, so argument order must
     * follow vodId, collection, isDown.
     */
    public DownloadStatsApi(int  vodId, String  vodName
             ,int collection,int  isDown) {
        this.vodId = vodId;
        this.vodName = vodName;
        this.collection = collection;
        this.isDown = isDown;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/api/stats/down";
    }
}
