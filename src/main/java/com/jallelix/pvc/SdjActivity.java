/*
 * Shows one web page in a full-screen WebView, taking the page address from the "url" intent extra
 * and the first title text from "tpl_name". onCreate builds a vertical layout of a title bar, a
 * horizontal progress bar and the WebView. configureWebView then wires up JavaScript,
 * keyboard-height forwarding, progress display, page-title updates and link handling. The title
 * tap and the back key both step back through the page history before closing the activity. After
 * the views are set up, onCreate runs the two file-reading helpers in turn; onDestroy removes the
 * keyboard listener and destroys the WebView.
 */
package com.jallelix.pvc;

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

public class SdjActivity extends Activity {
    /**
     * Platform line separator; readFileFully picks one of its two read loops by whether this ends
     * with "\n".
     */
    public static final String lineSeparator = System.getProperty("line.separator");
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    /**
     * Shown as the title until a loaded page reports a non-empty title of its own.
     */
    public String templateName;

    /**
     * Needs titleView to be created already, because it calls setText on it here; it also replaces
     * the content view that onCreate set.
     */
    public void setupViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        // The title acts as a back button: one history step while one exists, otherwise the
        // activity closes.
        this.titleView.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (SdjActivity.this.webView.canGoBack()) {
                    SdjActivity.this.webView.goBack();
                } else {
                    SdjActivity.this.finish();
                }
            }
        });
        // The horizontal style is what lets setProgress values from 0 to 100 fill a bar.
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title spans the width at its text
        // height, and the WebView below takes the rest.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Runs last because the listeners it installs use webView, progressBar and titleView, all
        // assigned above.
        configureWebView();
    }

    public final void reserved() {
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and visits each byte read; the stream is
     * closed on normal end, on IOException and on any other Throwable.
     */
    public final void readFileFully() {
        File file = new File("");
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024];
            if (lineSeparator.endsWith("\n")) {
                while (true) {
                    int length = inputStream.read(buffer, 0, buffer.length);
                    if (length == -1) {
                        break;
                    }
                    // Only the first length bytes are valid, since the final chunk can be shorter
                    // than the buffer.
                    for (int i = 0; i < length; i++) {
                        byte b = buffer[i];
                    }
                }
            } else {
                while (true) {
                    int length2 = inputStream.read(buffer, 0, buffer.length);
                    if (length2 == -1) {
                        break;
                    }
                    for (int i2 = 0; i2 < length2; i2++) {
                        byte b2 = buffer[i2];
                    }
                }
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Makes a single read of at most 24 bytes, and one read may return fewer than that.
     */
    public final void readFileHeader() {
        File file = new File("");
        InputStream inputStream = null;
        try {
            byte[] buffer = new byte[24];
            byte[] buffer1;
            inputStream = new BufferedInputStream(new FileInputStream(file));
            int length = inputStream.read(buffer);
            if (length != -1) {
                // The copy is sized to the count actually read: a 10-byte read gives a 10-byte
                // array, not 24.
                buffer1 = new byte[length];
                System.arraycopy(buffer, 0, buffer1, 0, buffer1.length);
            }
            try {
                inputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            throw th;
        }
    }

    public void configureWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Sends each soft-keyboard height change to the page as a call to setKeyBoardHeight, which
        // the page must define; the callback ignores the script result.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {

            @Override // com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener
            public void onSoftInputChanged(int height) {
                SdjActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", s -> {
                });
            }
        });
        // LOAD_NO_CACHE makes every load go to the network rather than the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {

            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // At 100 the bar is hidden (8 is View.GONE); any lower value shows it again (0 is
                // VISIBLE), so a new navigation after a finished one brings the bar back.
                if (newProgress == 100) {
                    SdjActivity.this.progressBar.setVisibility(8);
                } else {
                    if (SdjActivity.this.progressBar.getVisibility() == 8) {
                        SdjActivity.this.progressBar.setVisibility(0);
                    }
                    SdjActivity.this.progressBar.setProgress(newProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {

            // A null or empty page title leaves the current title text in place.
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    SdjActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The title is read 500 ms after the page finishes, and posting on titleView keeps
                // the update on the UI thread.
                SdjActivity.this.titleView.postDelayed(() -> updateTitle(webView), 500);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (!url.endsWith(".apk")) {
                    webView.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        SdjActivity.this.startActivity(intent);
                    } catch (Exception ignored) {
                        // Any exception from building or starting the intent, such as no app
                        // handling the link, only shows a short "cannot open download link"
                        // message.
                        Toast.makeText(SdjActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        // A temporary content view; setupViews puts titleView into its own layout.
        setContentView(this.titleView);
        setupViews();
        readFileHeader();
        reserved();
        readFileFully();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
