/*
 * Shows one web page full screen under a tappable title row and a horizontal progress bar. The
 * address comes from the launching Intent's "url" extra and the first title from "tpl_name".
 * onCreate builds the views through initViews, which ends by calling setupWebView, so titleView,
 * progressBar and webView are all assigned before any web callback can touch them. The title tap
 * and the Back key share one rule: step back in the WebView history while there is any, otherwise
 * leave or defer to default handling. Links ending in ".apk" go to another app through a VIEW
 * intent, and onCreate also runs helpers that measure external storage and format byte counts.
 */
package com.norlano.hbf;

import android.annotation.SuppressLint;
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

public class WzndnoActivity extends Activity {

    public ProgressBar progressBar;
    public TextView titleView;
    public WebView webView;
    public String tplName;

    /**
     * Expects titleView to exist already, as onCreate creates it; that view becomes the top row of
     * the page built here.
     */
    public void initViews() {
        tplName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(tplName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view first detaches titleView from the content frame where
        // onCreate put it; adding it to page while it still had that parent would throw
        // IllegalStateException.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT, so the title spans the width at its text height
        // and the WebView added below takes the remaining height.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Runs last because the callbacks it installs use webView, titleView and progressBar.
        setupWebView();
    }

    public final void logDecimalSize() {
        final DecimalFormat df = new DecimalFormat("#.00");
        // "#.00" keeps exactly two decimals: 123213 / 1024 = 120.325... gives "120.33KB".
        String ds = df.format(123213L / 1024.0d) + "KB";
    }

    public final void checkStorageDir() {
        final String slash = File.separator;
        final String childDir = "eyepetizers";
        final String storagePath = Environment.getExternalStorageDirectory().getPath();
        // Joins the external storage root and the child folder with the platform separator.
        final String dirPath = storagePath + slash + childDir;
        final File file = new File(dirPath);
        final boolean exists = file.exists();
        try {
            final long size = 12313L;
            // 12313 bytes is at least 1024 and below 1048576, so it formats as 12313 / 1024 =
            // 12.02..., giving "12.02KB".
            String readableSize = formetFileSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void logStorageUsage() {
        final String state = Environment.getExternalStorageState();
        // StatFs is only built while storage is mounted; any other state skips the measurement.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            final File path = Environment.getExternalStorageDirectory();
            final StatFs stat = new StatFs(path.getPath());
            final long blockSize = stat.getBlockSize();
            final long availableBlocks = stat.getAvailableBlocks();
            // Used bytes = (total - available) blocks * block size
            final long sdMemory = (stat.getBlockCount() - availableBlocks) * blockSize;
            // getBlockCount() is an int, but availableBlocks and blockSize are long, so the
            // product is computed in long. For example, 1000 total blocks with 400 available and
            // 4096-byte blocks give 2457600 bytes, which Formatter renders with a locale-aware
            // unit.
            final String externalTotal = Formatter.formatFileSize(WzndnoActivity.this, sdMemory);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void setupWebView() {
        String urlString = getIntent().getStringExtra("url");
        this.webView.loadUrl(urlString);
        WebSettings settings = this.webView.getSettings();
        // JavaScript must be on for the setKeyBoardHeight call made when the soft keyboard
        // changes.
        settings.setJavaScriptEnabled(true);
        // Registered against this activity and removed through the window in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {


            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", (n) -> {
                });
            }
        });
        // Every load fetches from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the bar once a load reaches 100; the next load below 100 shows it again
                // before setting the value.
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
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits 500 ms before reading the page title; an empty title leaves the current
                // text, such as tplName, in place.
                titleView.postDelayed(() -> updateTitle(view), 500L);
            }

            // Returns true on every path, so the WebView never loads a link by itself; ordinary
            // URLs are loaded explicitly into this same view. The suffix check is exact and
            // case-sensitive, so "a.APK" or "a.apk?x=1" stays in the WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri apkUri = Uri.parse(url);
                        intent.setData(apkUri);
                        // If no app can handle the URI, startActivity throws and the catch shows a
                        // short toast instead.
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(WzndnoActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Picks the largest unit the size reaches, stepping by 1024, and keeps two decimals: 512 gives
     * "512.00B", 1536 gives "1.50KB", 1048576 gives "1.00MB". Negative sizes fall into the byte
     * branch.
     */
    public String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        if (fileS == 0) {
            // Zero is special-cased because "#.00" would render it as ".00", giving ".00B".
            return "0B";
        } else {
            if (fileS < 1024L) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1048576L) {
                fileSizeString = df.format((double) fileS / 1024.0) + "KB";
            } else if (fileS < 1073741824L) {
                fileSizeString = df.format((double) fileS / 1048576.0) + "MB";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824.0) + "GB";
            }
        }
        return fileSizeString;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        // A first content view, so titleView has a parent; initViews replaces it with the full
        // layout.
        setContentView(this.titleView);
        this.initViews();

        logStorageUsage();

        logDecimalSize();

        checkStorageDir();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        // Releases the WebView; it must not be used after this.
        this.webView.destroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back only when there is history to return to; otherwise the default handling
        // applies, which normally finishes the activity.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
