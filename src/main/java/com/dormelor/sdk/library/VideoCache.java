package com.dormelor.sdk.library;

import android.content.Context;

import java.io.File;

/**
 * Disk cache of played video, bounded in size.
 */
public class VideoCache {

    public final File dir;
    public final long maxCacheSize;

    VideoCache(File dir, long maxCacheSize) {
        this.dir = dir;
        this.maxCacheSize = maxCacheSize;
    }

    public static class Builder {
        private final File dir;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            dir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public VideoCache build() {
            dir.mkdirs();
            return new VideoCache(dir, maxCacheSize);
        }
    }
}
