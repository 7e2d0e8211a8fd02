package com.oblelix.zzznmsa;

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
import java.io.InputStream;
import java.util.Arrays;

public class IicyActivity extends Activity {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    public String templateName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        this.setContentView(this.titleView);
        this.initViews();
        this.readHeader();
        this.prepare();
        this.drainFile();
    }

    public final void drainFile() {
        File file = new File("");
        InputStream inputStream = null;
        try {
            try {
                inputStream = new BufferedInputStream(new FileInputStream(file));
                byte[] b = new byte[1024];
                if (LINE_SEPARATOR.endsWith("\n")) {
                    while (true) {
                        int len = inputStream.read(b, 0, b.length);
                        if (len == -1) {
                            break;
                        }
                        for (int i = 0; i < len; i++) {
                            byte b2 = b[i];
                        }
                    }
                } else {
                    while (true) {
                        int len2 = inputStream.read(b, 0, b.length);
                        if (len2 == -1) {
                            break;
                        }
                        for (int i2 = 0; i2 < len2; i2++) {
                            byte b3 = b[i2];
                        }
                    }
                }
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
    }

    @SuppressWarnings("unused")
    public final void readHeader() {
        File file = new File("");
        InputStream buffered = null;

        try {
            int num = 24;
            byte[] bytes = new byte[num];

            InputStream fileInputStream = new FileInputStream(file);
            buffered = new BufferedInputStream(fileInputStream);
            int readLength = buffered.read(bytes);
            if (readLength != -1) {
                byte[] data = Arrays.copyOf(bytes, readLength);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != buffered) {
                try {
                    buffered.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void prepare() {
    }

    public void initViews() {
        this.templateName = this.getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (IicyActivity.this.webView.canGoBack()) {
                    IicyActivity.this.webView.goBack();
                } else {
                    IicyActivity.this.finish();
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
        this.setupWebView();
    }

    public void setupWebView() {
        String url = this.getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings websetting = this.webView.getSettings();
        websetting.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                IicyActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    IicyActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (IicyActivity.this.progressBar.getVisibility() == View.GONE) {
                        IicyActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }

                    IicyActivity.this.progressBar.setProgress(newProgress);
                }

            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                IicyActivity.this.titleView.postDelayed(() -> updateTitle(view), 500L);
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    IicyActivity.this.titleView.setText(view.getTitle());
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        IicyActivity.this.startActivity(intent);
                    } catch (Exception ignored) {
                        Toast.makeText(IicyActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }

                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        this.webView.destroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
