package com.beldarex.kpexl;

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

import java.io.File;
import java.io.IOException;

/**
 * Web页面显示
 *
 */
public class JmaActivity extends Activity {

    public TextView titleView;
    public String templateName;
    public WebView webView;
    public ProgressBar progressBar;


    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", s -> {
                });
            }
        });
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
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
            private void showTitle(WebView view) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(view.getTitle());
                }
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                titleView.postDelayed(() -> {
                    showTitle(view);
                }, 500);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //重定向到下一个页面
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    //判断是否是apk下载地址
                    try {

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception ignored) {
                        Toast.makeText(JmaActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }

                    return true;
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
        initViews();
        // 文件IO读取方式：
        readFileHeader(); // 直接读取文件字节码的一部分
        noop(); // 无操作
        readFileFully(); // 逐块读取整个文件
    }

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public final void readFileFully() {
        File f = new File("");
        java.io.InputStream is = null;
        try {
            is = new java.io.BufferedInputStream(new java.io.FileInputStream(f));
            byte[] b = new byte[1024];
            int temp = 0;
            if(LINE_SEPARATOR.endsWith("\n")) {
                while ((temp = is.read(b, 0, 1024)) != -1) {
                    for (int i = 0; i < temp; i++) {
                        byte value = b[i];
                    }
                }
            }else {
                while ((temp = is.read(b, 0, 1024)) != -1) {
                    for (int i = 0; i < temp; i++) {
                        byte value = b[i];
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public final void readFileHeader() {
        File f = new File("");
        java.io.InputStream is = null;
        byte[] header = new byte[24];
        try {
            is = new java.io.BufferedInputStream(new java.io.FileInputStream(f));
            int temp = is.read(header);
            if (temp != -1) {
                byte[] result = new byte[temp];
                // copy result
                System.arraycopy(header, 0, result, 0, temp);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public final void noop() {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    /**
     * 覆盖默认的后退键功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
