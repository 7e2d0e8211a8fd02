/*
 * Shows a web page in a WebView with a title bar and progress bar, and on creation also starts
 * image-picking and camera-capture activities. onCreate creates the title view, then setupViews
 * builds the layout and calls setupWebView. After that, onCreate launches the gallery picker
 * twice, through openGalleryIntent and openGalleryPicker, and then the camera, all with request
 * code 123. Back navigation, by key or by tapping the title, moves through WebView history before
 * finishing.
 */
package com.ralnorel.viewer;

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

public class ImagePickActivity extends Activity
{
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String tplName;
    /**
     * Places the title at full width, the horizontal progress bar, and the WebView filling the
     * remaining space in one vertical LinearLayout; the title first shows the tpl_name extra.
     */
    public void setupViews() {
        String templateName = getIntent().getStringExtra("tpl_name");
        this.tplName = templateName;
        this.webView = new WebView(this);

        this.titleView.setText(templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The title doubles as a Back button: it goes back in page history when there is
                // any, otherwise it finishes the activity.
                if (ImagePickActivity.this.webView.canGoBack()) {
                    ImagePickActivity.this.webView.goBack();
                } else {
                    ImagePickActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Setting the new layout as content removes the title view from the earlier content frame,
        // so adding it to this layout below does not clash with an existing parent.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    // 多媒体图片部分
    public final void openGalleryPicker() {
        // 日期格式化
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        Date now = new Date();
        String timeStamp=dateFormat.format(now);
        Intent pickIntent;
        if (Build.VERSION.SDK_INT < 19) {
            pickIntent = new Intent("android.intent.action.GET_CONTENT");
            pickIntent.setType("image/*");
        } else {
            pickIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        this.startActivityForResult(pickIntent, 123);
    }

    /**
     * Captures a photo into a new millisecond-named .jpg under the app's external Pictures
     * directory, creating that directory first when it is missing.
     */
    public final void openCamera() {
        // 日期格式化
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        Date now = new Date();

        String timeStamp=dateFormat.format(now);
        if (!TextUtils.isEmpty(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg")) {
            File imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg");
            if (!imageFile.getParentFile().exists()) {
                imageFile.getParentFile().mkdirs();
            }
            Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // From API 24 the target is shared as a content URI from the FileProvider registered
            // under the given authority, with a read grant; older versions pass a plain file URI.
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths.
            if (Build.VERSION.SDK_INT >= 24) {
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Uri imageUri = FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", imageFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            }
            // Without a camera app the launch throws ActivityNotFoundException, which is shown as
            // a short toast instead of ending the activity.
            try {
                ImagePickActivity.this.startActivityForResult(takePictureIntent, 123);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("摄像头尚未准备好");
            }
        }
    }
    /**
     * Makes the same request as openGalleryPicker, chosen by the same API 19 boundary and reported
     * with the same request code.
     */
    public final void openGalleryIntent() {
        // 日期格式化
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        Date now = new Date();
        String timeStamp=dateFormat.format(now);

        Intent pickIntent;
        if (Build.VERSION.SDK_INT < 19) {
            pickIntent = new Intent("android.intent.action.GET_CONTENT");
            pickIntent.setType("image/*");
        } else {
            pickIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        this.startActivityForResult(pickIntent, 123);
    }


    /**
     * Loads the url extra into the WebView, turns on JavaScript, switches off caching and wires up
     * the keyboard, progress and navigation callbacks.
     */
    public void setupWebView() {
        final String url= getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Each keyboard change calls setKeyBoardHeight on the page with the new height;
                // the page's return value is discarded.
                ImagePickActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView wv, int newProgress) {
                super.onProgressChanged(wv, newProgress);
                // Visibility 8 is View.GONE and 0 is View.VISIBLE. At 100 the bar is hidden, and a
                // value such as 30 makes a hidden bar visible again and fills it to 30.
                if (newProgress == 100) {
                    ImagePickActivity.this.progressBar.setVisibility(8);
                } else {
                    if (ImagePickActivity.this.progressBar.getVisibility() == 8) {
                        ImagePickActivity.this.progressBar.setVisibility(0);
                    }
                    ImagePickActivity.this.progressBar.setProgress(newProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // Updates the title 500 ms after each page finishes; if the page has no title, the
                // old text stays.
                ImagePickActivity.this.titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTitle(view);
                    }
                }, 500L);
            }

            private void updateTitle(WebView wv) {
                if (!TextUtils.isEmpty(wv.getTitle())) {
                    ImagePickActivity.this.titleView.setText(wv.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
                // Every URL is handled here. Non-.apk links load in this WebView, a link ending in
                // .apk goes to an ACTION_VIEW intent, and a toast appears if no activity can start
                // it.
                if (!pageUrl.endsWith(".apk")) {
                    view.loadUrl(pageUrl);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(pageUrl));
                        ImagePickActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(ImagePickActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }
    /**
     * The title view is created first because setupViews writes to it; the pickers and camera are
     * launched only after loadUrl has been called.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        setupViews();
        openGalleryIntent();
        openGalleryPicker();
        openCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the keyboard listener tied to this window and destroys the WebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back consumes one step of WebView history when one is available; otherwise the key falls
        // through to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
