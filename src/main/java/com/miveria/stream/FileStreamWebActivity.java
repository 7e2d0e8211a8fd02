/*
 * Shows a web page in a WebView with a tappable title and a horizontal progress bar, using the
 * "url" and "tpl_name" extras for the address and first title. setupViews builds the layout and
 * calls setupWebView to start the load and attach the handlers. onCreate then reads the first
 * bytes of a file, calls an empty method and reads the same file in 1024-byte blocks; both reads
 * catch and print their I/O errors, so a missing file doesn't stop the activity. onDestroy
 * releases the keyboard listener and the WebView.
 */
package com.miveria.stream;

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

public class FileStreamWebActivity extends Activity {
    public TextView titleView;
    public String templateName;
    public WebView webView;
    public ProgressBar progressBar ;

    public void setupViews() {

        Intent intent = getIntent();
        templateName = intent.getStringExtra("tpl_name");

        webView = new WebView(this);
        titleView.setText(this.templateName);

        titleView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // Goes back in web history if possible, else finishes the activity.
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
        // Setting page as content detaches titleView from its earlier place as content, which lets
        // page.addView take it without a parent conflict.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void readInChunks() {
        byte[] buffer = new byte[1024];
        BufferedInputStream bis = null;
        try {
            File ex = new File("");
            // Opening the stream throws FileNotFoundException if the file can't be opened; it's
            // caught below as an IOException and leaves bis null, so finally skips the close.
            bis = new BufferedInputStream(new FileInputStream(ex));
            int index;
            int bytesRead;
            // lineSeparator picks one of two loops; each reads up to 1024 bytes per call until -1
            // and visits exactly the bytesRead bytes of that block, never stale ones from an
            // earlier, fuller read.
            if(lineSeparator.endsWith("\n")) {
                while((bytesRead = bis.read(buffer, 0, buffer.length)) != -1) {
                    for(index = 0; index < bytesRead; ++index) {
                        byte buf = buffer[index];
                    }
                }
            } else {
                while((bytesRead = bis.read(buffer, 0, buffer.length)) != -1) {
                    for(index = 0; index < bytesRead; ++index) {
                        byte buf = buffer[index];
                    }
                }
            }
        } catch (IOException readError) {
            readError.printStackTrace();
        } finally {
            if(bis != null) {
                try {
                    bis.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

        }

    }

    public final void readHeader() {
        byte[] b = new byte[24];
        BufferedInputStream bis = null;
        try {
            File ex = new File("");
            bis = new BufferedInputStream(new FileInputStream(ex));
            // A single read fills at most 24 bytes and may return fewer; only -1 means nothing
            // could be read.
            int bytesRead = bis.read(b);
            if(bytesRead != -1) {
                // newBuf is sized to the bytes actually read; for example, a 10-byte file gives a
                // 10-byte copy rather than 24 bytes with trailing zeros.
                byte[] newBuf = new byte[bytesRead];
                System.arraycopy(b, 0, newBuf, 0, bytesRead);
            }
        } catch (IOException readError) {
            readError.printStackTrace();
        } finally {
            // bis stays null if opening failed, so only an opened stream is closed; a close error
            // is printed, not thrown.
            if(bis != null) {
                try {
                    bis.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

        }

    }

    public final void placeholder() {
    }

    /**
     * Read once from the system property when the class loads; readInChunks checks whether it ends
     * with "\n".
     */
    public static final String lineSeparator = System.getProperty("line.separator");

    public void setupWebView() {

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        webView.loadUrl(url);

        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(this ,
                new KeyboardUtils.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(final int height) {
                        // Every keyboard height change calls the page's setKeyBoardHeight with
                        // that height.
                        webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {

                        });
                    }
                });


        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE );

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A finished load hides the bar; the next partial progress, for example 10, shows
                // it again at 10.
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
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title read is delayed 500 ms; an empty page title keeps the tpl_name text or
                // the last title.
                titleView.postDelayed(() -> {
                    updateTitle(view);
                },500);
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle()))
                    titleView.setText(view.getTitle());
            }

            // 拦截WEB跳转到其他资源 如apk
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Non-".apk" URLs load in place; an ".apk" URL opens through an ACTION_VIEW
                // intent, and any exception starting it becomes a toast.
                if (!url.endsWith(".apk")) {
                    webView.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception ignored) {
                        Toast.makeText(FileStreamWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = new TextView( this);
        setContentView(titleView);

        setupViews();

        readHeader();
        this.placeholder();
        readInChunks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the WebView it drives is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(
                this.getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
