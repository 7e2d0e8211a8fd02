package com.http.apibean;

import java.io.Serializable;

/**
 * The last video watched, shown in the home banner "上次观看".
 */
public class LastWatchVideo implements Serializable {

    private int vodId;
    private int collection;
    private long watchTime;
    private String name;
    private String pic;

    public LastWatchVideo(int vodId, int collection, long watchTime) {
        this.vodId = vodId;
        this.collection = collection;
        this.watchTime = watchTime;
    }

    public LastWatchVideo(int vodId, String name, String pic) {
        this.vodId = vodId;
        this.name = name;
        this.pic = pic;
    }

    public int getVodId() {
        return vodId;
    }

    public String getName() {
        return name;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setName(String name) {
        this.name = name;
    }
}
