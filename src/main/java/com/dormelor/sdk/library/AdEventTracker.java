package com.dormelor.sdk.library;

import android.text.TextUtils;

import com.dormelor.sdk.event.http.databean.ReportData;

import java.util.Map;
import java.util.UUID;

public class AdEventTracker {

    public static void track(int type, ReportData reportData) {
        AdReporter.reportByType(type, reportData);
    }

    /**
     * Calls the ad's own report address with its macros filled in.
     */
    public static void trackInfo(RewardInfo info) {
        if (TextUtils.isEmpty(info.reportsUrl)) {
            return;
        }
        String url = info.reportsUrl;
        for (Map.Entry<String, String> macro : info.macros.entrySet()) {
            url = url.replace(macro.getKey(), macro.getValue() == null ? "" : macro.getValue());
        }
        if (RequestQueue.instance == null) {
            RequestQueue.instance = new RequestQueue<>();
        }
        RequestQueue.instance.executor.execute(new RequestTask(url, new ResultCallback(), UUID.randomUUID().toString().replace("-", "")));
    }
}
