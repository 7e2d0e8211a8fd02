/*
 * Shows one web page in a WebView, taking the URL from the launching Intent's "url" extra and the
 * starting title from "tpl_name". onCreate builds a vertical layout of title, horizontal progress
 * bar and WebView. It sets up JavaScript, no cache, keyboard-height forwarding, progress and title
 * tracking, and hands .apk links to an ACTION_VIEW intent. It then reads a file's first bytes and
 * then its whole content through buffered streams, closing each stream in a finally block. Back
 * and title taps step back through WebView history before finishing; onDestroy releases the
 * keyboard listener and the WebView.
 */
package com.welratia.hwnh;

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

public class OphActivity extends Activity {
    /**
     * The platform line separator, read once when the class loads; readFileBytes picks its read
     * loop by whether it ends in "\n".
     */
    public static final String lineSeparator = System.getProperty("line.separator");
    public ProgressBar progressBar;
    public String templateName;
    public TextView titleView;
    public WebView webView;

    /**
     * Precondition: titleView is created in onCreate before this runs. setContentView(page)
     * detaches it from the old content frame so that page.addView can take it.
     */
    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OphActivity.this.webView.canGoBack()) {
                    OphActivity.this.webView.goBack();
                } else {
                    OphActivity.this.finish();
                }
            }
        });
        // The horizontal style draws setProgress values from 0 to 100 as a bar.
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Runs last because its callbacks use progressBar and titleView.
        setupWebView();
    }

    public final void prepare() {
    }

    // Reads the file in 1 KB chunks; the bytes are not used
    public final void readFileBytes() {
        File logFile = new File("");
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(logFile));
            byte[] buffer = new byte[1024];
            if (lineSeparator.endsWith("\n")) {
                while (true) {
                    // Each read returns up to 1024 bytes, fewer for the last chunk, and -1 at end
                    // of stream, which ends the loop.
                    int readLength = inputStream.read(buffer, 0, buffer.length);
                    if (readLength == -1) {
                        break;
                    }
                    for (int i = 0; i < readLength; i++) {
                    }
                }
            } else {
                while (true) {
                    int readLength = inputStream.read(buffer, 0, buffer.length);
                    if (readLength == -1) {
                        break;
                    }
                    for (int i = 0; i < readLength; i++) {
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The null check covers the case where opening failed, when there is no stream to
            // close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Reads up to the first 24 bytes of the file; the copy is not used
    public final void readFileHeader() {
        File logFile = new File("");
        InputStream inputStream = null;
        try {
            byte[] readContent = new byte[24];
            inputStream = new BufferedInputStream(new FileInputStream(logFile));
            // One read returns at most 24 bytes and may return fewer, or -1 for an empty file.
            int readLength = inputStream.read(readContent);
            if (readLength != -1) {
                // Only readLength bytes are copied, so for a 10-byte file the copy has 10 bytes,
                // not 24 with trailing zeros.
                byte[] bytes = new byte[readLength];
                System.arraycopy(readContent, 0, bytes, 0, readLength);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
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
                OphActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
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
                    OphActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (OphActivity.this.progressBar.getVisibility() == 8) {
                    OphActivity.this.progressBar.setVisibility(0);
                }
                OphActivity.this.progressBar.setProgress(newProgress);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    OphActivity.this.titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url2) {
                super.onPageFinished(view, url2);
                // The title is read 500 ms after the page finishes; an empty title keeps the
                // current text.
                OphActivity.this.titleView.postDelayed(() -> updateTitle(view), 500L);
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
                    OphActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Toast.makeText(OphActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        // The file reads run on the main thread after initViews, so the page load has already
        // started.
        readFileHeader();
        prepare();
        readFileBytes();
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
