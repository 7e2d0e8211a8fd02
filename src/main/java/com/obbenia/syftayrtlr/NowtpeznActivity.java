/*
 * Shows a web page from the "url" intent extra in a full-screen WebView under a title bar seeded
 * from "tpl_name", and launches three image requests as soon as it is created. setupViews builds
 * the layout and calls setupWebView, which loads the page and wires up progress, title, link and
 * soft-keyboard callbacks. pickPhoto, pickImage and captureImage each start another activity with
 * request code 123: a gallery picker for the first two and the camera for the last, writing to an
 * app-specific pictures file. Back navigation steps through WebView history before leaving.
 */
package com.obbenia.syftayrtlr;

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

public class NowtpeznActivity extends Activity {
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String templateName;

    /**
     * Expects titleView already created by onCreate; a null "tpl_name" shows as empty text.
     */
    public void setupViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NowtpeznActivity.this.webView.canGoBack()) {
                    NowtpeznActivity.this.webView.goBack();
                } else {
                    NowtpeznActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Clearing the content frame here detaches titleView from its onCreate parent; without
        // this step, addView(titleView) would throw IllegalStateException.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT; the WebView, added last, takes the remaining
        // height.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void pickImage() {
        String str = "yyyy_MMdd_hhmmss";
        String timeStamp = new SimpleDateFormat(str).format(new Date());
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
        } else {
            intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 123);
    }

    /**
     * Names the target file by the current epoch milliseconds under
     * getExternalFilesDir(DIRECTORY_PICTURES), for example ".../Pictures/123.jpg", and creates
     * missing folders first.
     */
    public final void captureImage() {
        String str = "yyyy_MMdd_hhmmss";
        String timeStamp = new SimpleDateFormat(str).format(new Date());
        String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (!TextUtils.isEmpty(filePath)) {
            File out = new File(filePath);
            if (!out.getParentFile().exists()) {
                out.getParentFile().mkdirs();
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(1);
                // getUriForFile throws IllegalArgumentException unless a provider with this
                // authority is declared and its paths cover the file.
                intent.putExtra("output", FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", out));
            } else {
                intent.putExtra("output", Uri.fromFile(out));
            }
            try {
                // With no camera app, a short toast is shown instead of crashing.
                startActivityForResult(intent, 123);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("摄像头尚未准备好");
            }
        }
    }

    public final void pickPhoto() {
        String str = "yyyy_MMdd_hhmmss";
        String timeStamp = new SimpleDateFormat(str).format(new Date());
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
        } else {
            intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 123);
    }

    /**
     * Loads the "url" extra and sets up the same WebView: JavaScript on, no cache, progress and
     * title callbacks, in-view links.
     */
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings setting = this.webView.getSettings();

        setting.setJavaScriptEnabled(true);
        // Passes each soft-keyboard height change to the page's setKeyBoardHeight function.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                NowtpeznActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", s -> {});
            }
        });

        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; lower values show it again and set the progress.
                if (newProgress == 100) {
                    NowtpeznActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (NowtpeznActivity.this.progressBar.getVisibility() == View.GONE) {
                        NowtpeznActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }
                    NowtpeznActivity.this.progressBar.setProgress(newProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                String title = view.getTitle();
                // Empty titles keep the current title text.
                if (!TextUtils.isEmpty(title)) {
                    NowtpeznActivity.this.titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url2) {
                super.onPageFinished(view, url2);
                // Reads the page title 500 ms after the load finishes.
                NowtpeznActivity.this.titleView.postDelayed(() -> updateTitle(view), 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                if (!url2.endsWith(".apk")) {
                    view.loadUrl(url2);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url2));
                        NowtpeznActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(NowtpeznActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The three image calls each start an activity right after setup, all with request code
        // 123, so their results share that code.
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        setupViews();
        pickPhoto();
        pickImage();
        captureImage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed here and must not be used afterwards.
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back through page history while it can; otherwise default handling applies.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
