package com.dormelor.sdk.library;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.dormelor.sdk.event.http.databean.BaseReportData;

public class ReportDataCollector {

    /**
     * Size of the ad container; ext names the part of it on screen ("x,y,w,h"), empty when none is.
     */
    public static BaseReportData collect(Activity activity, ViewGroup container) {
        Rect visible = new Rect();
        boolean shown = container.getGlobalVisibleRect(visible);
        return new BaseReportData()
                .setAdW(String.valueOf(container.getWidth()))
                .setAdH(String.valueOf(container.getHeight()))
                .setExt(shown ? visible.left + "," + visible.top + "," + visible.width() + "," + visible.height() : "");
    }
}
