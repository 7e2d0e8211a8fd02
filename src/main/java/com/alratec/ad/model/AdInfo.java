/*
 * Holds the data for one ad: its size, the report and track URLs, text, the image, icon and
 * download URLs, a list of items, a validity flag and timing values. Callers fill it through
 * setters and read it through getters. The only logic is in isExpired, which compares the time
 * since loadTime with ttl.
 */
package com.alratec.ad.model;

import java.util.List;

public class AdInfo {
    /**
     * Ad dimensions, stored as set; no unit is enforced here.
     */
    private int width;
    private int height;

    private String reportUrl;
    private String trackUrl;
    private String title;
    private String description;
    private String imageUrl;
    private String iconUrl;
    private String downloadUrl;
    /**
     * The setter stores the caller's list reference, so later changes to that list show up here.
     */
    private List<AdData.AdItem> items;

    /**
     * Plain flag set by callers; isExpired does not read it.
     */
    private boolean valid;

    /**
     * Expiry is measured from loadTime, not from timestamp, in milliseconds like
     * System.currentTimeMillis.
     */
    private long loadTime;
    private long timestamp;
    private long ttl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<AdData.AdItem> getItems() {
        return items;
    }

    // True once ttl milliseconds or more have passed since loadTime.
    public boolean isExpired() {
        // Example: loadTime 1000, ttl 500, now 1500 gives an interval of 500, so the ad is
        // expired. A ttl of 0 makes it expired at once, and an unset loadTime of 0 makes it
        // expired unless ttl is very large.
        long now = System.currentTimeMillis();
        long interval = now - loadTime;
        return interval >= ttl;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isValid() {
        return valid;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setItems(List<AdData.AdItem> items) {
        this.items = items;
    }
}
