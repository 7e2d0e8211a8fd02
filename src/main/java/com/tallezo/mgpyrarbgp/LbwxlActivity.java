/*
 * Shows a web page in a full-screen WebView below a title bar and a progress bar. The page and
 * first title come from the Intent's "url" and "tpl_name" extras. After initViews builds the
 * screen, onCreate asks the clipboard service for the primary clip's label and first item's text.
 * It then asks the package manager for an archive's signing certificates, choosing between the two
 * signing APIs by SDK level.
 */
package com.tallezo.mgpyrarbgp;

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

public class LbwxlActivity extends Activity {
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);
        // Must run before any other step; it creates webView, which onDestroy and onKeyDown use
        // directly.
        initViews();
        readClipboardLabel();
        readClipboardText();
        checkSignature();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        // webView is non-null here only because initViews ran in onCreate.
        webView.destroy();
    }

    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        // Title taps step back in WebView history, finishing the activity when there is none.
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
        // Clears the earlier TextView content so titleView has no parent and can be added to page.
        setContentView(page);
        // MATCH_PARENT width with WRAP_CONTENT height; the WebView below takes the remaining
        // space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * {@link ClipboardManager#getPrimaryClip()}
     * {@link android.content.ClipData#getItemAt(int)}
     * {@link android.content.ClipData.Item#coerceToText(Context)}
     */
    public final void readClipboardText() {
        // Utils.getApp gives the application context, which supplies the clipboard service.
        Context context = Utils.getApp();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = cm.getPrimaryClip();
        // getPrimaryClip returns null when the clipboard is empty, and on Android 10 and later
        // also when the app lacks input focus.
        if (cd != null && cd.getItemCount() > 0) {
            ClipData.Item item = cd.getItemAt(0);
            // coerceToText returns the item's text, the URI string, or intent text, reading a
            // content URI's data if it has no text.
            item.coerceToText(Utils.getApp());
        }
    }

    /**
     * {@link PackageManager#getPackageArchiveInfo(String, int)}
     * {@link android.content.pm.PackageInfo#signingInfo}
     * {@link SigningInfo#hasMultipleSigners()}
     * {@link SigningInfo#getApkContentsSigners()}
     * {@link SigningInfo#getSigningCertificateHistory()}
     */
    public final void checkSignature() {
        String localPath = "";
        File file = new File(localPath);
        PackageManager pm = Utils.getApp().getPackageManager();
        // GET_SIGNING_CERTIFICATES and SigningInfo exist only from API 28; older devices take the
        // GET_SIGNATURES branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNING_CERTIFICATES);
            // The archive may be missing or unparsable
            if (info != null) {
                SigningInfo signingInfo = info.signingInfo;
                boolean multi = signingInfo.hasMultipleSigners();
                // With several signers only the current signer set is available; with a single
                // signer the rotation history holds past and current certificates.
                if (multi) {
                    Signature[] signatures = signingInfo.getApkContentsSigners();
                } else {
                    Signature[] signatures = signingInfo.getSigningCertificateHistory();
                }
            }
        } else {
            PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        }
    }

    /**
     * {@link ClipboardManager#getPrimaryClipDescription()}
     * {@link android.content.ClipDescription#getLabel()}
     */
    public final void readClipboardLabel() {
        Context context = Utils.getApp();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads only the description, so the clip items themselves are not fetched.
        ClipDescription description = cm.getPrimaryClipDescription();
        // No description when the clipboard is empty
        if (description != null) {
            CharSequence label = description.getLabel();
        }
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                // Each soft-keyboard height change is sent to the page's setKeyBoardHeight
                // function; the returned value is ignored.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", s -> {
                });
            }
        });
        // Every resource is fetched from the network, not the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and reappears when a later load reports less.
                if (newProgress == 100) {
                    LbwxlActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            private void syncTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits 500 ms after the page finishes, then copies a non-empty page title into
                // the title bar.
                titleView.postDelayed(() -> syncTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // Returning true keeps the WebView from handling the link itself. Links not ending
                // in ".apk" load here, while ".apk" links go to a system ACTION_VIEW intent. The
                // case-sensitive suffix test keeps ".APK", or a link with a query after ".apk", in
                // the WebView.
                if (!s.endsWith(".apk")) {
                    view.loadUrl(s);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri url = Uri.parse(s);
                        intent.setData(url);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(LbwxlActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and closes the activity only when none is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
