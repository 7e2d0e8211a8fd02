/*
 * Shows a web page under a tappable title bar, taking the page address from the "url" intent extra
 * and the first title from "tpl_name". onCreate sets a bare TextView, lets initViews build the
 * title, progress bar and WebView layout, and then starts two image pickers and a camera capture
 * in turn, each with request code 123. setupWebView routes links, forwarding .apk addresses to
 * other apps, and reports load progress and the page title. Back navigation walks the WebView
 * history before closing, and onDestroy releases the keyboard listener and the WebView.
 */
package com.nortavan.doescsis;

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

public class UdbmActivity extends Activity {
    public ProgressBar progressBar;
    public String templateName;
    public TextView titleView;
    public WebView webView;

    public void initViews() {
        // Requires titleView to be set beforehand, as onCreate does, because text and click
        // listener are applied to it here.
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (UdbmActivity.this.webView.canGoBack()) {
                    UdbmActivity.this.webView.goBack();
                } else {
                    UdbmActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // Works because setContentView above removed the TextView from its previous parent; -1 is
        // MATCH_PARENT and -2 WRAP_CONTENT, and the WebView added last with -1, -1 takes the
        // leftover height.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Must come after progressBar is created, because the progress callback set up there
        // writes to it.
        setupWebView();
    }

    public final void openGallery() {
        new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        Intent intent = Build.VERSION.SDK_INT < 19 ? new Intent("android.intent.action.GET_CONTENT") : new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (Build.VERSION.SDK_INT < 19) {
            intent.setType("image/*");
        }
        // All three launchers in this class use request code 123.
        startActivityForResult(intent, 123);
    }

    public final void openCamera() {
        new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        if (TextUtils.isEmpty(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg")) {
            return;
        }
        // The target is a new file in the app-specific Pictures directory named by the current
        // time in milliseconds, e.g. 12345.jpg.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg");
        // The directory is created first so the camera app has somewhere to write.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(1);
            // "output" is MediaStore.EXTRA_OUTPUT, where the camera stores the full-size photo;
            // the authority string has to match a provider declared in the manifest, or
            // getUriForFile throws IllegalArgumentException.
            intent.putExtra("output", FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", file));
        } else {
            intent.putExtra("output", Uri.fromFile(file));
        }
        try {
            // ActivityNotFoundException means no app handles IMAGE_CAPTURE; a short toast is shown
            // rather than crashing.
            startActivityForResult(intent, 123);
        } catch (ActivityNotFoundException unused) {
            ToastUtils.showShort("摄像头尚未准备好");
        }
    }

    public final void pickImage() {
        new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        Intent intent = Build.VERSION.SDK_INT < 19 ? new Intent("android.intent.action.GET_CONTENT") : new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (Build.VERSION.SDK_INT < 19) {
            intent.setType("image/*");
        }
        startActivityForResult(intent, 123);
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
                // A keyboard height of 840 runs setKeyBoardHeight(840) in the page; the empty
                // callback discards the script result.
                UdbmActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", str -> {
                });
            }
        });
        // With LOAD_NO_CACHE every resource comes from the network, so each visit reflects current
        // content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // 8 is View.GONE and 0 View.VISIBLE: a finished load hides the bar, and a later
                // load below 100 shows it again before setting the value.
                if (i == 100) {
                    UdbmActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (UdbmActivity.this.progressBar.getVisibility() == 8) {
                    UdbmActivity.this.progressBar.setVisibility(0);
                }
                UdbmActivity.this.progressBar.setProgress(i);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    UdbmActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(final WebView webView, String str) {
                super.onPageFinished(webView, str);
                // Waits 500 ms for the page to set its document title; an empty title leaves the
                // previous text showing.
                UdbmActivity.this.titleView.postDelayed(() -> updateTitle(webView), 500L);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // Returns true for every address, so this client decides all navigation: non-.apk
                // addresses load in the same view, and .apk ones, matched case-sensitively, go to
                // another app through ACTION_VIEW.
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        UdbmActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception unused) {
                        // Reached when no app can take the VIEW intent; a toast replaces the crash
                        // from startActivity.
                        Toast.makeText(UdbmActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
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
        // Placeholder that gives initViews a non-null titleView; initViews replaces this content
        // view.
        setContentView(this.titleView);
        initViews();
        // Each launcher starts another activity over this one right after the page begins loading,
        // in this order.
        pickImage();
        openGallery();
        openCamera();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupWebView; the WebView must not be touched after
        // destroy.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK; while page history remains the event is consumed, otherwise
        // default handling finishes the activity.
        if (i == 4 && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }
}
