/*
 * Shows one web page inside an activity whose layout is built in code: a title bar, a horizontal
 * progress bar and a WebView stacked in a vertical column. onCreate creates the title view and
 * calls initViews, which reads the "tpl_name" and "url" intent extras and passes control to
 * setupWebView. After that, onCreate reads the primary clipboard's label and first item and
 * queries package-archive signing data. Title taps and the back key step through WebView history
 * before closing, and onDestroy releases the keyboard listener and the WebView.
 */
package com.selrovio.xldks;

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

public class IolbizyeActivity extends Activity {
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String tplName;

    public void initViews() {
        this.tplName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        // titleView must already exist here; onCreate creates it before calling initViews.
        this.titleView.setText(this.tplName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A title tap goes back one page while history exists, else finishes the activity.
                if (IolbizyeActivity.this.webView.canGoBack()) {
                    IolbizyeActivity.this.webView.goBack();
                } else {
                    IolbizyeActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content detaches the titleView set in onCreate, so it can be added to page
        // without already having a parent.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT; the web view, added last, fills the remaining
        // height.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void readClipboardText() {
        ClipboardManager mClipboardManager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = mClipboardManager.getPrimaryClip();
        // Only a non-null clip with at least one item is read; coerceToText renders the first item
        // as text even when it holds a URI or intent.
        if (mClipData != null && mClipData.getItemCount() > 0) {
            mClipData.getItemAt(0).coerceToText(Utils.getApp());
        }
    }

    public final void checkSigningInfo() {
        String apkPath = "";
        File f = new File(apkPath);
        PackageManager pm = Utils.getApp().getPackageManager();
        PackageInfo packageInfo = null;
        // API 28 and above use GET_SIGNING_CERTIFICATES and signingInfo; older releases use
        // GET_SIGNATURES.
        if (Build.VERSION.SDK_INT >= 28) {
            packageInfo = pm.getPackageArchiveInfo(f.getAbsolutePath(), PackageManager.GET_SIGNING_CERTIFICATES);
            // Null means the archive could not be parsed.
            if (packageInfo == null) return;
            SigningInfo signInfo = packageInfo.signingInfo;
            // With one signer the certificate rotation history is read; with several, the current
            // content signers are read.
            if (!signInfo.hasMultipleSigners()) {
                Signature[] certHistArray = signInfo.getSigningCertificateHistory();
            } else {
                Signature[] contentArray = signInfo.getApkContentsSigners();
            }
        } else {
            packageInfo = pm.getPackageArchiveInfo(f.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        }
    }

    public final void readClipboardLabel() {
        ClipboardManager mClipboardManager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipDescription description = mClipboardManager.getPrimaryClipDescription();
        // When nothing is on the clipboard the description is null, and so is the label.
        CharSequence label = description == null ? null : description.getLabel();
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Sends each soft-keyboard height change to the page's setKeyBoardHeight script, which
        // needs JavaScript enabled just above; onDestroy unregisters it.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                IolbizyeActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", s -> {});
            }
        });
        // Every load goes to the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // 100 hides the bar; any lower value re-shows it and sets the level, so each new
                // navigation brings it back.
                if (i == 100) {
                    IolbizyeActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (IolbizyeActivity.this.progressBar.getVisibility() == View.GONE) {
                        IolbizyeActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }
                    IolbizyeActivity.this.progressBar.setProgress(i);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void showTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    IolbizyeActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                // The 500 ms delay lets the page set its document title first; showTitle keeps the
                // current text when the title is empty.
                IolbizyeActivity.this.titleView.postDelayed(() -> showTitle(webView), 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // Every branch returns true, so the WebView never navigates by itself. Other links
                // reload into this view, and ".apk" links go to a VIEW intent. The test is
                // case-sensitive and sees query strings.
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        IolbizyeActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        // Shown when starting the intent throws, for example when no app handles
                        // it; the text says the download link cannot be opened.
                        Toast.makeText(IolbizyeActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because initViews sets its text and moves it into the column layout.
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        readClipboardLabel();
        readClipboardText();
        checkSigningInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in setupWebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The back key is consumed only when there is WebView history; otherwise the default
        // handling finishes the activity.
        if (i != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(i, keyEvent);
        }
        this.webView.goBack();
        return true;
    }
}
