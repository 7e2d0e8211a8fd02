/*
 * A slide-verification dialog that loads a web page into a WebView and waits for the page to
 * report back through a JavaScript bridge. When the page sends a string containing "true", the
 * callback gets 100 and the dialog closes. Outside taps and the back key are ignored, so that
 * report is the only way shown here to close it.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cardten.csgs.R;
import com.dormelor.sdk.library.Logger;

public class SlideCheckDg extends Dialog {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView tvTip;
    private VerifyCallback callBack;
    private String weburl;

    public SlideCheckDg(Context cxt, String url, VerifyCallback callBack) {
        super(cxt);
        weburl = url;
        this.callBack = callBack;
    }

    /**
     * Looks up its views here, so it must run after setContentView.
     */
    private void initWebView(String url) {
        Logger.debug("===============>>>> initWebView " + url);
        progressBar = findViewById(R.id.xgloloading_progress);
        tvTip = findViewById(R.id.tvTip);
        webView = findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes each opening fetch the page fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存数据
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every navigation inside this WebView.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 both loading views hide. Below 100 the bar comes back if it was hidden
                // and the tip shows, so a later load brings them back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    tvTip.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                    tvTip.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Page scripts reach JsBridge through the global object SlideVerifyJsInterface.
        webView.addJavascriptInterface(new JsBridge(), "SlideVerifyJsInterface");
        webView.loadUrl(url);
    }

    public class JsBridge {
        @JavascriptInterface
        public void getSlideVerifyData(String result) {
            // This is a substring test: any string containing "true" counts as a pass, and
            // anything else leaves the dialog open.
            if (result.contains("true")) {
                callBack.callBack(100);
                dismiss();
            }
        }
    }

    /**
     * The callback gets a single int, and this dialog only ever sends 100.
     */
    public interface VerifyCallback {
        void callBack(int data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xglo_dg_slide_check);

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.6f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.setCanceledOnTouchOutside(false);
        initWebView(weburl);
    }

    @Override
    public boolean onKeyDown(int i, @NonNull KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(i, keyEvent);
    }
}
