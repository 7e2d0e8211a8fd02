/*
 * Hosts a web page in an activity: a title TextView sits above a horizontal progress bar and a
 * WebView that loads the "url" intent extra. Back presses and title taps walk the WebView history
 * before closing. After building the UI, onCreate runs storage helpers. logStorageUsage computes
 * used bytes on mounted external storage, formatFixedSize formats a fixed byte count as KB, and
 * checkStorageDir builds a path under external storage and formats a fixed size through
 * formetFileSize, which chooses B, KB, MB or GB by powers of 1024.
 */
package com.miralor.zunmhsxn;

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

import java.io.File;
import java.text.DecimalFormat;

public class PlgogqdfcActivity extends Activity {

    public String tplName;

    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Must run after onCreate has created titleView, which this method moves into the new layout;
     * it ends by calling configureWebView once every view exists.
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
                    PlgogqdfcActivity.this.finish();
                }
            }
        });

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // page must become the content before titleView is added, because replacing the content
        // detaches titleView from its earlier parent.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        configureWebView();
    }

    public final void formatFixedSize() {
        // "#.00" always prints two decimals: 123213 / 1024.00 = 120.325..., formatted as
        // "120.33KB".
        DecimalFormat df = new DecimalFormat("#.00");
        long size = 123213;
        String filesize = df.format(size / 1024.00) + "KB";
    }

    public final void checkStorageDir() {
        // Builds the folder path by joining the external storage root and "eyepetizers" with the
        // platform separator.
        String storagePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "eyepetizers";

        File file = new File(storagePath);
        file.exists();

        try {
            long size = 12313;
            // formetFileSize(12313) yields "12.02KB", since 12313 / 1024 is about 12.02.
            formetFileSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void logStorageUsage() {
        // StatFs is only built when external storage reports MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            // 创建一个StatFs对象用于获取指定路径内存空间的信息
            StatFs sf = new StatFs(path.getPath());

            long total = sf.getBlockCount();
            long available = sf.getAvailableBlocks();
            long blockSize = sf.getBlockSize();

            // Used space is (total - available) blocks times the block size: with 1000 blocks, 400
            // free and 4096-byte blocks, that is 600 * 4096 = 2457600 bytes, computed in long
            // because total is long.
            Formatter.formatFileSize(this, (total - available) * blockSize);
        }
    }

    public void configureWebView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        webView.loadUrl(url);

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the keyboard callback, which calls the page function
        // setKeyBoardHeight with the new height.
        webSettings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript(
                        "javascript:setKeyBoardHeight(" + height + ")",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
            }
        });
        // 缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Progress 100 hides the bar; a lower value shows it again, so every new navigation brings
        // it back.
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

            /**
             * 获取网页标题并设置
             * 在网页加载完成时调用，此时网页标题不一定正常加载，故有可能需要多执行一次
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms later because it may not be ready when onPageFinished
                // fires; an empty title keeps the previous text.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            // Returning true for every URL keeps all navigation in this client. The case-sensitive
            // suffix test means "x.apk?v=1" still loads in the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 等同于Webview.loadUrl(url),在当前webview中加载url
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    // .apk 链接交给外部应用打开
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // When no app can view the URL, startActivity throws and the catch shows a
                        // toast.
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(PlgogqdfcActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        //防止没有安装的情況
                    }
                }

                return true;
            }
        });

    }

    // Convert file size to KB, MB, GB
    public String formetFileSize(long size) {

        // Round the number to 2 decimal point
        DecimalFormat df = new DecimalFormat("#.00");

        // Create a String to show the final size
        String finalSize;

        // Statement to check if the size is 0 byte
        if (size == 0) {
            // Zero is special-cased because "#.00" would print it as ".00" with no leading digit;
            // the same pattern prints 0.5 as ".50".
            finalSize = "0B";
        }

        // Statement to check in byte range
        else if (size < 1024L) {
            // Values below 1024 stay in bytes, e.g. 512 gives "512.00B"; negative sizes also land
            // here.
            finalSize = df.format((double) size) + "B";
        }

        // Statement to check in KB range
        else if (size < 1024L * 1024L) {
            // Each upper bound is exclusive: 1024 becomes "1.00KB" and 1048576 becomes "1.00MB".
            finalSize = df.format((double) size / (1024L)) + "KB";
        }

        // Statement to check in MB range
        else if (size < 1024L * 1024L * 1024L) {
            finalSize = df.format((double) size / (1024L * 1024L)) + "MB";
        }

        // Statement to check in GB range
        else {
            // Everything from 1073741824 bytes up stays in GB, so no larger unit is produced.
            finalSize = df.format((double) size / (1024L * 1024L * 1024L)) + "GB";
        }

        return finalSize;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = new TextView(this);
        setContentView(titleView);

        initViews();

        logStorageUsage();

        formatFixedSize();

        checkStorageDir();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard listener is removed before the WebView is destroyed, so no late callback
        // reaches a destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    /**
     * Back is consumed only while the WebView has history; otherwise default handling closes the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  //表示按返回键
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }
}
