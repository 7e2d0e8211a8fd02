package com.http.apibean;

import java.io.Serializable;

/**
 * One episode of map_list, also the result of /api/vod/play_url. id is the vod_map_id; expire_time is in seconds.
 * updateck, check, download and completeDownload are kept on the client.
 */
public class VideoBean implements Serializable {

    private int id;
    private int collection;
    private String title;
    private String vod_url;
    private String ck;
    private String check_url;
    private long expire_time;
    private String sek;
    private String sub_vod_url;
    private boolean updateck;
    private boolean check;
    private boolean download;
    private boolean completeDownload;

    public int getId() {
        return id;
    }

    public int getCollection() {
        return collection;
    }

    public String getTitle() {
        return title;
    }

    public String getVod_url() {
        return vod_url;
    }

    public void setVod_url(String vod_url) {
        this.vod_url = vod_url;
    }

    public String getCk() {
        return ck;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public String getCheck_url() {
        return check_url;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public String getSek() {
        return sek;
    }

    public String getSub_vod_url() {
        return sub_vod_url;
    }

    /** the episode's own address: the vod_url last fetched for it */
    public String getVideoUri() {
        return vod_url;
    }

    public boolean isUpdateck() {
        return updateck;
    }

    public void setUpdateck(boolean updateck) {
        this.updateck = updateck;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isCompleteDownload() {
        return completeDownload;
    }

    public void setCompleteDownload(boolean completeDownload) {
        this.completeDownload = completeDownload;
    }
}
