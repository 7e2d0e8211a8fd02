/*
 * Shows the web page named by the "url" extra in a WebView, under a tappable title and a progress
 * bar, then runs three routines from onCreate in order. checkInstalledPackage scans the installed
 * packages for the name "abc", saveBitmap tries to write a PNG to a file, and emptyHook does
 * nothing. The layout is built by initViews, which calls setupWebView to load the page, register a
 * keyboard listener and attach clients. onDestroy unregisters that listener and destroys the
 * WebView.
 */
package com.selnobex.packages;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PackageWebActivity extends Activity {

    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;

    public void initViews() {

        templateName = getIntent().getStringExtra("tpl_name");

        webView = new WebView(this);

        titleView.setText(templateName);
        titleView.setOnClickListener(view -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Setting the column as content first removes titleView from its earlier parent, which
        // addView requires.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        setupWebView();
    }


    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String ss) {

                    }
                });
            }
        });
        // LOAD_NO_CACHE makes every load go to the network instead of reading cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView w, int p) {
                super.onProgressChanged(w, p);
                if (p == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(p);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) titleView.setText(webView.getTitle());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The delayed read gives the page 500 ms to settle its title; an empty title
                // leaves the current text.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs ending in ".apk" leave the WebView, through an ACTION_VIEW intent; the
                // return value true covers both branches.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }catch (Exception ignore){
                        Toast.makeText(PackageWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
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

        initViews();
        checkInstalledPackage();
        saveBitmap();
        emptyHook();
    }

    /**
     * Has no body, so its call in onCreate has no effect.
     */
    public final void emptyHook(){}


    /**
     * Any exception from opening the stream or compressing is printed and swallowed, so this
     * method never throws to onCreate.
     */
    public final void saveBitmap(){
        String fileName = "";
        File appDir = new File(fileName);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        Bitmap bitmap = null;
        File file = new File(fileName, "");
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // For PNG, which is lossless, the quality argument 90 is ignored by Bitmap.compress.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            try {
                // Failures from this explicit flush and close are printed in place; the
                // try-with-resources still closes the stream on exit.
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the installed-package list and returns at the first packageName equal to the target;
     * no match simply falls through. An empty target throws, and that exception is caught and
     * printed below.
     */
    public final void checkInstalledPackage(){
        try {
            String targetPackage = "abc";
            if (TextUtils.isEmpty(targetPackage)) {
                throw new Exception("请传入指定包名！");
            }
            //获取包管理器
            PackageManager packageManager = getPackageManager();
            //获取已安装包信息
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            if (packages==null)return;
            //使用PackageManager获取指定包名的信息
            for (int i = 0; i < packages.size(); i++) {
                if (targetPackage.equals(packages.get(i).packageName)) {
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
