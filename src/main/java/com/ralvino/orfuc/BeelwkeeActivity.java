/*
 * Shows a web page from the launching Intent's "url" extra inside a WebView, under a title bar and
 * a horizontal progress bar. initViews builds the layout and calls setupWebView, whose clients
 * update progress and title and route .apk links to a VIEW intent. After the views exist, onCreate
 * runs checkPackageInstalled, saveBitmapFile and afterInit in that order. The back key and title
 * taps walk back through WebView history before the activity finishes.
 */
package com.ralvino.orfuc;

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

public class BeelwkeeActivity extends Activity {
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // titleView is created first because initViews places it in the layout, and webView only
        // exists once initViews has run.
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        checkPackageInstalled();
        saveBitmapFile();
        afterInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the soft-input listener registered in setupWebView before the WebView is
        // destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    public void initViews() {
        // The title starts as the tpl_name extra and is replaced later by any non-empty page
        // title.
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);

        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View arg0) {
                if (BeelwkeeActivity.this.webView.canGoBack()) {
                    BeelwkeeActivity.this.webView.goBack();
                } else {
                    BeelwkeeActivity.this.finish();
                }
            }
        });

        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // setContentView(page) replaces the TextView set in onCreate, detaching it so it can be
        // added as the first child here.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        setupWebView();
    }

    public final void saveBitmapFile() {
        File file = new File("");
        if (!file.exists()) {
            file.mkdirs();
        }


        File file2 = new File("", "");
        if (file2.exists()) {
            file2.delete();
        }


        try (FileOutputStream out = new FileOutputStream(file2)) {

            Bitmap bitmap = null;
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            try {
                out.flush();
                out.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void checkPackageInstalled() {
        try {
            // The scan compares against each installed package's name and returns on the first
            // match; a null or empty name would be rejected with an exception that the catch below
            // prints.
            String packageName = "abc";
            if (packageName == null || "".equals(packageName)) {
                throw new Exception("请传入指定包名！");
            }
            PackageManager packageManager = this.getPackageManager();
            // Flags 0 requests the basic PackageInfo for each installed package, which is enough
            // to read packageName.
            List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);

            if (packageInfo != null) {
                for (int i = 0; i < packageInfo.size(); i++) {
                    if (packageName.equals(packageInfo.get(i).packageName)) {
                        return;
                    }
                }
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        // The url extra is loaded as given; JavaScript is enabled, which the evaluateJavascript
        // call in the keyboard listener below depends on.
        this.webView.loadUrl(url);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override // com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener
            public void onSoftInputChanged(int softInputHeight) {
                // Every keyboard height change is forwarded to the page's setKeyBoardHeight
                // function, and nothing is done with the returned value.
                BeelwkeeActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + softInputHeight + ")", value -> {
                });
            }
        });
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Visibility 8 is GONE and 0 is VISIBLE, so the bar vanishes at 100 percent and
                // returns when a later load reports progress below 100.
                if (newProgress == 100) {
                    BeelwkeeActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (BeelwkeeActivity.this.progressBar.getVisibility() == 8) {
                    BeelwkeeActivity.this.progressBar.setVisibility(0);
                }
                BeelwkeeActivity.this.progressBar.setProgress(newProgress);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    BeelwkeeActivity.this.titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url2) {
                super.onPageFinished(view, url2);
                // The title is read 500 ms after loading finishes; an empty page title leaves the
                // current text in place.
                BeelwkeeActivity.this.titleView.postDelayed(() -> {
                    updateTitle(view);
                }, 500L);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                // Only URLs ending exactly in .apk (case-sensitive, no query string) leave the
                // WebView through a VIEW intent. All others load in place, and returning true
                // stops the WebView from also loading the click itself.
                if (!url2.endsWith(".apk")) {
                    view.loadUrl(url2);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url2));
                        BeelwkeeActivity.this.startActivity(intent);
                    } catch (Exception e2) {
                        Toast.makeText(BeelwkeeActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates page history first and falls through to the default behavior, which
        // finishes the activity, when no earlier page exists.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void afterInit() {
    }
}
