/*
 * Shows a web page in a screen built in code: a title TextView, a horizontal progress bar and a
 * WebView stacked vertically. The page address comes from the "url" intent extra and the starting
 * title from "tpl_name". initView builds the layout and calls setupWebView, which wires keyboard
 * height, progress and title updates, and sends links ending in ".apk" to an ACTION_VIEW intent.
 * After the page is set up, onCreate runs two stream readers. Each reader catches IOException,
 * prints it and closes its stream, so a read failure does not stop the activity.
 */
package com.quavalix.faljit;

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

public class OhjlwtgActivity extends Activity {
    /**
     * The platform line separator, read once when the class loads.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    /**
     * Shown as the title until a loaded page reports a non-empty title of its own.
     */
    public String templateName;

    public void initView() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);

        titleView.setText(templateName);

        // Tapping the title steps back through the WebView history, and closes the activity only
        // when there is no earlier page.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // The page is set as the content view before titleView is added to it, which detaches
        // titleView from the content view set in onCreate; adding a view that still has a parent
        // throws IllegalStateException.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        // Runs after webView and progressBar exist, because its listeners use both.
        setupWebView();

    }

    public final void resetState() {
    }

    public final void readFileHeader() {
        InputStream mInputStream = null;
        try {
            File mInputFile = new File("");
            mInputStream = new FileInputStream(mInputFile);
            mInputStream = new BufferedInputStream(mInputStream);
            // A single read returns at most 24 bytes; for a 10-byte input, len is 10 and data gets
            // exactly those 10 bytes.
            byte[] tmp = new byte[24];
            int len = mInputStream.read(tmp);
            // read returns -1 when the stream is already at its end, and then no copy is made.
            if (-1 != len) {
                byte[] data = new byte[len];
                System.arraycopy(tmp, 0, data, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the outer BufferedInputStream also closes the FileInputStream it wraps.
            if(null != mInputStream) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void readFileFully() {
        InputStream mInputStream = null;
        try {
            File mInputFile = new File("");
            mInputStream = new FileInputStream(mInputFile);
            mInputStream = new BufferedInputStream(mInputStream);
            int len = 0;
            byte[] temp = new byte[1024];

            if(LINE_SEPARATOR.endsWith("\n")) {
                // Reads in chunks of up to 1024 bytes until read returns -1, visiting only the
                // first len bytes of each chunk, because the rest of the buffer may hold bytes
                // from an earlier read.
                while((len = mInputStream.read(temp, 0, temp.length)) != -1) {
                    for(int i = 0; i < len; i++) {
                        byte current = temp[i];
                    }
                }
            } else {
                while((len = mInputStream.read(temp, 0, temp.length)) != -1) {
                    for(int i = 0; i < len; i++) {
                        byte current = temp[i];
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(null != mInputStream) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void setupWebView() {

        String mUrl = getIntent().getStringExtra("url");
        webView.loadUrl(mUrl);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Each change in soft keyboard height is passed to the page's setKeyBoardHeight function,
        // which relies on JavaScript being enabled above.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int keyboardHeight) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + keyboardHeight + ")", s -> {
                });
            }
        });

        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; a later load reporting, say, 10 makes it visible again
                // and sets it to 10.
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

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The title is read 500 ms after the page finishes, and an empty page title leaves
                // the current text unchanged.
                titleView.postDelayed(() -> updateTitle(webView), 500);
            }

            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Only the end of the string is checked, so "a/app.apk" goes to the intent but
                // "a/app.apk?v=2" loads in the WebView.
                if (!url.endsWith(".apk")) {
                    webView.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri apkUri = Uri.parse(url);
                        intent.setData(apkUri);
                        startActivity(intent);
                    }
                    catch (Exception exc) {
                        Toast.makeText(OhjlwtgActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }
                // Returning true means the WebView does not load the URL itself; the branches
                // above handle every link.
                return true;
            }


        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        // titleView must exist before initView, which sets its text and moves it into the page
        // layout.
        setContentView(titleView);
        initView();
        readFileHeader();
        resetState();
        readFileFully();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener that setupWebView registered, before the WebView is
        // destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through WebView history first and reaches the default handling only when there
        // is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
