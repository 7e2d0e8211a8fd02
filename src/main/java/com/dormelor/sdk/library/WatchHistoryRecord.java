package com.dormelor.sdk.library;

/**
 * One row of the watch history (table watch_history_record); field names are the columns.
 */
public class WatchHistoryRecord {

    private int vod_id;
    private String title;
    private String pic;
    private String intro;
    /**
     * 31 = short video.
     */
    private int type;
    private String vod_url;
    private long watch_time;
    /**
     * Index of the episode in the episode list.
     */
    private int collection;
    /**
     * Play position in ms.
     */
    private long position;
    private long duration;
    private int total;
    private String source_name;
    private int is_not_share;

    public int getVodId() {
        return vod_id;
    }

    public void setVodId(int vodId) {
        this.vod_id = vodId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVodUrl() {
        return vod_url;
    }

    public void setVodUrl(String vodUrl) {
        this.vod_url = vodUrl;
    }

    public long getWatchTime() {
        return watch_time;
    }

    public void setWatchTime(long watchTime) {
        this.watch_time = watchTime;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getSourceName() {
        return source_name;
    }

    public void setSourceName(String sourceName) {
        this.source_name = sourceName;
    }
}
