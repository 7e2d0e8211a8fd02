package com.bridevia.aqxqbakwz;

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
 * Web页面显示
 *
 */
public class PsoaActivity extends Activity {

    public TextView titleView;
    public String templateName;
    public WebView webView;
    public ProgressBar progressBar;


    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void pickImage() {
        String s = new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
            intentFromGallery.setType("image/*");
            intent = intentFromGallery;
        } else {
            Intent intentFromGallery = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            );
            intent = intentFromGallery;

        }

        this.startActivityForResult(intent, 123);
    }

    public final void takePhoto() {
        String s = new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        String string = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (TextUtils.isEmpty(string)) return;
        File image = new File(string);
        if (!image.getParentFile().exists()) {
            image.getParentFile().mkdirs();
        }
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) { // 检查版本，是否高于大于24（7.0）
            in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri contentUri = FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", image);
            in.putExtra(MediaStore.EXTRA_OUTPUT, contentUri); // 指定图片的输出地址
        } else {
            in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image)); // 指定图片的输出地址
        }
        try {
            this.startActivityForResult(in, 123);
        } catch (ActivityNotFoundException e) {

            ToastUtils.showShort("摄像头尚未准备好");
        }
    }

    public final void pickImageCompat() {
        String s = new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
            intentFromGallery.setType("image/*");
            intent = intentFromGallery;
        } else {
            Intent intentFromGallery = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            );
            intent = intentFromGallery;

        }

        this.startActivityForResult(intent, 123);
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", s -> {
                });
            }
        });
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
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
            private void showTitle(WebView view) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(view.getTitle());
                }
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                titleView.postDelayed(() -> {
                    showTitle(view);
                }, 500);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //重定向到下一个页面
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    //判断是否是apk下载地址
                    try {

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception ignored) {
                        Toast.makeText(PsoaActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }

                    return true;
                }


                return true;
            }
        });

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();
        pickImageCompat();
        pickImage();
        takePhoto();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    /**
     * 覆盖默认的后退键功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
