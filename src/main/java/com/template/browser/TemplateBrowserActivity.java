/*
 * Shows one web page full-screen, under a tappable title bar and a horizontal progress bar, using
 * the "url" and "tpl_name" intent extras. onCreate creates the title view first, then initViews
 * builds the layout and calls setupWebView. setupWebView loads the URL, enables JavaScript,
 * registers a soft-keyboard listener and installs the chrome and view clients. Back navigation,
 * from a title tap or the hardware Back key, steps back through the WebView history before it
 * closes the activity. onDestroy unregisters the keyboard listener and destroys the WebView; both
 * file readers print any IOException and close their stream in finally.
 */
package com.template.browser;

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

public class TemplateBrowserActivity extends Activity {

    /**
     * Created in initViews and released in onDestroy; the key handler, the title click and every
     * client callback reach the page through this field.
     */
    public WebView webView;
    /**
     * Created in onCreate before initViews, because initViews calls setText and sets a click
     * listener on it.
     */
    public TextView titleView;
    public ProgressBar progressBar;
    public String templateName;
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public void initViews() {
        // Sets only the starting title; onPageFinished later replaces it with the page's own title
        // when that title is non-empty.
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A title tap acts like Back: it moves one step back in the WebView history when
                // it can, and otherwise closes the activity.
                if (TemplateBrowserActivity.this.webView.canGoBack()) {
                    TemplateBrowserActivity.this.webView.goBack();
                } else {
                    TemplateBrowserActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view first detaches titleView from the frame set in onCreate;
        // adding it to page before this call would fail, since a view cannot have two parents.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the width at its natural
        // height, while the WebView added below fills the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    // Reads the file in 1 KB chunks; the bytes are not used.
    public final void readFileBytes() {
        // Stays null until the stream opens, so finally only closes a stream that was actually
        // created.
        InputStream inputStream = null;
        try {
            File file = new File("");
            inputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024];

            while (true) {
                int byteCount = inputStream.read(buffer, 0, 1024);
                // read returns -1 only at end of stream; any other count, which may be below 1024,
                // bounds the inner loop.
                if (byteCount == -1) {
                    break;
                }
                for (int i = 0; i < byteCount; ) {
                    byte temp = buffer[i];
                    i += 1;
                }
            }
            if (LINE_SEPARATOR.endsWith("\n")) {
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    // Reads up to the first 24 bytes of the file; the copy is not used.
    public final void readHeader() {
        InputStream inputStream = null;
        try {
            File file = new File("");
            byte[] buffer = new byte[24];

            inputStream = new BufferedInputStream(new FileInputStream(file));
            // A single read may return fewer than 24 bytes, so the copy is sized to the count
            // read; a 10-byte file gives a 10-byte array.
            int byteCount = inputStream.read(buffer);
            if (byteCount != -1) {
                byte[] previewData = new byte[byteCount];
                System.arraycopy(buffer, 0, previewData, 0, byteCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");

        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Each change in soft-keyboard height i is passed to the page's setKeyBoardHeight
        // function, for example setKeyBoardHeight(0) when the keyboard closes; the callback
        // discards the returned value.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            public void onSoftInputChanged(int i) {
                TemplateBrowserActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", new ValueCallback<String>() {
                    public void onReceiveValue(String str) {
                    }
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // At 100 the bar is hidden and removed from layout; any lower value, such as 30
                // during a later navigation, shows it again and sets it to that value.
                if (i == 100) {
                    TemplateBrowserActivity.this.progressBar.setVisibility(View.GONE);
                    return;
                }
                if (TemplateBrowserActivity.this.progressBar.getVisibility() == View.GONE)
                    TemplateBrowserActivity.this.progressBar.setVisibility(View.VISIBLE);
                TemplateBrowserActivity.this.progressBar.setProgress(i);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                String title = webView.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    TemplateBrowserActivity.this.titleView.setText(title);
                }
            }

            public void onPageFinished(final WebView webView, String str) {
                super.onPageFinished(webView, str);
                // The title is read 500 ms after the finish callback, through the title view's
                // message queue; a null or empty title leaves the previous text in place.
                TemplateBrowserActivity.this.titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTitle(webView);
                    }
                }, 500);
            }

            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // Returning true always stops the WebView from navigating on its own: ordinary
                // links are loaded into the same view, while a URL ending in ".apk"
                // (case-sensitive) goes to the system as an ACTION_VIEW intent.
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        TemplateBrowserActivity.this.startActivity(intent);
                    } catch (Exception unused) {
                        Toast.makeText(TemplateBrowserActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        // Runs after initViews, so the layout and WebView exist before the file reads; each read
        // prints its IOException rather than throwing it.
        readHeader();
        prepare();
        readFileBytes();
    }

    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in setupWebView, so keyboard changes stop calling into
        // the destroyed WebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KEYCODE_BACK; other keys, or Back with no history left, go to the default handling,
        // which closes the activity on Back.
        if (i != 4 || !this.webView.canGoBack()) {
            return super.onKeyDown(i, keyEvent);
        }
        this.webView.goBack();
        return true;
    }

    public final void prepare() {
    }
}
