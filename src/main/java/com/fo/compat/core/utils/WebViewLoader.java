package com.fo.compat.core.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ptg.UrlHandler;
import com.ptg.WebChromeClientImpl;

import java.util.HashMap;

public final class WebViewLoader {

    public static void loadPage(WebView view, String requestedWith, String userAgent, String url, boolean useIntercept) {
        try {
            WebSettings webSettings = view.getSettings();
            if (!TextUtils.isEmpty(userAgent)) {
                webSettings.setUserAgentString(userAgent);
            }
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(false);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setAllowContentAccess(true);
            webSettings.setLoadsImagesAutomatically(true);
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    webSettings.setMixedContentMode(0);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            RtbWebViewClient client = new RtbWebViewClient(url, requestedWith, useIntercept);
            view.setWebViewClient(client);
            WebChromeClientImpl webChromeClient = new WebChromeClientImpl();
            view.setWebChromeClient(webChromeClient);
        } catch (Throwable ignored) { }

        UrlHandler.getInstance().handleUrl(view, url);
        if(useIntercept) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("x-requested-with", requestedWith);
            view.loadUrl(url, headers);
        }else{
            view.loadUrl(url);
        }
    }
}
