/*
 * Shows a web page in a WebView below a tappable title and a progress bar, whose address and first
 * title come from the launching intent. On creation it also works out storage figures: used space
 * on external storage, and readable sizes through formetFileSize and DecimalFormat. onCreate
 * installs titleView, and initViews builds the layout and calls setupWebView. reportUsedStorage,
 * printSampleSize and checkStorageDir then run in that order. The view fields are shared by the
 * WebView callbacks, and onDestroy releases the keyboard listener and the WebView.
 */
package com.norvatix.web;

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
    public TextView titleView;
    public String templateName;
    public ProgressBar progressBar;
    public WebView webView;

    /**
     * Requires titleView from onCreate. Sets the "tpl_name" extra as the first title and makes a
     * title tap go back in the WebView or, with no history, finish the activity.
     */
    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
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
        // The page becomes the content view before titleView is added, which detaches titleView
        // from its earlier parent; adding a view that is still attached throws
        // IllegalStateException.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void printSampleSize() {
        // "#.00" prints exactly two decimals and drops a zero integer part: 123213 / 1024 =
        // 120.325... gives "120.33KB", while 512 bytes would give ".50KB".
        String sampleSize = new DecimalFormat("#.00").format(123213L / 1024.0) + "KB";
    }

    public final void checkStorageDir() {
        // Builds the path of an "eyepetizers" folder at the root of shared external storage.
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "eyepetizers";
        File file = new File(path);
        if (!file.exists()) {
        }
        try {
            // 12313 bytes lies in the KB range: 12313 / 1024 = 12.02..., so formetFileSize yields
            // "12.02KB".
            formetFileSize(12313L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void reportUsedStorage() {
        String status = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so StatFs is queried only when
        // external storage is mounted read-write.
        if (status.equals("mounted")) {
            File sdcardPath = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdcardPath.getPath());
            // Used bytes = (total blocks − available blocks) × block size. The int difference is
            // widened to long before multiplying, so the product cannot overflow int: 1,000,000
            // used blocks of 4096 bytes is 4,096,000,000, beyond the int range.
            Formatter.formatFileSize(this, (long) (statFs.getBlockCount() - statFs.getAvailableBlocks()) * statFs.getBlockSize());
        }
    }

    /**
     * Loads the "url" extra and enables JavaScript. It then bridges keyboard height changes to the
     * page and turns off the HTTP cache. Finally it installs clients for progress, title refresh
     * and navigation routing.
     */
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override // com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener
            public void onSoftInputChanged(int i) {
                // Each soft-keyboard height change calls the page's global setKeyBoardHeight
                // function, which the page must define; the script result is ignored.
                WeldaVikActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", value -> {});
            }
        });
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (newProgress == 100) {
                    // 8 is View.GONE and 0 is View.VISIBLE: the bar hides at 100% and is shown
                    // again by any lower value on a later load.
                    WeldaVikActivity.this.progressBar.setVisibility(8);
                } else {
                    if (WeldaVikActivity.this.progressBar.getVisibility() == 8) {
                        WeldaVikActivity.this.progressBar.setVisibility(0);
                    }
                    WeldaVikActivity.this.progressBar.setProgress(newProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    WeldaVikActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(final WebView webView, String url2) {
                super.onPageFinished(webView, url2);
                // The title is read 500 ms after the load so a title set by page scripts is picked
                // up, and an empty title keeps the current text.
                WeldaVikActivity.this.titleView.postDelayed(() -> updateTitle(webView), 500L);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                // Every branch returns true, so the WebView itself never loads. Only URLs ending
                // exactly in lowercase ".apk" go to an external viewer, and a failed launch shows
                // a toast.
                if (!url2.endsWith(".apk")) {
                    view.loadUrl(url2);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url2);
                        intent.setData(content_url);
                        WeldaVikActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(WeldaVikActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Picks the unit by powers of 1024: sizes under 1024 stay in B, under 1048576 (1024²) use KB,
     * under 1073741824 (1024³) use MB, and larger ones use GB. Zero returns "0B" directly.
     */
    public String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            return "0B";
        }
        if (fileS < 1024) {
            // Whole byte counts still get two decimals (500 becomes "500.00B"), and negative sizes
            // land here too, so -5 gives "-5.00B".
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS / 1024.0) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS / 1048576.0) + "MB";
        } else {
            // 1.073741824E9 is 1024³ as a double, so 3221225472 bytes gives "3.00GB".
            String fileSizeString2 = df.format(fileS / 1.073741824E9d);
            fileSizeString = fileSizeString2 + "GB";
        }
        return fileSizeString;
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleView is created and shown first because initViews reads it, and the layout built
        // there then replaces this content view.
        setContentView(titleView = new TextView(this));
        initViews();
        // The storage helpers run only after the page setup; none of them touches the views.
        reportUsedStorage();
        printSampleSize();
        checkStorageDir();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the keyboard listener before the WebView is destroyed, so no callback
        // reaches a destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks WebView history while there is any; otherwise, and for any other key, default
        // handling runs, which finishes the activity on Back.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
