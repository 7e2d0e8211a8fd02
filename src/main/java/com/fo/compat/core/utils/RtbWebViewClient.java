package com.fo.compat.core.utils;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ptg.ResourceInterceptor;
import com.ptg.UrlHandler;

public class RtbWebViewClient extends WebViewClient {
    public final String baseUrl;
    public final boolean useIntercept;
    public final String requestedWith;

    public RtbWebViewClient(String url, String requestedWith, boolean useIntercept) {
        this.useIntercept = useIntercept;
        this.baseUrl = url;
        this.requestedWith = requestedWith;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        if(useIntercept) {
            WebResourceResponse response = ResourceInterceptor.intercept(request, baseUrl, requestedWith);
            if (response != null) return response;
            return super.shouldInterceptRequest(webView, request);
        }else{
            return super.shouldInterceptRequest(webView, request);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        UrlHandler.getInstance().handleUrl(view, url);
        if(url.startsWith("https") || url.startsWith("http")){
            return super.shouldOverrideUrlLoading(view, url);
        }
        return true;
    }
}
