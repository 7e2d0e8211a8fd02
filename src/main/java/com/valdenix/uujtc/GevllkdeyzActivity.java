/*
 * Shows one web page in a WebView, taking the URL from the launching Intent's "url" extra and the
 * starting title from "tpl_name". onCreate builds a vertical layout of title, horizontal progress
 * bar and WebView. It then sets up JavaScript, no cache, keyboard-height forwarding, progress and
 * title tracking, and hands .apk links to an ACTION_VIEW intent. After that it works out
 * external-storage usage and turns byte counts into B/KB/MB/GB text with formetFileSize. Back and
 * title taps step back through WebView history before finishing; onDestroy releases the keyboard
 * listener and the WebView.
 */
package com.valdenix.uujtc;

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

public class GevllkdeyzActivity extends Activity {
    public ProgressBar progressBar;
    public String templateName;
    public TextView titleView;
    public WebView webView;

    /**
     * Precondition: titleView must be set first, as onCreate does. setContentView(page) comes
     * before page.addView(titleView) so that titleView is no longer attached to the old content
     * frame when it is added.
     */
    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            // A tap on the title goes back one WebView page, or finishes the activity when there
            // is no history.
            @Override
            public void onClick(View v) {
                if (GevllkdeyzActivity.this.webView.canGoBack()) {
                    GevllkdeyzActivity.this.webView.goBack();
                } else {
                    GevllkdeyzActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        // -1 is MATCH_PARENT, so the WebView takes the full width and the height left under the
        // title and progress bar.
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void showSizeInfo() {
        // 123213 / 1024 = 120.325..., which "#.00" formats as "120.33KB".
        double postSize = 123213.0d / 1024.0d;
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = df.format(postSize) + "KB";
    }

    public final void checkStorageDir() {
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        // Builds the path of the "eyepetizers" folder at the root of external storage.
        String filePath = rootPath + File.separator + "eyepetizers";
        File fileDir = new File(filePath);
        if (!fileDir.exists()) {
        }
        try {
            // For 12313 bytes this gives 12313 / 1024 = 12.02..., so "12.02KB". Any exception is
            // caught and printed.
            formetFileSize(12313L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Formats the used space of external storage; the result is not used
    public final void logStorageUsage() {
        String state = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED; when storage is in any other state,
        // nothing is measured.
        if (state.equals("mounted")) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long blockCount = stat.getBlockCount();
            long availableCount = stat.getAvailableBlocks();
            // Used bytes are (total blocks − available blocks) × block size, worked out in long.
            // For example, 4096-byte blocks, 1,000,000 total and 250,000 available give
            // 3,072,000,000 bytes, which Formatter shows in locale-dependent units.
            String storageInfo = Formatter.formatFileSize(this, (blockCount - availableCount) * blockSize);
        }
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        // The page starts loading from the "url" extra, and the settings below are applied right
        // after.
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pass the soft keyboard height on to the page
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Sends each change in keyboard height to the page's setKeyBoardHeight function.
                // The value returned by the script is ignored.
                GevllkdeyzActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden (8, GONE) at 100 and shown again (0, VISIBLE) when a later
                // load reports progress below 100.
                if (newProgress == 100) {
                    GevllkdeyzActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (GevllkdeyzActivity.this.progressBar.getVisibility() == 8) {
                    GevllkdeyzActivity.this.progressBar.setVisibility(0);
                }
                GevllkdeyzActivity.this.progressBar.setProgress(newProgress);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    GevllkdeyzActivity.this.titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url2) {
                super.onPageFinished(view, url2);
                // The title is read 500 ms after the page finishes; an empty title keeps the
                // current text.
                GevllkdeyzActivity.this.titleView.postDelayed(() -> updateTitle(view), 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                // Links not ending in ".apk" (case-sensitive) load in this WebView; returning true
                // marks them as handled here.
                if (!url2.endsWith(".apk")) {
                    view.loadUrl(url2);
                    return true;
                }
                // Hand .apk links to the system viewer
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url2));
                    GevllkdeyzActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Toast.makeText(GevllkdeyzActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        });
    }

    /**
     * Chooses the unit by powers of 1024 and formats with "#.00". 0 gives "0B", 500 gives
     * "500.00B", 1536 gives "1.50KB", and 1048576 gives "1.00MB". Values under 1 in a unit lose
     * the leading zero, so 0.5 shows as ".50". A negative size falls into the first branch and
     * ends in "B".
     */
    public String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS == 0) {
            return "0B";
        }
        if (fileS < 1024) {
            String fileSizeString = df.format((double) fileS) + "B";
            return fileSizeString;
        } else if (fileS < 1048576) {
            String fileSizeString2 = df.format(fileS / 1024.0d) + "KB";
            return fileSizeString2;
        } else if (fileS < 1073741824) {
            String fileSizeString3 = df.format(fileS / 1048576.0d) + "MB";
            return fileSizeString3;
        } else {
            String fileSizeString4 = df.format(fileS / 1.073741824E9d) + "GB";
            return fileSizeString4;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        // Storage is measured after initViews, so the page load has already started.
        logStorageUsage();
        showSizeInfo();
        checkStorageDir();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the keyboard listener before the WebView is destroyed, so no more heights
        // are sent to it.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through WebView history first; with none left, the default handling finishes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
