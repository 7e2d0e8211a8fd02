/*
 * Hosts a full-screen WebView page whose URL and starting title come from the url and tpl_name
 * intent extras. onCreate creates the title TextView first, because initViews sets its text and
 * click handler before building a vertical page of title, horizontal progress bar and WebView.
 * setupWebView then loads the URL with JavaScript on and caching off, reports keyboard height
 * changes to the page, and drives the progress bar and title from page events. Tapping the title
 * or pressing back moves back through WebView history, and finishes the activity only when there
 * is none.
 */
package com.obrirel.viewer;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

public class ClipboardWebActivity extends Activity {
    /**
     * This is null when the extra is absent, and TextView shows null as empty text.
     */
    public String tplName;
    public ProgressBar progressBar;
    public WebView webView;
    public TextView titleView;


    /**
     * titleView must already exist, which onCreate ensures before calling this.
     */
    public void initViews() {
        tplName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(tplName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view detaches titleView from its earlier parent. That is what lets
        // page.addView take it below without an already-has-a-parent error.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // This must come last, since setupWebView uses the webView and progressBar assigned above.
        setupWebView();
    }

    public final void logClipboardText() {
        Context context = Utils.getApp();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cm.getPrimaryClip();
        // getPrimaryClip returns null for an empty clipboard, so that case and a clip with zero
        // items both skip the read.
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            // coerceToText also turns a non-text item, such as a URI or intent, into text.
            CharSequence charSequence = item.coerceToText(Utils.getApp());
        }
    }

    public final void checkApkSignature() {
        File file = new File("");
        PackageManager packageManager = Utils.getApp().getPackageManager();
        // Before API 28 only GET_SIGNATURES exists. From 28 on, GET_SIGNING_CERTIFICATES fills
        // signingInfo.
        if (Build.VERSION.SDK_INT < 28) {
            packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        } else {
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNING_CERTIFICATES);
            // 路径不是有效的安装包时返回null
            if (packageInfo == null) {
                return;
            }
            SigningInfo signingInfo = packageInfo.signingInfo;
            // getSigningCertificateHistory is only valid with a single signer. With several
            // signers, getApkContentsSigners is used instead.
            if (signingInfo.hasMultipleSigners()) {
                Signature[] signatures = signingInfo.getApkContentsSigners();
            } else {
                Signature[] signatures = signingInfo.getSigningCertificateHistory();
            }
        }
    }

    public final void logClipboardLabel() {
        Context context = Utils.getApp();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipDescription clipDescription = cm.getPrimaryClipDescription();
        // 剪贴板为空时没有描述
        if (clipDescription == null) {
            return;
        }
        CharSequence label = clipDescription.getLabel();
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");

        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Passes the height that KeyboardUtils reports to the page's setKeyBoardHeight
                // function, and ignores the result.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });

        // With LOAD_NO_CACHE, each load fetches from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides, and any lower value shows it again, so the next navigation
                // brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The 500 ms delay leaves the page time to set its title. An empty title keeps the
                // previous text, which is tpl_name or an earlier page's title.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL returns true, so WebView never loads on its own. A URL not ending in
                // .apk is loaded into this same view, while one ending in .apk goes to another app
                // through ACTION_VIEW. The test is case-sensitive and includes any query string,
                // so ".APK" or ".apk?x=1" stays in the WebView.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);//返回APP内部处理
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(ClipboardWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();
        logClipboardLabel();
        logClipboardText();
        checkApkSignature();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the keyboard listener that setupWebView registered.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through WebView history first. Only when there is no history does the default
        // handling finish the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
