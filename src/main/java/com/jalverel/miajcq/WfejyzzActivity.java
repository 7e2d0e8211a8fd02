/*
 * Hosts a single WebView page whose start address and initial title come from the launching
 * Intent's "url" and "tpl_name" extras. onCreate creates the title view, then setupViews builds a
 * vertical layout of title, horizontal progress bar and WebView, and hands off to
 * configureWebView. That method enables JavaScript, turns off caching, forwards soft-keyboard
 * height changes into the page, drives the progress bar from load progress, and replaces the title
 * with the page's own title once a page finishes. Back navigation, from the hardware key or a tap
 * on the title, walks the WebView history before leaving the activity. onCreate also queries the
 * clipboard and APK signing data.
 */
package com.jalverel.miajcq;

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

public class WfejyzzActivity extends Activity {

    /**
     * Created in onCreate before setupViews runs, because setupViews sets its text and listener
     * straight away.
     */
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;

    public WfejyzzActivity() {
    }

    /**
     * Must run after titleView exists; it creates the WebView and progress bar, builds the layout
     * and then calls configureWebView, which needs the WebView.
     */
    public void setupViews() {
        Intent intent = getIntent();
        templateName = intent.getStringExtra("tpl_name");
        webView = new WebView(this);
        // The template name is shown until a loaded page supplies its own non-empty title.
        titleView.setText(templateName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onKeyDown: step back through the page history, and only close the
                // activity when there is nothing to go back to.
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
        // Setting the new root first detaches titleView, which onCreate used as the content view,
        // so it can be added to this layout without already having a parent.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height; the WebView
        // below fills what is left.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        configureWebView();
    }

    public final void readClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            ClipData.Item item = clip.getItemAt(0);
            CharSequence content = item.coerceToText(Utils.getApp());
        }
    }

    public final void inspectApkSigning() {
        File apkFile = new File("");
        PackageManager manager = Utils.getApp().getPackageManager();
        // On API 28 and later, signing data comes from SigningInfo; older releases fall back to
        // the GET_SIGNATURES flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo info = manager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNING_CERTIFICATES);
            if (info == null || info.signingInfo == null) {
                return;
            }
            SigningInfo signingInfo = info.signingInfo;
            boolean hasMultipleSigners = signingInfo.hasMultipleSigners();
            // With several signers the current content signers are taken; with one signer the
            // certificate history, which includes rotated keys, is taken instead.
            if (hasMultipleSigners) {
                Signature[] signatures = signingInfo.getApkContentsSigners();
            } else {
                Signature[] signatures = signingInfo.getSigningCertificateHistory();
            }
        } else {
            PackageInfo info = manager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        }
    }

    /**
     * Reads only the clipboard's description label, not its items, and does nothing when no clip
     * is present.
     */
    public final void readClipboardLabel() {
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipDescription description = clipboard.getPrimaryClipDescription();
        if (description != null) {
            CharSequence content = description.getLabel();
        }
    }

    public void configureWebView() {
        Intent intent = this.getIntent();
        String url = intent.getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Each keyboard height change is passed to a setKeyBoardHeight function in the page; for
        // example, a height of 300 runs setKeyBoardHeight(300). The listener is removed in
        // onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                WfejyzzActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });

        // Pages are always fetched from the network rather than the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 100 means the load is complete, so the bar is hidden; any lower value shows it
                // again if hidden and sets it, e.g. 40 leaves a visible bar at 40.
                if (newProgress == 100) {
                    WfejyzzActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (WfejyzzActivity.this.progressBar.getVisibility() == View.GONE) {
                        WfejyzzActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }

                    WfejyzzActivity.this.progressBar.setProgress(newProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // The 500 ms delay gives the page time to set its title; an empty title leaves the
                // current text unchanged.
                WfejyzzActivity.this.titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(view.getTitle())) {
                            WfejyzzActivity.this.titleView.setText(view.getTitle());
                        }

                    }
                }, 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The check is case-sensitive: "a.apk" goes to an external viewer, while "a.APK"
                // or a URL with a query after ".apk" loads inside this WebView.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // Hands the download link to whichever app handles VIEW for that URI; if
                        // none exists, the thrown exception is caught and a toast is shown.
                        WfejyzzActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(WfejyzzActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }

                // Returning true in both branches means the WebView never performs the navigation
                // itself; this method has already loaded the page or handed it off.
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        // A temporary content view; setupViews replaces it with the full layout.
        this.setContentView(this.titleView);
        this.setupViews();
        readClipboardLabel();
        readClipboardText();
        inspectApkSigning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in configureWebView so that it cannot call into
        // the destroyed WebView.
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only consumes Back when the WebView has history; otherwise the default handling closes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
