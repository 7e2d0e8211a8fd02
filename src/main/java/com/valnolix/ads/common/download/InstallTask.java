/*
 * Runs once a download has produced a file. For each AdItem in the downloader's items map, it logs
 * the file path, reports the ad's download-success tracking, registers a new InstallReceiver for
 * package-added broadcasts on the application context, and then starts ApkInstaller on the same
 * file. Registering the receiver before starting the install lets it catch the install that
 * follows. With two items, two receivers are registered and the installer is started twice for one
 * file.
 */
package com.valnolix.ads.common.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valnolix.ads.common.log.AdLog;
import com.valnolix.ads.common.track.Tracker;
import com.valnolix.ads.common.track.event.DownloadSuccessEvent;
import com.valnolix.ads.common.utils.AdItem;
import com.valnolix.ads.common.utils.ApkInstaller;
import com.valnolix.ads.core.ValnoLixAdSdk;

import java.io.File;
import java.util.Iterator;

public final class InstallTask implements Runnable {
    public final Downloader downloader;
    public final File file;

    public InstallTask(Downloader downloader, DownloadRequest downloadRequest, File file) {
        this.downloader = downloader;
        this.file = file;
    }

    @Override public final void run() {
        Iterator iterator = downloader.items.values().iterator();

        while(iterator.hasNext()) {
            AdItem it = (AdItem) iterator.next();
            it.getClass();
            File file = this.file;
            AdLog.debug("down success file " + file.getPath());
            Tracker.track(it.ad.getDownloadSuccessTracking(), new DownloadSuccessEvent(it.ad.adId));
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry a "package:" data URI, and a filter without this scheme
            // would not match them.
            intentFilter.addDataScheme("package");
            Context context = ValnoLixAdSdk.getAppContext();
            // Each receiver removes itself after it sees the matching package, so registrations
            // don't pile up once installs finish.
            context.registerReceiver(new InstallReceiver(), intentFilter);
            ApkInstaller.install(ValnoLixAdSdk.getAppContext(), file.getPath());
        }

    }
}
