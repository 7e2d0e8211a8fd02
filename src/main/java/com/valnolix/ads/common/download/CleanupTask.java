/*
 * A Runnable that walks every value in the downloader's items map and casts each one to AdItem;
 * the request passed to the constructor is not stored.
 */
package com.valnolix.ads.common.download;

import java.util.Iterator;

import com.valnolix.ads.common.utils.AdItem;

public final class CleanupTask implements Runnable {
    public final Downloader downloader;

    public CleanupTask(Downloader downloader, DownloadRequest downloadRequest) {
        this.downloader = downloader;
    }

    /**
     * A value that is null or not an AdItem makes the loop throw.
     */
    @Override public final void run() {
        Iterator iterator = downloader.items.values().iterator();

        while(iterator.hasNext()) {
            AdItem it = (AdItem) iterator.next();
            it.getClass();
        }

    }
}
