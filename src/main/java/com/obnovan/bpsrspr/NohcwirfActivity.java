/*
 * Hosts a web page in an activity: a title TextView sits above a horizontal progress bar and a
 * WebView that loads the "url" intent extra. The title switches to the page title after each load,
 * and back presses and title taps walk the WebView history before closing. After the UI is built,
 * onCreate runs readHeader, which copies a file's first bytes, then reserveHook, then scanFile,
 * which streams a file in fixed chunks. Both file methods catch and print their IOExceptions, so
 * nothing propagates to onCreate.
 */
package com.obnovan.bpsrspr;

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

public class NohcwirfActivity extends Activity {

    public String tplName;
    /**
     * Read once when the class loads; scanFile uses it only to choose a branch.
     */
    public static final String lineSeparator =
            System.getProperty("line.separator");

    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Requires titleView from onCreate; the layout is assembled before configureWebView, which
     * uses webView and progressBar.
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
                    NohcwirfActivity.this.finish();
                }
            }
        });

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content detaches titleView, which onCreate had set as the content, so it
        // can be added to page.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: a full-width title above a WebView filling
        // the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        configureWebView();
    }

    /**
     * Opens a file through a BufferedInputStream and reads it in 1024-byte chunks until read
     * returns -1, visiting each byte of every chunk. Open and read errors are caught and printed,
     * and the finally block closes the stream only if it was opened.
     */
    public final void scanFile() {
        String argv = "";
        File file = new File(argv);
        InputStream input = null;

        try {
            input = new BufferedInputStream(new FileInputStream(file));
            int bufferSize = 1024;
            byte buffer[] = new byte[bufferSize];
            int size = 0;
            // Both branches run the same read loop; the separator test only decides which copy
            // runs.
            if (lineSeparator.endsWith("\n")) {
                while (true) {
                    size = input.read(buffer, 0, bufferSize);
                    if(size == -1)
                        break;

                    // Only the first size bytes of buffer come from the latest read, so the loop
                    // stops there rather than at bufferSize.
                    for (int i = 0; i < size; i++) {
                        byte temp = buffer[i];
                    }
                }
            } else {
                while (true) {
                    size = input.read(buffer, 0, bufferSize);
                    if(size == -1)
                        break;

                    for (int i = 0; i < size; i++) {
                        byte temp = buffer[i];
                    }
                }
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Reads up to the first 24 bytes with a single read call and copies exactly the bytes received
     * into an array of that size.
     */
    public final void readHeader() {
        InputStream input = null;
        String argv = "";
        File file = new File(argv);

        try {
            input = new BufferedInputStream(new FileInputStream(file));
            byte[] byteHead = new byte[24];
            int readSize = input.read(byteHead);

            // -1 means no bytes were available, so no array is made; a 10-byte file gives readSize
            // 10 and a 10-byte byteInfo. One read may also return fewer than 24 bytes for a longer
            // file.
            if (readSize != -1) {
                byte[] byteInfo = new byte[readSize];
                System.arraycopy(byteHead, 0, byteInfo, 0, readSize);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Has no body; onCreate calls it between readHeader and scanFile.
     */
    public final void reserveHook() {
    }

    public void configureWebView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        webView.loadUrl(url);

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the keyboard listener below, which calls the page
        // function setKeyBoardHeight with each new height.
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
        // Progress 100 hides the bar; any lower value makes it visible again, so each navigation
        // shows it anew.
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
                // Waits 500 ms after the load because the title may not be set yet; an empty title
                // leaves the current text.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            // Returning true for every URL keeps all navigation in this client. The suffix test is
            // case-sensitive, so "X.APK" loads in the WebView.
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
                        // startActivity throws when no app can view the URL; the catch reports it
                        // with a toast.
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(NohcwirfActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        //防止没有安装的情況
                    }
                }

                return true;
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // titleView must exist before initViews, which sets its text and moves it into the layout.
        titleView = new TextView(this);

        setContentView(titleView);

        initViews();

        readHeader();

        reserveHook();

        scanFile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before destroying the WebView stops keyboard callbacks from reaching a
        // destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    /**
     * Back is consumed only while the WebView has history; otherwise the default handling closes
     * the activity.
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
