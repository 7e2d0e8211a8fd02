/*
 * Shows one web page in a WebView, with the URL and first title taken from the launching intent,
 * under a tappable title bar and a horizontal progress bar. onCreate builds the title view, then
 * initViews lays out the title, progress bar and WebView and calls setupWebView to load the page
 * and install the clients. After that, onCreate launches an image picker, a gallery picker and a
 * camera capture in turn. All three use request code 123. Back navigation first walks WebView
 * history, and onDestroy removes the keyboard listener and destroys the WebView.
 */
package com.lordabex.qwtxl;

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

public class KsxmfkfvieActivity extends Activity {
    public ProgressBar progressBar;
    public TextView titleView;
    public WebView webView;
    public String templateName;

    /**
     * Needs titleView set by onCreate first, since its text, click listener and layout all use it.
     */
    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        // Tapping the title goes back one page while history exists, and otherwise finishes the
        // activity.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KsxmfkfvieActivity.this.webView.canGoBack()) {
                    KsxmfkfvieActivity.this.webView.goBack();
                    return;
                }
                KsxmfkfvieActivity.this.finish();
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Setting the LinearLayout as content detaches titleView from its earlier parent, so the
        // addView below does not throw for a view that already has a parent.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title takes full width at its own
        // height and the WebView fills the rest.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * 打开相册
     */
    public final void openGallery() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        String DATE = format.format(new java.util.Date());
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 123);
    }

    /**
     * 打开摄像头
     */
    public final void captureImage() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        String DATE = format.format(new java.util.Date());
        // The target is the app's external Pictures directory plus "/<current millis>.jpg", so
        // each capture gets a new name.
        String imagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (!TextUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            if (!imageFile.getParentFile().exists())
                imageFile.getParentFile().mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri imageUri = FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            }
            try {
                startActivityForResult(intent, 123);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("摄像头尚未准备好");
                return;
            }
        }
    }

    /**
     * 打开相册
     */
    public final void openImagePicker() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        String DATE = format.format(new java.util.Date());
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 123);
    }

    public void setupWebView() {
        // The "url" extra is loaded straight away, and the JavaScript, cache and client settings
        // follow the load call.
        String helpUrl = getIntent().getStringExtra("url");
        webView.loadUrl(helpUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // On each soft-keyboard height change, passes the height to the page's setKeyBoardHeight
        // function and ignores what it returns.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                KsxmfkfvieActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        // LOAD_NO_CACHE makes every load come from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    KsxmfkfvieActivity.this.progressBar.setVisibility(View.GONE);
                    return;
                }
                if (KsxmfkfvieActivity.this.progressBar.getVisibility() == View.GONE) {
                    KsxmfkfvieActivity.this.progressBar.setVisibility(View.VISIBLE);
                }
                KsxmfkfvieActivity.this.progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads the page title 500 ms after the page finishes. An empty title leaves the
                // current text, for example the tpl_name extra.
                KsxmfkfvieActivity.this.titleView.postDelayed(() -> updateTitle(view), 500);
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    KsxmfkfvieActivity.this.titleView.setText(view.getTitle());
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception ignored) {
                        Toast.makeText(KsxmfkfvieActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        // The title view is made content first because initViews uses it and then moves it into
        // its own layout.
        setContentView(titleView);
        initViews();
        // The three launches run back to back in this order, each through startActivityForResult
        // with code 123.
        openImagePicker();
        openGallery();
        captureImage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener whose callback calls webView, before the WebView is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history. Other keys, or back on the first
        // page, fall through to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        webView.goBack();
        return true;
    }
}
