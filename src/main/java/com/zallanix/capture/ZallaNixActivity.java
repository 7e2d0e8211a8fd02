/*
 * Shows one WebView page whose address and first title come from the launching Intent's "url" and
 * "tpl_name" extras, and starts a camera capture as soon as it opens. onCreate creates the title
 * view, then initViews lays out title, progress bar and WebView vertically and calls setupWebView
 * to set up JavaScript, the keyboard-height bridge, progress display, delayed title updates and
 * link routing. A title tap and the Back key both go back through WebView history before leaving
 * the activity. After the UI exists, launchCamera asks a camera app to write a JPEG into the app's
 * external pictures folder, then an image file path is resolved and the active network type is
 * checked.
 */
package com.zallanix.capture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

public class ZallaNixActivity extends Activity {
    /**
     * Created in initViews; the callbacks, onKeyDown and onDestroy all dereference it, so
     * initViews must run first.
     */
    public WebView webView;
    /**
     * Assigned in onCreate before initViews, which sets its text and adds it to the page.
     */
    public TextView titleView;
    public ProgressBar progressBar;
    public String tplName;

    public void initViews() {
        Intent intent = getIntent();
        this.tplName = intent.getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.tplName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (ZallaNixActivity.this.webView.canGoBack()) {
                    ZallaNixActivity.this.webView.goBack();
                } else {
                    ZallaNixActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view frees titleView from the frame onCreate placed it in; adding
        // it to page before this would throw IllegalStateException.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void launchCamera() {

        new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        // The file is named after the current time in milliseconds, inside the app-specific
        // external Pictures directory.
        String imagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            File parent = file.getParentFile();
            // Missing parent folders are created so the camera app has a directory to write into.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(1);
                uri = FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", file);
                // "output" is the MediaStore.EXTRA_OUTPUT key that tells the camera app where to
                // save the full-size image.
                intent.putExtra("output", uri);
            } else {
                uri = Uri.fromFile(file);
                intent.putExtra("output", uri);
            }

            try {
                // Request code 123 identifies this capture in onActivityResult; if no app handles
                // IMAGE_CAPTURE, the ActivityNotFoundException becomes a short toast.
                startActivityForResult(intent, 123);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("摄像头尚未准备好");
            }
        }
    }

    public final void checkNetwork() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Type 1 is ConnectivityManager.TYPE_WIFI, so the inner branch runs only on a connected
        // network that is not Wi-Fi, such as mobile data.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() != 1) {
            activeNetworkInfo.getType();
        }
    }

    public final void prepareImageFile() {
        // A relative path, so "PICTURE_DIR" resolves against the process's current working
        // directory, not app storage.
        File file = new File("PICTURE_DIR");
        if (!file.exists()) {
            file.mkdirs();
        }
        File imageFile = null;
        if (!TextUtils.isEmpty("imageName")) {
            // Resolves to imageName.jpeg inside that same relative folder.
            imageFile = new File("PICTURE_DIR", "imageName" + ".jpeg");
        }
        if (imageFile != null) {
            imageFile.getAbsolutePath();
        }
    }

    public void setupWebView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // Navigation starts here; the JavaScript and cache settings below are applied to the same
        // WebView right after.
        this.webView.loadUrl(url);
        WebSettings setting = this.webView.getSettings();
        setting.setJavaScriptEnabled(true);
        // Passes the soft keyboard height on to the page
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                // Forwards the height KeyboardUtils reports to the page's global
                // setKeyBoardHeight, which the page must define; the result is ignored.
                ZallaNixActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", value -> { });
            }
        });
        // LOAD_NO_CACHE loads resources from the network instead of the cache.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // 8 is View.GONE and 0 is View.VISIBLE: the bar hides at 100% and reappears for a
                // later load below 100.
                if (i == 100) {
                    ZallaNixActivity.this.progressBar.setVisibility(8);
                } else {
                    if (ZallaNixActivity.this.progressBar.getVisibility() == 8) {
                        ZallaNixActivity.this.progressBar.setVisibility(0);
                    }
                    ZallaNixActivity.this.progressBar.setProgress(i);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    ZallaNixActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                // Waits 500 ms on the title view's queue before reading the title, so titles set
                // just after load are caught; empty titles leave the current text.
                ZallaNixActivity.this.titleView.postDelayed(() -> updateTitle(webView), 500L);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // The check is case-sensitive: only URLs ending exactly in ".apk" go to an
                // external app, and everything else loads in place.
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                } else {
                    // .apk links are handed to an external app
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        ZallaNixActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        // Any exception from starting the VIEW intent, such as no app to handle
                        // it, ends as a short toast.
                        Toast.makeText(ZallaNixActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning true tells the WebView the host handled the URL; the loadUrl above
                // keeps ordinary links here.
                return true;
            }
        });
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        // Runs only after initViews, so the page is already loading when the camera activity is
        // launched over it.
        launchCamera();
        prepareImageFile();
        checkNetwork();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Drops the soft-input listener from setupWebView before the WebView it targets is
        // destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Only Back with history is consumed; other keys, and Back on the first page, get default
        // handling, which finishes the activity for Back.
        if (i != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(i, keyEvent);
        }
        this.webView.goBack();
        return true;
    }
}
