/*
 * A Runnable that reports the install-start tracking for every AdItem in the downloader's items
 * map, tagging each event with that item's ad id. The request passed to the constructor is not
 * stored.
 */
package com.valnolix.ads.common.download;

import java.util.Iterator;

import com.valnolix.ads.common.track.Tracker;
import com.valnolix.ads.common.track.event.InstallStartEvent;
import com.valnolix.ads.common.utils.AdItem;

public final class TrackStartTask implements Runnable {
    public final Downloader downloader;

    public TrackStartTask(Downloader downloader, DownloadRequest downloadRequest) {
        this.downloader = downloader;
    }

    @Override public final void run() {
        Iterator iterator = downloader.items.values().iterator();

        while(iterator.hasNext()) {
            AdItem it = (AdItem) iterator.next();
            // One InstallStartEvent is sent for each item, so three pending items produce three
            // reports.
            Tracker.track(it.ad.getInstallStartTracking(), new InstallStartEvent(it.ad.adId));
        }

    }
}
