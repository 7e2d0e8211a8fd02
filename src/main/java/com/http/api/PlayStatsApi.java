/*
 * Describes a playback statistics report to /api/stats/play. It carries the type and video ids,
 * the video name, the collection, and three long time values.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class PlayStatsApi implements IRequestApi {


     @HttpRename("type_pid")
     private int typePid;
     @HttpRename("vod_id")
     private int vodId;
     @HttpRename("vod_name")
     private String vodName;
     @HttpRename("collection")
     private String collection;
     @HttpRename("total_time")
     private long totalTime;
     @HttpRename("watch_time")
     private long watchTime;
     @HttpRename("watch_end_time")
     private long watchEndTime;

    /**
     * Parameters of the same type sit side by side, so swapped arguments still compile. This
     * applies to typePid and vodId, to vodName and collection, and to the three long times, so
     * argument order must follow the declaration.
     */
    public PlayStatsApi(int typePid, int vodId, String vodName, String collection, long totalTime, long watchTime, long watchEndTime) {
        this.typePid = typePid;
        this.vodId = vodId;
        this.vodName = vodName;
        this.collection = collection;
        this.totalTime = totalTime;
        this.watchTime = watchTime;
        this.watchEndTime = watchEndTime;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/api/stats/play";
    }
}
