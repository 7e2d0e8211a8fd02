/*
 * Waits for a package-added broadcast, compares the installed package with the app package of the
 * DownloadManager's current ad, and on a match reports the ad's install tracking with
 * AdConstants.currentAdId. After reporting, the receiver unregisters itself, so each registration
 * records one install. When the current ad has no appInformation, any added package counts as a
 * match.
 */
package com.valnolix.ads.common.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnolix.ads.common.log.AdLog;
import com.valnolix.ads.common.track.Tracker;
import com.valnolix.ads.common.track.event.InstallEvent;
import com.valnolix.ads.common.utils.AdConstants;
import com.valnolix.ads.core.download.DownloadCounters;
import com.valnolix.ads.core.download.DownloadManager;
import com.valnolix.ads.core.modle.AdData;

import java.util.concurrent.atomic.AtomicInteger;

public final class InstallReceiver extends BroadcastReceiver {
    @Override public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            AdLog.info("InstallReceiver." + action);

            if (Intent.ACTION_PACKAGE_ADDED.equals(action) && intent.getData() != null) {
                // For a data URI such as "package:com.example.app" this yields "com.example.app".
                String packageName = intent.getData().getSchemeSpecificPart();
                AtomicInteger atomicInteger = DownloadCounters.counter;
                AdData ad = DownloadManager.instance.getCurrentAd();
                // A different package leaves the receiver registered so it can wait for the
                // expected install.
                if (ad.appInformation != null && !packageName.equals(ad.appInformation.getAppPackageName())) {
                    return;
                }
                Tracker.track(ad.installTracking, new InstallEvent(AdConstants.currentAdId));
                // Unregisters through the context handed to onReceive, which ends this receiver
                // after its single report.
                context.unregisterReceiver(this);
            }
        }
    }
}
