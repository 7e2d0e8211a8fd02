/*
 * Hosts a full-screen WebView under a tappable title bar and, on creation, fires three image
 * requests back to back: two gallery pickers and one camera capture. onCreate creates the title
 * view, then initViews builds the layout and calls setupWebView, which loads the "url" extra and
 * wires keyboard, progress, title and link handling. The WebView callbacks update the shared title
 * and progress fields, so those must exist before setupWebView runs. The back key and title taps
 * step back through page history before the activity closes.
 */
package com.bradazo.viewer;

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

public class PhotoPickerWebActivity extends Activity {
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String templateName;

    /**
     * Reads the "tpl_name" extra as the first title, then lays out the title (full width, wrap
     * height), the progress bar and the WebView, which fills the remaining space.
     */
    public void initViews() {
        this.templateName = this.getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        // Tapping the title goes back one page while history exists and closes the activity only
        // when there is none.
        this.titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                finish();
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // The layout becomes the content view before titleView is added to it. This replaces the
        // content set in onCreate and detaches titleView, since adding a view that still has a
        // parent throws IllegalStateException.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Runs last because the callbacks it installs use progressBar and titleView.
        setupWebView();
    }

    /**
     * One request code is shared by every launch in this class, so results cannot be told apart by
     * code alone.
     */
    static private final int REQ_CODE = 123;

    //从本地相册选择
    public final void pickImage() {
        Intent pickIntent;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        String date = sDateFormat.format(new Date());
        if (Build.VERSION.SDK_INT < 19) {
            pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("image/*");
        } else {
            pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(pickIntent, REQ_CODE);
    }
    //打开摄像头拍照
    public final void captureImage() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        String date = sDateFormat.format(new Date());
        // The target file sits in the app-specific external Pictures directory and is named by the
        // current epoch millisecond, for example 1700000000000.jpg.
        String createImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (TextUtils.isEmpty(createImagePath)) {
            return;
        }
        File imageFile = new File(createImagePath);
        // The camera app writes to this path, so its parent directory has to exist beforehand.
        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", imageFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        }
        // With no app able to take a picture, the launch throws ActivityNotFoundException and a
        // short toast is shown instead.
        try {
            startActivityForResult(captureIntent, REQ_CODE);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("摄像头尚未准备好");
        }
    }
    //选择照片
    public final void choosePhoto() {
        Intent photoPickerIntent;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        String date = sDateFormat.format(new Date());
        // Uses the same version split and request code as pickImage.
        if (Build.VERSION.SDK_INT < 19) {
            photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
        } else {
            photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(photoPickerIntent, REQ_CODE);
    }


    public void setupWebView() {
        String url = this.getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Each soft-keyboard height change is pushed to the page by calling its setKeyBoardHeight
        // function; the script result is ignored.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        // Pages are always fetched from the network, never from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // At 100 the bar hides. Any lower value shows it again if it is hidden and sets
                // its level, so a new navigation brings the bar back.
                if(progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    if(progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                if(!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after the page finishes and stays unchanged if the page
                // reports an empty title.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links not ending in ".apk" load in this same WebView. ".apk" links go to an
                // ACTION_VIEW intent, and any exception while starting it shows a toast.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(PhotoPickerWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }

                // Returning true marks the URL as handled here, so the WebView does not load it a
                // second time.
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view must exist before initViews, which sets its text and adds it to the
        // layout.
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        // Each call runs startActivityForResult right away, so the three requests are launched one
        // after another.
        choosePhoto();
        pickImage();
        captureImage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in setupWebView before the WebView is
        // destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history and consumes the key; with no history the default
        // handling applies and the activity closes.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
