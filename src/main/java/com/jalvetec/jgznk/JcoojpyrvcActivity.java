/*
 * Hosts a WebView that loads the launching intent's "url" extra under a tappable title and a
 * horizontal progress bar, then queries the clipboard and package signing data. onCreate makes the
 * title view before initView, which places it in a vertical layout and lets setupWebView attach
 * clients that update the title and the progress bar. Back presses and title taps step back
 * through page history before leaving. After the page is built it reads the primary clip's label
 * and first item as text, then asks the package manager for signing certificates of an archive
 * path.
 */
package com.jalvetec.jgznk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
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
import com.blankj.utilcode.util.Utils;

import java.io.File;

public class JcoojpyrvcActivity extends Activity {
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
        // Replacing the content view detaches titleView from its earlier parent, so it can be
        // added to the new page.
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

        // Clipboard reads happen in onCreate; on Android 10 and later only the focused app can
        // read the clipboard, so these may see no clip here.
        readClipboardLabel();
        readClipboardText();
        checkSigningInfo();
    }

    /**
     * API 28 and later request GET_SIGNING_CERTIFICATES and read SigningInfo; older versions use
     * GET_SIGNATURES. getPackageArchiveInfo gives null when the archive cannot be parsed, which
     * ends the method.
     */
    public final void checkSigningInfo() {
        File file = new File("");
        PackageManager pm = Utils.getApp().getPackageManager();
        if (Build.VERSION.SDK_INT >= 28) {
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNING_CERTIFICATES);
            if (info == null) return;
            SigningInfo mSignInfo = info.signingInfo;
            // With several signers the current signer set is requested; with one, the certificate
            // history, which includes any rotation lineage.
            if (mSignInfo.hasMultipleSigners()) {
                mSignInfo.getApkContentsSigners();
            } else {
                mSignInfo.getSigningCertificateHistory();
            }
        } else {
            pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        }
    }

    public final void readClipboardLabel() {
        ClipboardManager clipboardManager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // The description is null when the clipboard holds no clip, and the label is then null
        // too.
        ClipDescription description = clipboardManager.getPrimaryClipDescription();
        CharSequence label = description == null ? null : description.getLabel();
    }

    public final void readClipboardText() {
        ClipboardManager clipboardManager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        // An empty clipboard gives no clip, so there is nothing to read.
        if (clipData == null) {
            return;
        }
        if (clipData.getItemCount() > 0){
            // Only the first item is used; coerceToText turns text, URI or intent items into text.
            clipData.getItemAt(0).coerceToText(Utils.getApp());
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
                    // Links not ending in ".apk" load in this WebView; "site/app.apk?v=2" counts
                    // as one of them because of its query. Returning true tells the WebView the
                    // app handled the link.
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
                        Toast.makeText(JcoojpyrvcActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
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
