/*
 * A Runnable that walks every value in the downloader's items map and casts each one to AdItem;
 * the request and string passed to the constructor are not stored.
 */
package com.valnolix.ads.common.download;

import java.util.Iterator;

import com.valnolix.ads.common.utils.AdItem;

public final class CleanupNamedTask implements Runnable {
    public final Downloader downloader;

    public CleanupNamedTask(Downloader downloader, DownloadRequest downloadRequest, String string) {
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
