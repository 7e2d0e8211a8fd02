package com.melvator.bbigv;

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

public class HgrbActivity extends Activity {
    public TextView titleView;
    public ProgressBar progressBar;

    public void setupViews() {
        title = getIntent().getStringExtra("tpl_name");
        
        webView = new WebView(this);
        titleView.setText(title);
        titleView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        );
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        configureWebView();
    }


    public final void readClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence txt = item.coerceToText(Utils.getApp());
        }
    }

    public final void readArchiveSignatures() {
        File file = new File("");
        PackageManager pm = Utils.getApp().getPackageManager();
        if (Build.VERSION.SDK_INT >= 28) {
            PackageInfo info = pm.getPackageArchiveInfo(
                    file.getAbsolutePath(),
                    PackageManager.GET_SIGNING_CERTIFICATES);
            if (info == null) return;
            SigningInfo signing = info.signingInfo;
            Signature[] signature = signing.hasMultipleSigners() ? signing.getApkContentsSigners()
                    : signing.getSigningCertificateHistory();
        } else {
            PackageInfo info = pm.getPackageArchiveInfo(
                    file.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
        }
    }

    public final void readClipboardLabel() {
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipDescription clipDes = clipboard.getPrimaryClipDescription();
        // The description is null while the clipboard is empty.
        if (clipDes != null) {
            CharSequence clpLabel = clipDes.getLabel();
        }
    }

    public WebView webView;
    public String title;

    public void configureWebView() {
        String url = getIntent().getStringExtra("url");

        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                HgrbActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", (value) -> {
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    HgrbActivity.this.progressBar.setVisibility(8);
                } else {
                    if (HgrbActivity.this.progressBar.getVisibility() == 8) {
                        HgrbActivity.this.progressBar.setVisibility(0);
                    }

                    HgrbActivity.this.progressBar.setProgress(newProgress);
                }

            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                HgrbActivity.this.titleView.postDelayed(() -> {
                    this.updateTitle(view);
                }, 500L);
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    HgrbActivity.this.titleView.setText(view.getTitle());
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        HgrbActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(HgrbActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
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

        setupViews();

        readClipboardLabel();
        readClipboardText();
        this.readArchiveSignatures();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
