/*
 * Hosts a single web page full-screen, with a title bar, a load-progress bar, and ".apk" links
 * passed to the system as VIEW intents. onCreate builds the layout and starts loading the intent's
 * "url" extra, then reads a file twice. The first pass, readFileHeader, takes up to its first 24
 * bytes in one read. The second, scanFileBytes, streams the whole file in 1024-byte chunks.
 */
package com.welnelio.bgpdbmnufk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class XdvcyActivity extends Activity {
    /**
     * Text from the "tpl_name" intent extra, shown until the page supplies its own title.
     */
    public String templateName;
    /**
     * Built in initViews and destroyed in onDestroy; initViews must run before other uses.
     */
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;

    /**
     * Platform line separator; scanFileBytes picks its loop by whether it ends in "\n".
     */
    public final static String lineSeparator = System.getProperty("line.separator");

    /**
     * Calling setContentView(page) before adding titleView detaches it from the content frame set
     * in onCreate, so it can join the new layout.
     */
    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);

        this.titleView.setOnClickListener(new View.OnClickListener() {          //  设置点击监听
            @Override
            public void onClick(View v) {
                if (XdvcyActivity.this.webView.canGoBack()) {   // 判断当前WebView是否可以后退
                    XdvcyActivity.this.webView.goBack();
                } else {
                    XdvcyActivity.this.finish();
                }

            }
        });

        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT: the title has full width at natural height, and
        // the WebView takes the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        this.setupWebView();
    }

    /**
     * Reads until read returns -1. Each pass fills up to 1024 bytes, and only the first len are
     * valid, since a read may return fewer than requested. An open or read failure is printed, and
     * the stream is closed in finally either way.
     */
    public final void scanFileBytes() {
        String path = "";
        File file = new File(path);
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int len = -1;
            byte[] buffer = new byte[1024];

            if (lineSeparator.endsWith("\n")) {
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    // Stops at len, not 1024, so bytes left over from a longer earlier chunk are
                    // not visited again.
                    for (int i = 0; i < len; ++i) {
                        byte b = buffer[i];
                    }
                }
            } else {
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    for (int i = 0; i < len; ++i) {
                        byte b = buffer[i];
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes a single read of at most 24 bytes, which may return fewer even when the file is
     * longer. Copying exactly len bytes leaves out the unfilled zero tail. An empty file returns
     * -1, and nothing is copied.
     */
    public final void readFileHeader() {
        String path = "";
        File file = new File(path);
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));

            int len = -1;
            byte[] buffer = new byte[24];
            len = in.read(buffer);
            if (len != -1) {
                byte[] b = new byte[len];
                System.arraycopy(buffer, 0, b, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // in is non-null only when the open succeeded, so close is skipped when opening
            // failed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void placeholder() {

    }

    /**
     * Starts loading the "url" extra and sets up JavaScript, keyboard-height reporting, no
     * caching, and the progress and link handlers.
     */
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);           //  加载
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);     //  支持运行js
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Forwards each soft-keyboard height change to the page's setKeyBoardHeight
                // function; the page must define it.
                XdvcyActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", s -> {
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);   // 不启用缓存

        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int nowProgress) {
                super.onProgressChanged(view, nowProgress);
                // At 100 the bar hides; lower values reshow and update it, so later navigations
                // display progress again.
                if (nowProgress == 100) {
                    XdvcyActivity.this.progressBar.setVisibility(View.GONE);   // 页面加载完，隐藏 ProgressBar
                } else {
                    if (XdvcyActivity.this.progressBar.getVisibility() == View.GONE) {
                        XdvcyActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }
                    XdvcyActivity.this.progressBar.setProgress(nowProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void showTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    XdvcyActivity.this.titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits 500 ms after the load finishes, then shows the page title on the UI
                // thread; an empty title keeps the current text.
                XdvcyActivity.this.titleView.postDelayed(() -> {
                    showTitle(view);
                }, 500);

            }

            // Returning true keeps navigation in this handler. Ordinary URLs are loaded
            // explicitly, and a case-sensitive ".apk" ending opens a VIEW intent instead; a toast
            // reports when nothing can handle it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        XdvcyActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(XdvcyActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        this.setContentView(this.titleView);
        // The file reads run after the views exist and the page load has begun, all on the UI
        // thread.
        this.initViews();
        this.readFileHeader();
        this.placeholder();
        this.scanFileBytes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the keyboard listener before the WebView it targets is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous web page while one exists; otherwise the default back handling
        // applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {   // 返回键
            this.webView.goBack();   //  网页回退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
