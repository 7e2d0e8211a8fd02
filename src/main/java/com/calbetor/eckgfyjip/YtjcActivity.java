package com.calbetor.eckgfyjip;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class YtjcActivity extends Activity {

    public WebView webView;
    public String tplName;
    public ProgressBar progressBar;
    public TextView top;

    public void initViews() {
        Intent intent = getIntent();
        this.tplName = intent.getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.top.setText(this.tplName);
        this.top.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (YtjcActivity.this.webView.canGoBack()) {
                    YtjcActivity.this.webView.goBack();
                } else {
                    YtjcActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(top, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    // Opens the system picker for an image.
    public final void openGallery() {
        new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        Intent intent = Build.VERSION.SDK_INT < 19 ? new Intent("android.intent.action.GET_CONTENT").setType("image/*") : new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 123);
    }

    // Starts the camera with an output file for the photo.
    public final void takePhoto() {
        String createImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        if (TextUtils.isEmpty(createImagePath)) {
            return;
        }
        File file = new File(createImagePath);
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri outputUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", file) : Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(1);
        }
        intent.putExtra("output", outputUri);
        try {
            startActivityForResult(intent, 123);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("摄像头尚未准备好");
        }
    }

    // Opens the system picker for an image.
    public final void pickImage() {
        new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        Intent intent = Build.VERSION.SDK_INT < 19 ? new Intent("android.intent.action.GET_CONTENT").setType("image/*") : new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 123);
    }

    public void setupWebView() {
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("url");
        this.webView.loadUrl(stringExtra);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override // com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener
            public void onSoftInputChanged(int height) {
                YtjcActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override // android.webkit.ValueCallback
                    public void onReceiveValue(String str) {
                    }
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (newProgress == 100) {
                    YtjcActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (YtjcActivity.this.progressBar.getVisibility() == 8) {
                    YtjcActivity.this.progressBar.setVisibility(0);
                }
                YtjcActivity.this.progressBar.setProgress(newProgress);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                String title = webView.getTitle();
                if (TextUtils.isEmpty(title)) {
                    return;
                }
                YtjcActivity.this.top.setText(webView.getTitle());
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                YtjcActivity.this.top.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        updateTitle(webView);
                    }
                }, 500L);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                    return true;
                }
                try {
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(str));
                    YtjcActivity.this.startActivity(intent2);
                    return true;
                } catch (Exception e) {
                    Toast.makeText(YtjcActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        });
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.top = new TextView(this);
        setContentView(this.top);
        initViews();
        pickImage();
        openGallery();
        takePhoto();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        this.webView.goBack();
        return true;
    }
}
