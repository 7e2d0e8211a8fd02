/*
 * Hosts a WebView that loads the launching intent's "url" extra under a tappable title and a
 * horizontal progress bar, then runs package and file steps. onCreate builds the title view before
 * initView, which puts it in a vertical layout and lets setupWebView attach clients driving the
 * title and the progress bar. Back presses and title taps step back through page history before
 * leaving. After the page is built it searches installed packages for the name "abc", writes a PNG
 * file, and calls an empty method.
 */
package com.solvetec.ysu;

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

public class OvwwbActivity extends Activity {
    public String tplName;

    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;

    public void initView() {
        // The intent's "tpl_name" extra is the initial title, replaced once a page reports a
        // non-empty title.
        tplName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(tplName);

        // A tap on the title goes back one page, or finishes the activity when there is no
        // history.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()){
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view detaches titleView from its earlier parent, so the page can
        // adopt it.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Called last because its callbacks use progressBar and titleView, created above.
        setupWebView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);

        initView();

        checkPackageInstalled();
        saveBlankPng();
        doNothing();
    }

    public final void doNothing() {
    }

    /**
     * Creates the target folder if needed and deletes any existing file, so the new image replaces
     * it rather than appending.
     */
    public final void saveBlankPng() {
        File imgDir = new File("");
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        String fileName = "";
        File file = new File("",fileName);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            Bitmap bitmap = null;
            // PNG is lossless, so the quality argument 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the installed package list and returns at the first package named "abc"; any exception
     * is printed, not thrown. On Android 11 and later the list holds only packages visible to this
     * app.
     */
    public final void checkPackageInstalled() {
        try {
            // The empty-name guard throws into the catch below, so an empty package name only logs
            // a stack trace.
            if (TextUtils.isEmpty("abc")) {
                throw new Exception("请传入指定包名！");
            }
            PackageManager packageManager = getPackageManager();
            //获取已安装的应用程序的信息
            List<PackageInfo> packinfos = packageManager.getInstalledPackages(0);
            if (packinfos != null) {
                int packageCount = packinfos.size();
                for (int i = 0; i < packageCount; i++) {
                    PackageInfo packInfo = packinfos.get(i);
                    String packName = packInfo.packageName;
                    if ("abc".equals(packName)) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupWebView() {
        // Starts the load of the "url" extra, then sets JavaScript on, caching off, progress and
        // title callbacks, and in-app link handling.
        String urlStr = getIntent().getStringExtra("url");
        webView.loadUrl(urlStr);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Each keyboard height change is sent to the page's setKeyBoardHeight function; the
        // returned value is ignored.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });

        //禁用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Progress 100 hides the bar; lower values show it again if hidden and set its level.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    //加载完成
                    progressBar.setVisibility(View.GONE);
                } else {
                    //加载中
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);
        WebViewClient webViewClient = new WebViewClient() {
            private void updateTitle(WebView view) {
                // An empty page title keeps the current title text.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // The page title is read 500 ms after the page finishes, posted on the title
                // view's handler.
                titleView.postDelayed(()->{
                    updateTitle(view);
                }, 500);
            }

            //覆写shouldOverrideUrlLoading实现内部显示网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                if (!url.endsWith(".apk")) {
                    // Links not ending in ".apk" load in this WebView; "site/app.apk?v=2" is one
                    // of them because of its query. Returning true means the app handled the link.
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception exception) {
                        // Shown when no installed app accepts the VIEW intent.
                        Toast.makeText(OvwwbActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in setupWebView before the WebView is
        // destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks WebView history first; otherwise default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
