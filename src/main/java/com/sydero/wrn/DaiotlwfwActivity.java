package com.sydero.wrn;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

public class DaiotlwfwActivity extends Activity {


    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String templateName;

    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DaiotlwfwActivity.this.webView.canGoBack()) {
                    DaiotlwfwActivity.this.webView.goBack();
                }else{
                    finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }
    public final void readClipboardText() {
        Object systemService = Utils.getApp().getSystemService("clipboard");
        ClipData primaryClip = ((ClipboardManager) systemService).getPrimaryClip();
        if (primaryClip != null) {
            if (primaryClip.getItemCount() > 0) {
                primaryClip.getItemAt(0).coerceToText(Utils.getApp());
            }
        }
    }

    public final void checkApkSignature() {
        File sourceApk = new File("");
        PackageManager packageManager = Utils.getApp().getPackageManager();
        if (Build.VERSION.SDK_INT >= 28) {
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(sourceApk.getAbsolutePath(), PackageManager.GET_SIGNING_CERTIFICATES);
            if (packageArchiveInfo != null) {
                SigningInfo signingInfo = packageArchiveInfo.signingInfo;
                if (signingInfo.hasMultipleSigners()) {
                    signingInfo.getApkContentsSigners();
                } else {
                    signingInfo.getSigningCertificateHistory();
                }
            }
        } else {
            packageManager.getPackageArchiveInfo(sourceApk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        }
    }


    public final void readClipboardLabel() {
        Object systemService = Utils.getApp().getSystemService("clipboard");
        ClipDescription description = ((ClipboardManager) systemService).getPrimaryClipDescription();
        if (description != null) {
            description.getLabel();
        }
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Passes the soft keyboard height on to the page.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", value -> {

                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (i == 100) {
                    DaiotlwfwActivity.this.progressBar.setVisibility(View.GONE);
                    return;
                }
                if (DaiotlwfwActivity.this.progressBar.getVisibility() == View.GONE) {
                    DaiotlwfwActivity.this.progressBar.setVisibility(View.VISIBLE);
                }
                DaiotlwfwActivity.this.progressBar.setProgress(i);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    DaiotlwfwActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                DaiotlwfwActivity.this.titleView.postDelayed(() -> {
                    updateTitle(webView);
                }, 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(DaiotlwfwActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }

                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        readClipboardLabel();
        readClipboardText();
        checkApkSignature();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
