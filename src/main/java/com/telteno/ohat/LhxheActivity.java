/*
 * Shows a web page passed in by Intent inside a WebView, under a tappable title bar and a
 * horizontal progress bar, all built in code. onCreate creates titleView before initViews builds
 * the layout and calls setupWebView. setupWebView loads the "url" extra and installs handlers for
 * progress, page title, link routing and keyboard height. The back key and title taps step back
 * through page history and finish the activity when none is left. onCreate then runs two byte
 * reads of a File and an empty method.
 */
package com.telteno.ohat;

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

public class LhxheActivity extends Activity {
    /**
     * Read once when the class loads; readFileStream branches on whether it ends in a newline.
     */
    public static final String lineSeparator = System.getProperty("line.separator");
    public ProgressBar progressBar;
    public String templateName;
    public TextView titleView;
    public WebView webView;

    /**
     * Needs titleView to be set already; onCreate creates it before calling here. The title starts
     * as the "tpl_name" extra.
     */
    public void initViews() {
        Intent intent = getIntent();
        this.templateName = intent.getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LhxheActivity.this.webView.canGoBack()) {
                    LhxheActivity.this.webView.goBack();
                } else {
                    LhxheActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT, so the WebView takes the remaining height below
        // the title and progress bar.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Reads the file in 1024-byte chunks until end of stream, visiting each byte of each chunk,
     * and both branches run the same loop. An IOException from opening or reading is printed, and
     * the stream is closed in finally if it was opened.
     */
    public final void readFileStream() {
        File file = new File("");
        InputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] bArr = new byte[1024];
            if (lineSeparator.endsWith("\n")) {
                while (true) {
                    int read = bufferedInputStream.read(bArr, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    for (int i = 0; i < read; i++) {
                        byte b = bArr[i];
                    }
                }
            } else {
                while (true) {
                    int read2 = bufferedInputStream.read(bArr, 0, 1024);
                    if (read2 == -1) {
                        break;
                    }
                    for (int i2 = 0; i2 < read2; i2++) {
                        byte b2 = bArr[i2];
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes one read of up to 24 bytes and copies the bytes actually returned into an array of
     * exactly that length, so a 10-byte result gives a 10-element array. -1 at end of stream skips
     * the copy. Errors are printed, and the stream is closed in finally.
     */
    public final void readFileHeader() {
        File file = new File("");
        InputStream bufferedInputStream = null;
        try {
            byte[] bArr = new byte[24];
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            int read = bufferedInputStream.read(bArr);
            if (-1 != read) {
                System.arraycopy(bArr, 0, new byte[read], 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setupWebView() {
        String stringExtra = getIntent().getStringExtra("url");
        this.webView.loadUrl(stringExtra);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Passes each soft-keyboard height change to the page's setKeyBoardHeight function,
        // ignoring the result; onDestroy unregisters it.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                LhxheActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", value -> {
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // 8 is View.GONE and 0 View.VISIBLE: the bar hides at 100 and reappears for any
                // later progress below that.
                if (i == 100) {
                    LhxheActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (LhxheActivity.this.progressBar.getVisibility() == 8) {
                    LhxheActivity.this.progressBar.setVisibility(0);
                }
                LhxheActivity.this.progressBar.setProgress(i);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void showPageTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    LhxheActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                // Waits 500 ms after load finishes, then replaces the "tpl_name" title only if the
                // page reports a non-empty one.
                LhxheActivity.this.titleView.postDelayed(() -> showPageTitle(webView), 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // Always returns true, so every navigation is handled here. ".apk" links go to an
                // ACTION_VIEW intent, with a toast if starting it throws; all others load in this
                // same WebView.
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        LhxheActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(LhxheActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        // Run after the views exist; each read catches its own IOException, so neither stops
        // onCreate.
        readFileHeader();
        placeholder();
        readFileStream();
    }

    public final void placeholder() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the keyboard listener before the WebView it calls into is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK: back walks WebView history before leaving the activity.
        if (i == 4 && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }
}
