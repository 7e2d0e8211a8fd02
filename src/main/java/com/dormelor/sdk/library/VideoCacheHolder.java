/*
 * Keeps one process-wide VideoCache, built on the first getCache call and returned by later calls,
 * which then ignore their Context.
 */
package com.dormelor.sdk.library;

import android.content.Context;

public class VideoCacheHolder {
    public static VideoCache cache;

    public static VideoCache getCache(Context context) {
        if (cache == null) {
            cache = createCache(context);
        }
        return cache;
    }

    public static VideoCache createCache(Context context) {
        VideoCache.Builder builder = new VideoCache.Builder(context);
        // 512 MiB, which is 536,870,912 bytes.
        builder.setMaxCacheSize(512L * 1024 * 1024);
        VideoCache cache = builder.build();

        return cache;
    }

}
