/*
 * Shows one web page in a WebView, taking its URL and its first title from the launching intent,
 * under a tappable title bar and a horizontal progress bar. onCreate makes a bare TextView and
 * then calls initViews, which puts that view, the progress bar and the WebView in a vertical
 * LinearLayout and calls setupWebView to load the page and install the clients. Both the title tap
 * and the hardware back key step back through WebView history before closing the activity.
 * onCreate then runs two file-reading helpers, and onDestroy removes the keyboard listener and
 * destroys the WebView.
 */
package com.elrifen.ovefadfr;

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

public class NtgrkdActivity extends Activity {
    public ProgressBar progressBar;
    public TextView titleView;
    public WebView webView;
    public String templateName;
    /**
     * The platform line separator, read once. drainFile only checks whether it ends in "\n", and
     * both of its branches read the same way.
     */
    public static final String lineSeparator = System.getProperty("line.separator");

    public final void prepareLayout() {

    }

    /**
     * Needs titleView to exist already, which onCreate ensures, because the text, click listener
     * and layout below all use it.
     */
    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        // Tapping the title goes back one page while history exists, and otherwise finishes the
        // activity.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NtgrkdActivity.this.webView.canGoBack()) {
                    NtgrkdActivity.this.webView.goBack();
                    return;
                }
                NtgrkdActivity.this.finish();
            }
        });
        // The horizontal style attribute gives a determinate bar that setProgress fills on a 0–100
        // scale.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // setContentView replaces the TextView that onCreate set as content, which detaches it
        // from its old parent. This has to happen before addView, or adding a view that still has
        // a parent would throw.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title spans the width at its own
        // height, and the WebView below takes the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Reads the file in 1024-byte chunks until read returns -1 and keeps none of the bytes. Any
     * IOException, including a file that cannot be opened, is printed and swallowed. The finally
     * block closes the buffered stream only if it was created.
     */
    public final void drainFile() {
        FileInputStream stream;
        File file = new File("");
        InputStream inputStream = null;
        try {
            stream = new FileInputStream(file);
            inputStream = new BufferedInputStream(stream);
            byte[] data = new byte[1024];
            int dataRead = -1;
            if (lineSeparator.endsWith("\n")) {
                for (; (dataRead = inputStream.read(data, 0, data.length)) != -1;) {
                    for (int i = 0; i < dataRead; i++) {
                        byte aData = data[i];
                    }
                }
            } else {
                for (; (dataRead = inputStream.read(data, 0, data.length)) != -1;) {
                    for (int i = 0; i < dataRead; i++) {
                        byte aData = data[i];
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes one read of up to 24 bytes and copies exactly the count returned into an array of that
     * size. For example, a 10-byte file gives a 10-byte array, and an empty file returns -1 and
     * skips the copy. IOExceptions are printed and swallowed.
     */
    public final void readFileHeader() {
        File file = new File("");
        int dataReadLength = -1;
        FileInputStream fis = null;
        byte[] dataRead;
        InputStream in = null;
        try {
            fis = new FileInputStream(file);
            in = new BufferedInputStream(fis);
            dataRead = new byte[24];
            dataReadLength = in.read(dataRead);
            if (dataReadLength != -1) {
                byte[] dataReadBytes = new byte[dataReadLength];
                System.arraycopy(dataRead, 0, dataReadBytes, 0, dataReadLength);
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

    public void setupWebView() {
        // The "url" extra is loaded straight away, and the JavaScript, cache and client settings
        // are applied after the load call.
        String helpUrl = getIntent().getStringExtra("url");
        webView.loadUrl(helpUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // On each soft-keyboard height change, calls the page's setKeyBoardHeight function with
        // that height and ignores the result.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                NtgrkdActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    NtgrkdActivity.this.progressBar.setVisibility(View.GONE);
                    return;
                }
                if (NtgrkdActivity.this.progressBar.getVisibility() == View.GONE) {
                    NtgrkdActivity.this.progressBar.setVisibility(View.VISIBLE);
                }
                NtgrkdActivity.this.progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after the page finishes, posted on titleView. An empty
                // page title keeps the current text, such as the tpl_name extra.
                NtgrkdActivity.this.titleView.postDelayed(() -> updateTitle(view), 500);
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    NtgrkdActivity.this.titleView.setText(view.getTitle());
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception ignored) {
                        Toast.makeText(NtgrkdActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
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
        // titleView must exist and be content before initViews, which uses and re-parents it.
        setContentView(titleView);
        initViews();
        readFileHeader();
        prepareLayout();
        drainFile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener whose callback calls into webView, before the WebView is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the WebView has history. Any other key, or back at the first
        // page, goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        webView.goBack();
        return true;
    }
}
