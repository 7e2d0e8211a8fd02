package com.dormelor.sdk.library;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Runs an ad's own script in the banner's web view and lets it close the banner.
 */
public class JsBridge {

    public final WebView webView;
    public final RewardInfo rewardInfo;
    public final BannerAd bannerAd;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public JsBridge(WebView webView, RewardInfo rewardInfo, BannerAd bannerAd) {
        this.webView = webView;
        this.rewardInfo = rewardInfo;
        this.bannerAd = bannerAd;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "adBridge");
        webView.setVisibility(View.VISIBLE);
        webView.loadDataWithBaseURL(null, "<script>" + rewardInfo.jsContent + "</script>", "text/html", "utf-8", null);
    }

    @JavascriptInterface
    public void close() {
        bannerAd.activity.runOnUiThread(() -> bannerAd.container.removeView(bannerAd.bannerView));
    }
}
