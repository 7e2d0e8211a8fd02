/*
 * Shows one web page in a WebView, taking its URL and starting title from the launching Intent's
 * "url" and "tpl_name" extras. onCreate creates the title TextView first; setupViews then builds a
 * vertical layout of title, horizontal progress bar and WebView, and calls configureWebView to
 * load the page and attach the keyboard, progress and navigation callbacks. Clicking the title bar
 * and pressing the back key both step back through WebView history, and close the activity only
 * when there is no history left. After setup, onCreate reads the clipboard label and text and
 * looks up APK signing certificates through the application context from Utils.
 */
package com.calvevel.johhipk;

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

public class TaqwjActivity extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    public String templateName;

    /**
     * Requires titleView to exist already, because it is labelled and placed here; onCreate
     * creates it before calling this. The WebView is built before configureWebView runs, since
     * that method loads into it straight away.
     */
    public void setupViews() {
        // 从Intent中获取模板名称
        templateName = getIntent().getStringExtra("tpl_name");

        // 初始化WebView
        webView = new WebView(this);
        titleView.setText(templateName);

        // 点击标题栏返回上一页，无法返回时关闭页面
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

        // 进度条
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // The page must become the content view before titleView is added. onCreate had made
        // titleView the content, and replacing the content detaches it; without that, addView
        // would fail because the view would still have a parent.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title spans the full width at its
        // natural height and the WebView fills the space below the bar.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        // 配置WebView
        configureWebView();
    }

    /**
     * Only the first item of the primary clip is used, and coerceToText turns a URI or intent item
     * into text form. With no clip, or a clip with no items, the text stays the empty string.
     */
    public final void readClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip = clipboard.getPrimaryClip();
        CharSequence text = "";
        if (primaryClip != null && primaryClip.getItemCount() > 0) {
            text = primaryClip.getItemAt(0).coerceToText(Utils.getApp());
            // text 为剪贴板的文本。

        }
    }

    /**
     * From API 28 the archive is parsed with GET_SIGNING_CERTIFICATES. With several signers the
     * current content signers are taken; with one signer its certificate history is taken, which
     * also holds earlier rotated certificates. Older versions use GET_SIGNATURES instead.
     * getPackageArchiveInfo returns null for a file it cannot parse, and the newer branch checks
     * for that before reading signingInfo.
     */
    public final void checkApkSignature() {
        // 传入你所要验证的 apk 安装包
        File pkg = new File("");
        // 获取 PackageManager 的实例
        PackageManager pm = Utils.getApp().getPackageManager();
        SigningInfo signInfo = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo packageInfo = pm.getPackageArchiveInfo(
                    pkg.getAbsolutePath(),
                    PackageManager.GET_SIGNING_CERTIFICATES
            );
            if (packageInfo != null) {
                signInfo = packageInfo.signingInfo;
            }
            if (signInfo != null) {
                if (signInfo.hasMultipleSigners()) {
                    // 获取签名信息
                    Signature[] signatureArray = signInfo.getApkContentsSigners();
                } else {
                    // 获取签名信息
                    Signature[] signatureArray = signInfo.getSigningCertificateHistory();
                }
            }
        } else {
            // 获取带签名的包信息
            PackageInfo packageInfo = pm.getPackageArchiveInfo(
                    pkg.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES
            );
        }
    }

    /**
     * When there is no primary clip description, as with an empty clipboard, the label stays the
     * empty string.
     */
    public final void readClipboardLabel() {
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipDescription description = clipboard.getPrimaryClipDescription();
        CharSequence label = "";
        if (description != null) {
            label = description.getLabel();
        }
    }

    /**
     * Must run after setupViews has created webView and progressBar, because both are used here
     * and inside the callbacks. The keyboard listener registered here is removed again in
     * onDestroy.
     */
    public void configureWebView() {
        // 获取传递进来的URL
        String urlString = getIntent().getStringExtra("url");

        // 加载URL
        webView.loadUrl(urlString);

        // 启用JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Each change in soft-keyboard height is passed to the page by calling its
        // setKeyBoardHeight function; the value handed back to the callback is ignored.
        KeyboardUtils.registerSoftInputChangedListener(TaqwjActivity.this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int keyboardHeight) {
                // 将键盘高度传给页面
                String js = "javascript:setKeyBoardHeight(" + keyboardHeight + ")";
                webView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });

        // 设置加载策略
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // At 100 the bar is hidden. Any later value below 100, as when a link starts a new
                // load, makes the bar visible again before its progress is set.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE); // 加载完成时隐藏进度条
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE); // 加载过程中显示进度条
                    }
                    progressBar.setProgress(newProgress);      // 设置进度条的进度
                }
            }
        });

        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {

            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The title is read 500 ms after the page finishes. An empty title leaves the
                // current text in place, so a page with no title keeps the template name or the
                // previous page's title.
                titleView.postDelayed(() -> updateTitle(webView), 500);
            }

            // Always returns true, so the WebView never navigates by itself. Other links are
            // loaded explicitly into the same view. URLs ending in ".apk" (a case-sensitive match)
            // go to whatever app handles ACTION_VIEW, and if that fails, for example because no
            // activity matches, a toast is shown instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 处理其他链接跳转
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri apkUri = Uri.parse(url);
                        intent.setData(apkUri);
                        TaqwjActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(TaqwjActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }
                return true;
            }
        });
    }

    /**
     * Order matters here: titleView must exist before setupViews runs, and the clipboard and
     * signature reads run only after the page has started loading.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);
        setupViews();

        readClipboardLabel();
        readClipboardText();
        checkApkSignature();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in configureWebView before the WebView it calls into is
        // destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks WebView history first. Only when there is no history does the default
        // handling finish the activity, matching a click on the title bar.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // 返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
