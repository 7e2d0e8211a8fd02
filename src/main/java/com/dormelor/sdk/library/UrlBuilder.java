package com.dormelor.sdk.library;

import com.blankj.utilcode.util.Utils;
import com.cardten.csgs.R;

/**
 * Absolute addresses on the app's API host.
 */
public class UrlBuilder {

    public static String build(String path) {
        return Utils.getApp().getString(R.string.api_host) + path;
    }
}
