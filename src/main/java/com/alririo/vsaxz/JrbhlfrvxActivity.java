package com.alririo.vsaxz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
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

import java.io.File;
import java.text.DecimalFormat;

public class JrbhlfrvxActivity extends Activity {
    public String tplName;
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;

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
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        configureWebView();
    }

    public final void showSizeLabel() {
        long bytes = 123213L;
        long unit = 1024L;
        String str = new DecimalFormat("#.00").format((double) bytes / (double) unit) + "KB";
    }


    public final void checkStorageDir() {
        String absolutePath = Environment.getExternalStorageDirectory().getPath();
        String dirName = "eyepetizers";
        StringBuilder builder = new StringBuilder();
        String entrance = builder.append(absolutePath).append(File.separator).append(dirName).toString();
        File entrancePath = new File(entrance);
        boolean exists = entrancePath.exists();


        try {
            long size = 12313L;
            formetFileSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void readStorageUsage() {
        String externalStorageState = Environment.getExternalStorageState();
        String value = Environment.MEDIA_MOUNTED;
        if (externalStorageState.equals(value)) {
            File file = Environment.getExternalStorageDirectory();
            String path = file.getPath();

            StatFs stat = new StatFs(path);
            long availableBlocks = stat.getAvailableBlocks();
            long blockSize = stat.getBlockSize();
            long blockCount = stat.getBlockCount();
            String usedSize = Formatter.formatFileSize(this, blockCount * blockSize - availableBlocks * blockSize);
        }
    }

    public void configureWebView() {
        String aURL = getIntent().getStringExtra("url");
        WebSettings settings;
        webView.loadUrl(aURL);
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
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
                titleView.postDelayed(() -> updateTitle(view), 500L);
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
                        startActivity(intent);

                        return true;
                    } catch (Exception e) {
                        Toast.makeText(JrbhlfrvxActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return true;
            }

        });


    }

    public String formetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        if (size == 0L) {
            return "0B";
        } else if (size < 1024L) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576L) {
            double sizeInKB = size / 1024.0;
            fileSizeString = df.format(sizeInKB) + "KB";
        } else if (size < 1073741824L) {
            double sizeInMB = size / 1048576.0;
            fileSizeString = df.format(sizeInMB) + "MB";
        } else {
            double sizeInGB = size / 1073741824.0;
            fileSizeString = df.format(sizeInGB) + "GB";
        }

        return fileSizeString;
    }

    @Override
    public void onCreate(@Nullable Bundle aBundle) {

        super.onCreate(aBundle);

        titleView = new TextView(this);
        setContentView(titleView);

        initViews();
        readStorageUsage();
        showSizeLabel();
        checkStorageDir();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        this.webView.goBack();
        return true;
    }

}
