package com.zallero.sanpd;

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

/**
 * @Description Manages and displays template content in a WebView.
 * Handles loading content, updating the title, and managing progress bar visibility.
 */
public class LnyvnActivity extends Activity {
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;
    public final static String lineSeparator = System.getProperty("line.separator");

    /**
     * Sets up the views and initial configuration for the activity.
     */
    public void setupViews() {
        // Extract the template name from the intent extras
        Intent intent = getIntent();
        templateName = intent.getStringExtra("tpl_name");

        // Initialize the WebView instance
        webView = new WebView(LnyvnActivity.this);
        // Use the template name as the title
        titleView.setText(templateName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) webView.goBack();
                else {
                    finish();
                }
            }
        });
        // Set up the progress bar
        progressBar = new ProgressBar(LnyvnActivity.this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(LnyvnActivity.this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Configure WebView to load content and manage interactions
        configureWebView();
    }

    /**
     * Configures the WebView and its clients to handle content loading and user interactions.
     */
    public void configureWebView() {
        // Retrieve the URL from the intent and load it into the WebView
        String weburl = getIntent().getStringExtra("url");
        webView.loadUrl(weburl);

        WebSettings webSettings = webView.getSettings();

        // Enable JavaScript for enhanced interaction
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(LnyvnActivity.this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        // Always load content from the network, bypassing the cache
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Handle progress updates for the WebView
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    // Hide progress bar when loading is complete
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Show progress bar while loading
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // Define custom behavior for WebView interactions
        webView.setWebViewClient(new WebViewClient() {

            /**
             * Updates the title based on the content of the WebView.
             *
             * @param view The WebView instance.
             */
            private void updateTitle(WebView view) {
                String webViewTitle = view.getTitle();
                if (!TextUtils.isEmpty(webViewTitle)) {
                    titleView.setText(webViewTitle);
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Update the title after the page finishes loading
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Continue loading the URL in the WebView
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    // If the URL ends with '.apk', attempt to open it with an external app
                    try {
                        Intent install_intent = new Intent();
                        install_intent.setAction(
                            Intent.ACTION_VIEW);
                        install_intent.setData(Uri.parse(url));
                        startActivity(install_intent);
                    } catch (Exception exception) {
                        Toast.makeText(LnyvnActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);
        setupViews();
        readHeader();
        initHook();
        drainFile();
    }

    /**
     * Performs necessary cleanup operations when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    /**
     * Handles key events, specifically for managing back navigation within the WebView.
     *
     * @param keyCode The key code for the pressed key.
     * @param event   The key event details.
     * @return True if the event was handled, false otherwise.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the back button is pressed and the WebView can navigate back
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Default behavior for other keys
        return super.onKeyDown(keyCode, event);
    }

    public final void readHeader() {
        File file = new File("");
        InputStream in = null;
        try {
            byte[] skip = new byte[3 * 8];
            in = new BufferedInputStream(new FileInputStream(file));
            int read = in.read(skip);
            if (read != -1)
                System.arraycopy(skip, 0, new byte[read], 0, read);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void initHook() {
    }

    public final void drainFile() {
        File file = new File("");
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int len;
            // 1 KB buffer
            byte[] buffer = new byte[1024];

            if (lineSeparator.endsWith("\n")) {
                while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                    for (int i = 0; i < len; i++) {
                        byte b = buffer[i];
                    }
                }
            } else {
                while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                    for (int i = 0; i < len; i++) {
                        byte b = buffer[i];
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
