/*
 * Shows the page named by the intent's "url" extra in a WebView, under a title bar that steps back
 * or closes and a progress bar that hides when loading ends. On creation it also reads the
 * clipboard's description label and the first clip as text, and asks the package manager for the
 * signing certificates of an archive path. onCreate calls initViews first because it creates the
 * WebView and progress bar that the page clients, onDestroy and onKeyDown rely on. Ordinary links
 * load in place, while ".apk" links are passed to the system as a VIEW intent.
 */
package com.melbevio.browser;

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
import com.blankj.utilcode.util.Utils;

import java.io.File;

public class ClipboardWebActivity extends Activity {
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String titleText;

    /**
     * Takes the title from the "tpl_name" extra, builds the WebView and progress bar, stacks
     * title, bar and page vertically, then calls initWebView, which needs the WebView to exist.
     */
    public void initViews() {
        this.titleText = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(titleText);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title tap goes back one page when there is history and otherwise closes the
                // activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                ClipboardWebActivity.this.finish();
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Setting page as content first detaches titleView from the view set in onCreate, so it
        // can then be added to page without a parent conflict.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, leaving the title at its own height and
        // giving the WebView the rest.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        initWebView();
    }

    // 读取剪切板第一条内容
    public final void readSingleClip() {
        ClipboardManager clipboardManager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clipData = clipboardManager.getPrimaryClip();
        // getPrimaryClip gives null when the clipboard is empty, so both null and a clip with no
        // items skip the read.
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            // coerceToText turns a non-text item, such as a URI or an intent, into text, so the
            // result is text whatever the item type.
            CharSequence charSequence = item.coerceToText(Utils.getApp());
        }
    }

    /*
     * 获取 App 签名
     * */
    public final void getPackageSigInfo() {
        File signatureApk = new File("");
        Signature[] signatureArr;
        PackageManager packageManager = Utils.getApp().getPackageManager();
        // From Android P on, signing info comes through GET_SIGNING_CERTIFICATES; older releases
        // use the GET_SIGNATURES flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(signatureApk.getAbsolutePath(),
                    PackageManager.GET_SIGNING_CERTIFICATES);

            // getPackageArchiveInfo gives null when the path cannot be parsed as a package, which
            // ends the method.
            if (packageInfo == null) return;
            SigningInfo signingInfo = packageInfo.signingInfo;
            // 判断是否有多个签名
            if (signingInfo.hasMultipleSigners()) {
                // With several signers, the current content signers are taken; with one signer,
                // its certificate history including any rotated keys.
                signatureArr = signingInfo.getApkContentsSigners();
            } else {
                signatureArr = signingInfo.getSigningCertificateHistory();
            }
        } else {
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(signatureApk.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
        }
    }

    // 读取剪切板内容描述的标签
    public final void getClipperData() {
        ClipboardManager clipboardManager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipDescription clipDescription = clipboardManager.getPrimaryClipDescription();
        // The label is null when the clipboard holds nothing to describe.
        CharSequence charSequence = clipDescription == null ? null : clipDescription.getLabel();
    }

    /**
     * Loads the "url" extra and attaches JavaScript, keyboard height, progress and link handling
     * to the WebView built in initViews.
     */
    public void initWebView() {
        String newUrl = getIntent().getStringExtra("url");
        webView.loadUrl(newUrl);

        //获取WebView的设置
        WebSettings webSettings = webView.getSettings();
        //设置支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(ClipboardWebActivity.this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // On each soft-keyboard change, the height from KeyboardUtils goes to the page's
                // setKeyBoardHeight function.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });

        // 设置此选项可禁止使用预览的缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and comes back as soon as a later load reports less.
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
            private void updateTitle(WebView web) {
                if (!TextUtils.isEmpty(web.getTitle())) {
                    titleView.setText(web.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView web, String url) {
                super.onPageFinished(web, url);
                // The title is read 500 ms after loading ends, and kept unchanged if the page has
                // none.
                titleView.postDelayed(() -> {
                    updateTitle(web);
                }, 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String str) {
                if (!str.endsWith(".apk")) {
                    view.loadUrl(str);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri value = Uri.parse(str);
                        intent.setData(value);
                        ClipboardWebActivity.this.startActivity(intent);
                    } catch (Exception ex) {
                        Toast.makeText(ClipboardWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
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
        getClipperData();
        readSingleClip();
        getPackageSigInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard listener from initWebView is removed before the WebView is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and only uses the default back handling when there
        // is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // 返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
