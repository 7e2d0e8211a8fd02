package com.other.xgltable;

import com.http.apibean.DownloadInfoEntry;

import java.io.Serializable;

/**
 * 下载记录（数据库表，每个字段一列）
 */
public class XgloVideoDownloadEntity implements Serializable {

    private int id;
    private String name;
    private String lastName;
    private String complete_name;
    private String coverUrl;
    private int videoType;
    private int collection;
    private String url;
    private String down_url;
    private String orginal_url;
    private int video_position;
    private int complete;
    private long size;
    private String streamid;
    private int status;
    private int total;
    private transient DownloadInfoEntry downloadInfoEntry;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getComplete_name() {
        return complete_name;
    }

    public void setComplete_name(String complete_name) {
        this.complete_name = complete_name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getOrginal_url() {
        return orginal_url;
    }

    public void setOrginal_url(String orginal_url) {
        this.orginal_url = orginal_url;
    }

    public int getVideo_position() {
        return video_position;
    }

    public void setVideo_position(int video_position) {
        this.video_position = video_position;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getStreamid() {
        return streamid;
    }

    public void setStreamid(String streamid) {
        this.streamid = streamid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public DownloadInfoEntry getDownloadInfoEntry() {
        return downloadInfoEntry;
    }

    public void setDownloadInfoEntry(DownloadInfoEntry downloadInfoEntry) {
        this.downloadInfoEntry = downloadInfoEntry;
    }
}
