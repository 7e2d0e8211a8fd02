/*
 * Shows one full-screen WebView page whose address and first title come from the Intent's "url"
 * and "tpl_name" extras. onCreate builds the title view, then initViews lays out title, progress
 * bar and WebView vertically and calls setupWebView to set up JavaScript, the keyboard-height
 * bridge, progress display, delayed title updates and link routing. A title tap and the Back key
 * both go back through WebView history before leaving the activity. Storage helpers then run once,
 * measuring used external storage and formatting byte counts into B/KB/MB/GB strings.
 */
package com.weldavik.sizes;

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

public class WeldaVikActivity extends Activity {
    /**
     * Created in initViews; the callbacks, onKeyDown and onDestroy all dereference it, so it must
     * exist before any of them run.
     */
    public WebView webView;
    /**
     * onCreate assigns this before initViews, which sets its text and adds it to the vertical
     * page.
     */
    public TextView titleView;
    public ProgressBar progressBar;
    public String tplName;

    public void initViews() {
        Intent intent = getIntent();
        this.tplName = intent.getStringExtra("tpl_name");
        this.webView = new WebView(this);
        // The template name stays visible until a loaded page reports a non-empty title.
        this.titleView.setText(this.tplName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (WeldaVikActivity.this.webView.canGoBack()) {
                    WeldaVikActivity.this.webView.goBack();
                } else {
                    WeldaVikActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // setContentView clears the old content frame, which frees titleView from its parent;
        // page.addView(titleView) must come after this, or it throws IllegalStateException.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        // -1 is MATCH_PARENT, so the WebView takes the space left below the title and progress
        // bar.
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void showFormattedSize() {
        // Worked value: 123213 / 1024 = 120.325..., formatted by "#.00" as "120.33KB".
        long size = 123213;
        String result = new DecimalFormat("#.00").format(((double) size) / (((double) 1024))) + "KB";
    }

    public final void checkCacheDir() {
        String str = Environment.getExternalStorageDirectory().getPath() + File.separator + "eyepetizers";
        new File(str).exists();
        try {
            // 12313 is in the KB range: 12313 / 1024 = 12.02..., so the result is "12.02KB".
            formetFileSize(12313);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showStorageUsage() {
        String state = Environment.getExternalStorageState();
        // Statistics are read only when the state is "mounted", the value of
        // Environment.MEDIA_MOUNTED.
        if (state.equals("mounted")) {
            File file = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(file.getPath());

            int blockSize = sf.getBlockSize();
            int blockCount = sf.getBlockCount();
            int availCount = sf.getAvailableBlocks();

            // The cast to long happens before multiplying, so block size × used blocks cannot
            // wrap: 4096 × (1,000,000 − 400,000) = 2,457,600,000, more than an int holds.
            long total = (long) blockSize * (blockCount - availCount);
            Formatter.formatFileSize(WeldaVikActivity.this, total);
        }
    }

    public void setupWebView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings setting = this.webView.getSettings();
        setting.setJavaScriptEnabled(true);
        // Passes the soft keyboard height on to the page
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                // The page must define a global setKeyBoardHeight; it receives the height
                // KeyboardUtils reports, and its return value is dropped.
                WeldaVikActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", value -> { });
            }
        });
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // At 100 the bar becomes GONE (8); any lower value makes it VISIBLE (0) again and
                // updates it.
                if (i == 100) {
                    WeldaVikActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (WeldaVikActivity.this.progressBar.getVisibility() == 8) {
                    WeldaVikActivity.this.progressBar.setVisibility(0);
                }
                WeldaVikActivity.this.progressBar.setProgress(i);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    WeldaVikActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                // The title is read 500 ms after load on the UI thread, so titles set just after
                // load still show; empty titles keep the current text.
                WeldaVikActivity.this.titleView.postDelayed(() -> updateTitle(webView), 500L);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // Case-sensitive match: only links ending exactly in ".apk" are sent out as a VIEW
                // intent, and the rest load in this WebView.
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                } else {
                    // .apk links are handed to an external app
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        WeldaVikActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        // A failure to start the intent, such as no matching app, shows a short
                        // toast instead of crashing.
                        Toast.makeText(WeldaVikActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                // Always true, so the WebView never navigates on its own; the loadUrl call above
                // performs ordinary navigation.
                return true;
            }
        });
    }

    /**
     * Thresholds are 1024-based: 1048576 gives "1.00MB", 1073741824 gives "1.00GB", and 500 gives
     * "500.00B". Zero short-circuits to "0B", and negatives land in the bytes branch, e.g. -5
     * gives "-5.00B".
     */
    public String formetFileSize(long fileS) { // 将文件大小转换为文件大小和单位，保留两位小数
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        // titleView must exist before initViews; this temporary content view is replaced there.
        setContentView(this.titleView);
        initViews();
        showStorageUsage();
        showFormattedSize();
        checkCacheDir();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Unregistering by window removes the soft-input listener added in setupWebView before the
        // WebView is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back with history goes back and is consumed; otherwise default handling applies, which
        // finishes the activity on Back.
        if (i != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(i, keyEvent);
        }
        this.webView.goBack();
        return true;
    }
}
