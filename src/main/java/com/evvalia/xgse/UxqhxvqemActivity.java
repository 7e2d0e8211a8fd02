package com.evvalia.xgse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UxqhxvqemActivity extends Activity {
    public static final String lineSeparator = System.getProperty("line.separator");
    public WebView webView;
    public String tplName;
    public ProgressBar progressBar;
    public TextView top;

    public void initViews() {
        Intent intent = getIntent();
        this.tplName = intent.getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.top.setText(this.tplName);
        this.top.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (UxqhxvqemActivity.this.webView.canGoBack()) {
                    UxqhxvqemActivity.this.webView.goBack();
                } else {
                    UxqhxvqemActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(top, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void doNothing() {}

    // Reads the first 24 bytes of a file.
    public final void readHeader() {
        BufferedInputStream bufferedInputStream = null;
        try {
            byte[] buffer = new byte[24];
            bufferedInputStream = new BufferedInputStream(new FileInputStream(new File("")));
            int read = bufferedInputStream.read(buffer);
            if (read != -1) {
                byte[] header = new byte[read];
                System.arraycopy(buffer, 0, header, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Reads a file to its end in 1024-byte blocks.
    public final void readFully() {
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(new File("")));
            byte[] buffer = new byte[1024];
            if (lineSeparator.endsWith("\n")) {
                while (bufferedInputStream.read(buffer, 0, 1024) != -1) {
                }
            } else {
                while (bufferedInputStream.read(buffer, 0, 1024) != -1) {
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setupWebView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override // android.webkit.ValueCallback
                    public void onReceiveValue(String str) {
                    }
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (newProgress == 100) {
                    UxqhxvqemActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (UxqhxvqemActivity.this.progressBar.getVisibility() == 8) {
                    UxqhxvqemActivity.this.progressBar.setVisibility(0);
                }
                UxqhxvqemActivity.this.progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                String title = view.getTitle();
                if (TextUtils.isEmpty(title)) {
                    return;
                }
                UxqhxvqemActivity.this.top.setText(view.getTitle());
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView view, String url2) {
                super.onPageFinished(view, url2);
                UxqhxvqemActivity.this.top.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        updateTitle(view);
                    }
                }, 500L);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                if (!url2.endsWith(".apk")) {
                    view.loadUrl(url2);
                    return true;
                }
                try {
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(url2));
                    UxqhxvqemActivity.this.startActivity(intent2);
                    return true;
                } catch (Exception e) {
                    Toast.makeText(UxqhxvqemActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.top = new TextView(this);
        setContentView(this.top);
        initViews();
        readHeader();
        doNothing();
        readFully();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
