package com.ralmelia.borkoijyc;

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

public class ColjvfhpActivity extends Activity {


    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String templateName;

    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ColjvfhpActivity.this.webView.canGoBack()) {
                    ColjvfhpActivity.this.webView.goBack();
                }else{
                    finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }
    public final void saveBlankImage() {
        File filedir = new File("");
        if (!filedir.exists()) {
            filedir.mkdirs();
        }
        File file = new File("", "");
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            int quality = 90;
            Bitmap bitmap = null;
            bitmap.compress(format, quality, fos);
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

    public final void checkInstalledPackage() {
        try {
            String pckName = "abc";
            if (!TextUtils.isEmpty(pckName)) {
                List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
                if (packageInfos != null) {
                    for (int i = 0; i < packageInfos.size(); i++) {
                        PackageInfo packageInfo = packageInfos.get(i);
                        String packName = packageInfo.packageName;
                        if (pckName.equals(packName)) {
                            break;
                        }
                    }
                }
                return;

            } else {
                throw new Exception("请传入指定包名！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void doNothing() {

    }


    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Passes the soft keyboard height on to the page.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", value -> {

                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (i == 100) {
                    ColjvfhpActivity.this.progressBar.setVisibility(View.GONE);
                    return;
                }
                if (ColjvfhpActivity.this.progressBar.getVisibility() == View.GONE) {
                    ColjvfhpActivity.this.progressBar.setVisibility(View.VISIBLE);
                }
                ColjvfhpActivity.this.progressBar.setProgress(i);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    ColjvfhpActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                ColjvfhpActivity.this.titleView.postDelayed(() -> {
                    updateTitle(webView);
                }, 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(ColjvfhpActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }

                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        checkInstalledPackage();

        saveBlankImage();
        doNothing();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
