/*
 * Shows a web page under a tappable title bar, taking the page address from the "url" intent extra
 * and the first title from "tpl_name". onCreate sets a bare TextView, then initViews swaps in a
 * vertical layout of title, horizontal progress bar and WebView, and setupWebView wires loading,
 * progress, title refresh and link routing. Back navigation, from a title tap or the back key,
 * walks the WebView history first and leaves the activity once that history is empty. onDestroy
 * undoes the keyboard listener registration and destroys the WebView created in initViews.
 */
package com.bramevex.lkjeq;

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

public class VpzlrzycActivity extends Activity {
    public ProgressBar progressBar;
    /**
     * Title shown from start-up until a loaded page supplies a non-empty title of its own.
     */
    public String templateName;
    public TextView titleView;
    /**
     * Created in initViews; the listeners and onDestroy all reach it through this field, so
     * initViews must run before any of them fire.
     */
    public WebView webView;

    /**
     * Needs titleView already set, as onCreate does, because the title text and click listener are
     * applied to it before the layout exists.
     */
    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (VpzlrzycActivity.this.webView.canGoBack()) {
                    VpzlrzycActivity.this.webView.goBack();
                } else {
                    VpzlrzycActivity.this.finish();
                }
            }
        });
        // The horizontal style gives a determinate bar that onProgressChanged fills from 0 to 100.
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view removes the TextView that onCreate installed from its old
        // parent, which lets it be added to this layout below.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT: the title spans the width at its own height, and
        // the WebView, added last with -1, -1, takes the remaining height.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Must follow creation of progressBar, since the progress callback installed there writes
        // to that field.
        setupWebView();
    }

    public final void createPlaceholderFile() {
        File file = new File("");
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File("", "");
        if (file2.exists()) {
            file2.delete();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
            Bitmap bitmap = null;
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void checkPackageInstalled() {
        try {
            if (!TextUtils.isEmpty("abc")) {
                PackageManager packageManager = getPackageManager();
                List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
                if (installedPackages == null) {
                    return;
                }
                for (int i = 0; i < installedPackages.size(); i++) {
                    if ("abc".equals(installedPackages.get(i).packageName)) {
                        return;
                    }
                }
                return;
            }
            throw new Exception("请传入指定包名！");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupWebView() {
        String stringExtra = getIntent().getStringExtra("url");
        this.webView.loadUrl(stringExtra);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pass the soft keyboard height on to the page
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                // The height reported by KeyboardUtils is spliced into a call to a page-defined
                // function, e.g. a height of 840 runs setKeyBoardHeight(840); the empty callback
                // ignores whatever the script returns.
                VpzlrzycActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", str -> {
                });
            }
        });
        // LOAD_NO_CACHE fetches every resource from the network, so each visit shows current
        // content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // 8 is View.GONE and 0 View.VISIBLE: reaching 100 hides the bar, and any lower
                // value shows it again when a later load begins.
                if (i == 100) {
                    VpzlrzycActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (VpzlrzycActivity.this.progressBar.getVisibility() == 8) {
                    VpzlrzycActivity.this.progressBar.setVisibility(0);
                }
                VpzlrzycActivity.this.progressBar.setProgress(i);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    VpzlrzycActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(final WebView webView, String str) {
                super.onPageFinished(webView, str);
                // The 500 ms delay gives the page time to set its document title; updateTitle
                // leaves the current text alone if the title is still empty.
                VpzlrzycActivity.this.titleView.postDelayed(() -> updateTitle(webView), 500L);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // Every navigation returns true, so the WebView never loads on its own: an address
                // not ending in .apk is loaded into this same view, while one ending in .apk is
                // handed to another app through ACTION_VIEW. The test is case-sensitive, so
                // ".../app.APK" stays in the WebView.
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        VpzlrzycActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception unused) {
                        // Reached when no installed app accepts the intent; a short toast replaces
                        // the crash that startActivity would otherwise cause.
                        Toast.makeText(VpzlrzycActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return true;
            }
        });
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.titleView = new TextView(this);
        // A placeholder so titleView is non-null when initViews sets its text; initViews then
        // replaces this content view.
        setContentView(this.titleView);
        initViews();
        checkPackageInstalled();
        createPlaceholderFile();
        onStub();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupWebView; after destroy the WebView must not be used
        // again.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK; consuming it keeps the activity open while page history
        // remains, and otherwise the default handling finishes it.
        if (i == 4 && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    public final void onStub() {
    }
}
