/*
 * Shows a URL from the intent's "url" extra in a full-screen WebView, under a title from
 * "tpl_name" that later switches to the page's own title. It also shows a progress bar that hides
 * once loading completes. Keyboard height changes, back navigation and ".apk" links follow the
 * same rules as in setupViews and configureWebView. After building the views, onCreate calls
 * readFileHeader, then the afterReadFileHeader hook, then readFileContents. Both read methods open
 * a File built from an empty path and catch and print every IOException, including a missing file.
 */
package com.tordetra.xnmduvktxa;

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

public class TvmuvActivity extends Activity{

    /**
     * readFileContents chooses one of its two read loops by whether this ends with "\n".
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String templateName;

    // 完善视图
    public void setupViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
            }
        });

        progressBar=new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // Fits only because the setContentView call above detached titleView from the content set
        // in onCreate.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        // Runs after the WebView and progress bar exist, because it configures and uses both.
        configureWebView();
}

    public final void readFileContents() {
        File file = new File("");

        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));

            // flag holds the number of bytes the latest read returned, from 1 to 1024, and the
            // inner loop visits exactly that many, never stale bytes from an earlier read.
            byte[] buffer = new byte[1024];
            int flag;
            if (LINE_SEPARATOR.endsWith("\n")) {
                while ((flag = in.read(buffer, 0, buffer.length)) != -1) {
                    for (int i = 0; i < flag; i++) {
                        byte c = buffer[i];

                    }
                }
            } else {
                while ((flag = in.read(buffer, 0, buffer.length)) != -1) {
                    for (int i = 0; i < flag; i++) {
                        byte c = buffer[i];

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

    /**
     * 读取文件信息
     */
    public final void readFileHeader() {
        File file = new File("");

        InputStream in=null;
        try {
            in=new BufferedInputStream(new FileInputStream(file));

            // A single read fills up to 24 bytes from the start of the file, and may return fewer
            // even when the file is longer.
            byte[] buffer=new byte[24];

            int flag=in.read(buffer);
            // Remains empty for an empty file, where the read returns -1; otherwise it is an exact
            // copy of the bytes read, so a 10-byte file gives 10.
            byte[] temp= new byte[0];
            if (flag!= -1){
                temp=new byte[flag];
                System.arraycopy(buffer,0,temp,0,flag);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream also closes the FileInputStream it wraps.
            if (in!=null) try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void configureWebView() {
        String baseUrl = getIntent().getStringExtra("url");
        // Loads before the settings below are applied, so they take effect on a load already
        // started from the "url" extra.
        webView.loadUrl(baseUrl);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Each soft-keyboard height change becomes a call to the page's
                // setKeyBoardHeight(height), with the result discarded.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });

        // 无缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        /**
         * 控制加载进度
         */
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 100 hides the bar, and lower values show it again and set its level, so progress
                // reappears on later navigations.
                if (newProgress==100) {
                    progressBar.setVisibility(View.GONE);
                }else {
                    if (progressBar.getVisibility()==View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // 更新网页标题
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The 500 ms delay gives the page time to report its title; an empty title leaves
                // the current text unchanged.
                titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTitle(view);
                    }
                }, 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every non-".apk" link stays inside this WebView, and ".apk" links go to another
                // app through ACTION_VIEW, with a toast if none can open them.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(TvmuvActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        // 忽略异常
                    }
                }
                return true;
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView=new TextView(this);
        setContentView(titleView);
        setupViews();
        // Runs after setupViews, so the page is already loading while these reads happen on the
        // main thread.
        readFileHeader();
        afterReadFileHeader();
        readFileContents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    // 点击返回上一页面而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Has an empty body and is called only from onCreate, between readFileHeader and
     * readFileContents.
     */
    public final void afterReadFileHeader() {}
}
