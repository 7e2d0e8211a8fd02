/*
 * Shows a web page in a full-screen WebView under a tappable title and a progress bar, with the
 * URL and the first title taken from the launching Intent's "url" and "tpl_name" extras. onCreate
 * creates titleView, then initViews builds the layout and calls setupWebView, which wires up
 * keyboard-height reporting, progress, title updates and handing off ".apk" links. The back key
 * and title taps step back through WebView history before the activity finishes. After that,
 * onCreate computes the space used on external storage and formats two sample sizes, one of them
 * through formetFileSize, which turns a byte count into a B, KB, MB or GB string with two
 * decimals.
 */
package com.ellalia.esazsq;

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

public class FjsokngActivity extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    public String templateName;

    /**
     * Needs titleView from onCreate. setContentView(page) replaces the content that held titleView
     * alone, and titleView then becomes the first child of page.
     */
    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        // A tap on the title goes one step back in WebView history, or finishes the activity if
        // there is none.
        this.titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (FjsokngActivity.this.webView.canGoBack()) {
                    FjsokngActivity.this.webView.goBack();
                } else {
                    FjsokngActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the WebView fills the space below the
        // title and the bar.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * 123213 / 1024 is about 120.325, which the "#.00" pattern rounds to "120.33".
     */
    public final void showSampleSize() {
        new DecimalFormat("#.00").format(123213.0d / 1024.0d);
    }

    public final void logFileSize() {
        // Names a directory directly under the external storage root; exists() only checks for it
        // and creates nothing.
        File senkDirectory = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "eyepetizers");
        senkDirectory.exists();
        try {
            // 12313 is under 1048576, so it takes the KB branch: 12313 / 1024 is about 12.024,
            // formatted as "12.02KB".
            formetFileSize(12313L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Passes each soft-keyboard height to the page's global setKeyBoardHeight function and
        // ignores the result; onDestroy unregisters this listener.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int keyboardHeight) {
                FjsokngActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + keyboardHeight + ")", new ValueCallback<String>() {
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            // Hides the bar at 100 and makes it visible again for any lower value reported by a
            // later load.
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    FjsokngActivity.this.progressBar.setVisibility(View.GONE);
                    return;
                }
                if (FjsokngActivity.this.progressBar.getVisibility() == View.GONE) {
                    FjsokngActivity.this.progressBar.setVisibility(View.VISIBLE);
                }
                FjsokngActivity.this.progressBar.setProgress(newProgress);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    FjsokngActivity.this.titleView.setText(view.getTitle());
                }
            }

            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Updates the title from the page 500 ms after loading finishes, and only if the
                // page title is non-empty.
                FjsokngActivity.this.titleView.postDelayed(new Runnable() {
                    public void run() {
                        updateTitle(view);
                    }
                }, 500);
            }

            // Always returns true. Other URLs are loaded into this WebView, and those ending
            // exactly in ".apk" (case-sensitive, whole string) go to an app that handles
            // ACTION_VIEW.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        FjsokngActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        // Shown when no app accepts the link or launching it fails.
                        Toast.makeText(FjsokngActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Picks the largest unit whose threshold the size reaches, in powers of 1024: 1024 for KB,
     * 1048576 for MB and 1073741824 for GB. For example, 512 gives "512.00B", 1536 gives "1.50KB"
     * and 3221225472 gives "3.00GB". Negative sizes fall into the byte branch.
     */
    public String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        // Zero is handled separately because the "#.00" pattern has no required integer digit and
        // would print it as ".00".
        if (fileS == 0) {
            return "0B";
        }
        if (fileS < 1024) {
            return df.format(((double) fileS)) + "B";
        }
        if (fileS < 1048576) {
            return df.format(((double) fileS) / 1024.0d) + "KB";
        }
        if (fileS < 1073741824) {
            return df.format(((double) fileS) / 1048576.0d) + "MB";
        }
        // 1.073741824E9 is 1024 cubed. There is no larger unit, so 2^40 bytes gives "1024.00GB".
        return df.format(((double) fileS) / 1.073741824E9d) + "GB";
    }

    /**
     * Used space is (total blocks minus blocks available to the app) times block size. The
     * subtraction happens in int and only the product is widened to long, so multi-gigabyte totals
     * don't wrap around.
     */
    public final void showStorageUsage() {
        String state = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED, meaning storage that can be read
        // and written; in any other state nothing is computed.
        if (state.equals("mounted")) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            Formatter.formatFileSize(this, (((long) (sf.getBlockCount() - sf.getAvailableBlocks())) * ((long) sf.getBlockSize())));
        }
    }

    /**
     * titleView has to exist before initViews uses it. The storage and size calls run on the main
     * thread after the layout is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.titleView = new TextView(this));
        initViews();
        showStorageUsage();
        showSampleSize();
        logFileSize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    /**
     * Back steps through WebView history and reaches the default handling, which finishes the
     * activity, only when there is no page to go back to.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
