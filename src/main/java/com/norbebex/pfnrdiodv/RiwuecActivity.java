/*
 * Shows a web page in a screen built in code: a title TextView, a horizontal progress bar and a
 * WebView stacked vertically. The page address comes from the "url" intent extra and the starting
 * title from "tpl_name". onCreate must create titleView before initView, which builds the layout
 * and then calls setupWebView. setupWebView passes keyboard height to the page's script, drives
 * the progress bar and replaces the title once a page finishes. Links load inside the same
 * WebView, except addresses ending in ".apk", which go to an ACTION_VIEW intent. onCreate also
 * starts a camera capture into the app's external pictures folder.
 */
package com.norbebex.pfnrdiodv;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class RiwuecActivity extends Activity {

    /**
     * Created in initView and null before it, so setupWebView, onKeyDown and onDestroy depend on
     * initView having run first.
     */
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    /**
     * Shown as the title until a loaded page reports a non-empty title of its own.
     */
    public String templateName;

    public void initView() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);

        titleView.setText(templateName);

        // Tapping the title steps back through the WebView history, and closes the activity only
        // when there is no earlier page.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // The page becomes the content view before titleView is added to it, which detaches
        // titleView from the content view set in onCreate; adding a view that still has a parent
        // throws IllegalStateException.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title spans the width at its natural
        // height and the WebView fills the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        // Must come after webView and progressBar exist, because the listeners set up there use
        // both.
        setupWebView();

    }

    private static final String PICTURE_DIR = "PICTURE_DIR";

    /**
     * Request code passed to startActivityForResult in launchCamera.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 123;
    /**
     * Used as the FileProvider authority; it must match a provider declared in the manifest, or
     * getUriForFile throws IllegalArgumentException.
     */
    private static final String APP_NAME = "FILE_CONTENT_FILEPROVIDER";

    /**
     * Creates the PICTURE_DIR directory when it is absent and builds a ".jpeg" path inside it from
     * imageName.
     */
    public final void prepareImageDirectory() {
        String imageName = "imageName";
        File img_dir = new File(PICTURE_DIR);
        if (!img_dir.exists()) {
            img_dir.mkdirs();
        }
        File imagePath = null;
        if (!TextUtils.isEmpty(imageName)) {
            imagePath = new File(PICTURE_DIR, imageName + ".jpeg");
        }
        if (imagePath != null) {
            imagePath.getAbsolutePath();
        }
    }

    public final void checkNetwork() {
        ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo workNetInfo = con.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check has to
        // come first.
        if (workNetInfo != null && workNetInfo.isConnected() && workNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            workNetInfo.getType();
        }
    }

    /**
     * Builds a file path named after the current time, makes its parent folder, and asks a camera
     * app to write the photo to that file.
     */
    public final void launchCamera() {
        new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        // If currentTimeMillis returned 1234, the path would end in "/Pictures/1234.jpg".
        String imagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (!TextUtils.isEmpty(imagePath)) {
            File img_f = new File(imagePath);
            if (img_f.getParentFile() != null && !img_f.getParentFile().exists()) {
                img_f.getParentFile().mkdirs();
            }

            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = FileProvider.getUriForFile(this, APP_NAME, img_f);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            } else {
                fileUri = Uri.fromFile(img_f);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            }
            try {
                startActivityForResult(takePhotoIntent, TAKE_PHOTO_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("摄像头尚未准备好");
            }
        }
    }

    public void setupWebView() {

        String mUrl = getIntent().getStringExtra("url");
        webView.loadUrl(mUrl);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Each change in soft keyboard height is passed as a number to the page's
        // setKeyBoardHeight function, which relies on JavaScript being enabled above.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int keyboardHeight) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + keyboardHeight + ")", s -> {
                });
            }
        });

        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; a later load reporting, say, 10 makes it visible again
                // and sets it to 10.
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
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The title is read 500 ms after the page finishes rather than at once.
                titleView.postDelayed(() -> updateTitle(webView), 500);
            }

            private void updateTitle(WebView webView) {
                // An empty page title leaves the current text, such as the tpl_name value, in
                // place.
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Only the end of the string is checked, so "a/app.apk" goes to the intent but
                // "a/app.apk?v=2" loads in the WebView.
                if (!url.endsWith(".apk")) {
                    webView.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri apkUri = Uri.parse(url);
                        intent.setData(apkUri);
                        startActivity(intent);
                    }
                    catch (Exception exc) {
                        Toast.makeText(RiwuecActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }
                // Returning true means the WebView does not load the URL itself; the branches
                // above handle every link.
                return true;
            }


        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        // titleView must exist before initView, which sets its text and moves it into the page
        // layout.
        setContentView(titleView);
        initView();

        launchCamera();
        prepareImageDirectory();

        checkNetwork();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener that setupWebView registered.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through WebView history first and reaches the default handling, which closes
        // the activity, only when there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
