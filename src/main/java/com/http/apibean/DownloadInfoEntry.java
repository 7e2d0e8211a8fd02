package com.http.apibean;

import java.io.Serializable;

/**
 * One task of the P2P engine's download_info list. download_status: 1 waiting, 2 downloading, 3 paused, 4 done, 5 error.
 */
public class DownloadInfoEntry implements Serializable {

    private String resource;
    private int download_status;
    private int download_percent;
    private long download_rate;
    private long download_size;
    private Long download_time;

    public String getResource() {
        return resource;
    }

    public int getDownload_status() {
        return download_status;
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }

    public int getDownload_percent() {
        return download_percent;
    }

    public long getDownload_rate() {
        return download_rate;
    }

    public long getDownload_size() {
        return download_size;
    }

    public Long getDownload_time() {
        return download_time;
    }
}
