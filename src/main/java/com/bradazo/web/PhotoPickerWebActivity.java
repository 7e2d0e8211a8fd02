/*
 * Shows a web page in a WebView below a tappable title and a horizontal progress bar, and also
 * starts image-picking and camera-capture activities. The page address and the first title both
 * come from the launching intent. onCreate installs a bare TextView as the title, then initViews
 * builds the vertical layout around it and calls setupWebView, which loads the "url" extra and
 * wires the keyboard, progress, title and link callbacks. Those callbacks share the webView,
 * titleView and progressBar fields, so initViews must run before any of them fires. onDestroy
 * unregisters the keyboard listener and destroys the WebView.
 */
package com.bradazo.web;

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

/**
 * The public view fields are read by the anonymous listeners created in initViews and
 * setupWebView, and all of them are null until onCreate has run initViews.
 */
public class PhotoPickerWebActivity extends Activity {
    public TextView titleView;
    public String templateName;
    public ProgressBar progressBar;
    public WebView webView;


    /**
     * Requires titleView to be set already, which onCreate does before calling this. The
     * "tpl_name" extra is the first title and stays until a loaded page reports a non-empty title.
     */
    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        // Tapping the title acts as an in-page back button: it steps back through the WebView
        // history and closes the activity only when there is no history left.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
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
        // The page must become the content view before titleView is added. Replacing the content
        // detaches titleView from the parent onCreate gave it, and adding a view that still has a
        // parent throws IllegalStateException.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the title spans the width at its natural
        // height, and the WebView below fills the rest.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void openGallery() {
        new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        Intent galleryIntent = null;
        if (Build.VERSION.SDK_INT < 19) {
            galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.setType("image/*");
        } else {
            galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(galleryIntent, 123);
    }

    public final void openCamera() {
        new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        // The file is named by System.currentTimeMillis(), so captures at least one millisecond
        // apart get distinct names inside the app-specific Pictures directory.
        String ImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (!TextUtils.isEmpty(ImagePath)) {
            File photoFile = new File(ImagePath);
            // Creates the Pictures directory on first use so the camera app has a folder to write
            // into.
            if (!photoFile.getParentFile().exists()) {
                photoFile.getParentFile().mkdirs();
            }
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                takePictureIntent.addFlags(1);
                // The authority string must match a declared FileProvider whose paths cover this
                // file, otherwise getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(PhotoPickerWebActivity.this, "FILE_CONTENT_FILEPROVIDER", photoFile);
                // "output" is the MediaStore.EXTRA_OUTPUT key: the camera writes the full-size
                // image to this URI instead of returning a thumbnail.
                takePictureIntent.putExtra("output", uri);
            } else {
                takePictureIntent.putExtra("output", Uri.fromFile(photoFile));
            }
            try {
                startActivityForResult(takePictureIntent, 123);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("摄像头尚未准备好");
            }
        }
    }

    /**
     * Builds the same version-dependent gallery intent as openGallery and launches it with the
     * same request code, 123.
     */
    public final void openGalleryIntent() {
        new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        Intent galleryIntent = null;
        if (Build.VERSION.SDK_INT < 19) {
            galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            galleryIntent.setType("image/*");
        } else {
            galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(galleryIntent, 123);
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override // com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener
            public void onSoftInputChanged(int i) {
                // Reports each soft-keyboard height change to the page by calling its global
                // setKeyBoardHeight function. The page must define that function, and the script's
                // return value is ignored.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", value -> {});
            }
        });
        // LOAD_NO_CACHE makes every load come from the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // At 100 the bar is hidden; any lower value shows it again, so a later navigation
                // still displays progress after an earlier page hid the bar.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(final WebView webView, String url2) {
                super.onPageFinished(webView, url2);
                // The title is read 500 ms after the load finishes, so a title that page scripts
                // set shortly after loading is picked up. An empty title keeps the previous text.
                titleView.postDelayed(() -> updateTitle(webView), 500L);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                // Every navigation is handled here and each branch returns true, so the WebView
                // never loads on its own. The suffix test is case-sensitive: a URL ending in .apk
                // goes to an external ACTION_VIEW handler, while one ending in .APK loads in
                // place.
                if (!url2.endsWith(".apk")) {
                    view.loadUrl(url2);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url2);
                        intent.setData(content_url);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(PhotoPickerWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return true;
            }
        });
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleView must exist before initViews sets its text and listener. This temporary content
        // view is replaced by the layout that initViews builds.
        setContentView(titleView = new TextView(this));
        initViews();
        // After the page is set up, two gallery picks and then a camera capture are started in
        // sequence.
        openGalleryIntent();
        openGallery();
        openCamera();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // The keyboard listener is removed before the WebView is destroyed, so no height change
        // reaches a destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first. Only when there is no history, or for any other
        // key, does default handling run, which finishes the activity on Back.
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        webView.goBack();
        return true;
    }
}
