/*
 * The same coded web page screen, a title, progress bar and JavaScript-enabled, uncached WebView
 * loading the Intent's "url" extra, plus three reads made from onCreate through the application
 * context held by Utils. In that order, they read the label of the primary clipboard clip, the
 * text of its first item, and the signing certificates of an APK archive on disk. Each read stays
 * inside its own method and returns nothing to the caller. Title taps and the Back key walk back
 * through WebView history, and the soft-keyboard listener registered in setupWebView is removed in
 * onDestroy.
 */
package com.fenreza.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

public class ClipboardWebActivity extends Activity {
    public WebView webView;//WebView控件
    public TextView titleView;//标题控件
    public ProgressBar progressBar;//用于显示网页加载进度

    public String templateName;

    /**
     * Needs titleView created beforehand; builds the vertical page of title (full width, wrapped
     * height), progress bar and WebView, then calls setupWebView once all three fields are
     * assigned.
     */
    public void initViews() {
        // 获取启动该 WebActivity 的意图
        Intent current_intent = getIntent();
        // 获得意图中对应的数据
        templateName = current_intent.getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);//设置标题
        // A title tap steps back one page in the WebView when it has history, and otherwise closes
        // the screen.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断webView是否可以回退
                if (webView.canGoBack()) {
                    //回退上一步
                    webView.goBack();
                } else {
                    //finish当前activity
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

    // 读取系统剪切板内容
    public final void readClipboardText() {
        // Only the first item of the primary clip is read; getPrimaryClip may return null, and the
        // check also skips a clip with no items.
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            // coerceToText gives text even for items holding a URI or an Intent rather than plain
            // text.
            CharSequence clipText = clipData.getItemAt(0).coerceToText(Utils.getApp());
        }
    }

    // 读取 APK 包的签名信息
    public final void checkSigningInfo(){
        // The archive path comes from this File; getPackageArchiveInfo returns null when no
        // parsable package is found there.
        File apkFile = new File("");
        PackageManager pm = Utils.getApp().getPackageManager();

        // From API 28, signing data comes through SigningInfo; older releases take the
        // GET_SIGNATURES branch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // API 28及更高版本使用SigningInfo
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNING_CERTIFICATES);
            if (packageInfo == null) return;
            SigningInfo signingInfo = packageInfo.signingInfo;
            // With several signers only the current signer set is available; a single signer
            // exposes its full certificate history, including any rotated-out certificates.
            if (signingInfo.hasMultipleSigners()) {
                Signature[] signatures = signingInfo.getApkContentsSigners();
            } else {
                Signature[] signatures = signingInfo.getSigningCertificateHistory();
            }
        } else {
            // API 28以下版本使用GET_SIGNATURES标志
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        }
    }

    // 读取系统剪切板描述的标签
    public final void readClipboardLabel() {
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClipDescription returns null when there is no clip, and the label then stays
        // null instead of throwing.
        ClipDescription description = clipboard.getPrimaryClipDescription();
        CharSequence label = description == null ? null : description.getLabel();
    }



    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {
        Intent intent = getIntent();
        // A missing "url" extra leaves url null when it reaches loadUrl.
        String url = intent.getStringExtra("url");
        // 将webView渲染到指定的URL
        webView.loadUrl(url);
        // 获取 WebView 的设置
        android.webkit.WebSettings settings = webView.getSettings();

        // 设置支持 Javascript
        settings.setJavaScriptEnabled(true);

        // Height changes are forwarded to the page's setKeyBoardHeight function until onDestroy
        // unregisters the listener.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // 将软键盘高度传给网页
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });


        // 设置 WebView 的缓存模式

        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);  // 禁止使用缓存

        // 使用 WebChromeClient 处理网页内容的改变
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                // Progress values run up to 100; reaching 100 hides the bar, and any lower value
                // re-shows a hidden bar before updating it.
                super.onProgressChanged(view, newProgress);
                //改变进度条
                //判断进度条是否已经加载完毕
                if (newProgress == 100) {
                    // 加载完毕 隐藏进度条
                    progressBar.setVisibility(View.GONE);
                } else {
                    //未加载完毕  显示进度条
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    //设置进度值
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // 使用 WebViewClient 处理网页加载
        webView.setWebViewClient(new android.webkit.WebViewClient() {

            // Keeps the current title text when the loaded page has an empty title.
            private void updateTitle(android.webkit.WebView view) {
                if (!android.text.TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                // 获取网页的标题
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // 使当前的WebView加载新的URL
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intentInstall = new Intent();
                        intentInstall.setAction("android.intent.action.VIEW");
                        intentInstall.setData(Uri.parse(url));
                        startActivity(intentInstall);
                    } catch (Exception ignored) {
                        // Any exception while starting the viewer is reduced to this toast.
                        Toast.makeText(ClipboardWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }


                // 返回 true 表示由应用自行处理该 URL
                return true;
            }
        });
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The title view must exist before initViews; the clipboard and signature reads follow on
        // the main thread once the page has started loading.
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        readClipboardLabel();
        readClipboardText();
        checkSigningInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before destroy stops the listener from calling evaluateJavascript on a
        // destroyed WebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous WebView page when there is one; otherwise the default handling
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //后退

            // 已处理返回键事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
