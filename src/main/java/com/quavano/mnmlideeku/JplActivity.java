/*
 * Hosts a WebView page whose URL comes from the launching Intent's "url" extra, under a title bar
 * that starts with the "tpl_name" extra and a horizontal progress bar. onCreate builds the layout
 * first, then starts three activities for result in a row: an image chooser, a gallery pick and a
 * camera capture, all under the same REQUEST_CODE. Tapping the title and pressing the back key
 * both step back through the WebView's history before leaving. Soft-keyboard changes are forwarded
 * to the page's setKeyBoardHeight JavaScript function. onDestroy unregisters that listener and
 * destroys the WebView, so initViews must have run.
 */
package com.quavano.mnmlideeku;

import android.annotation.SuppressLint;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JplActivity extends Activity {
    /**
     * Holds the template name at first and is later overwritten by the loaded page's title.
     */
    public TextView titleView;
    public WebView webView;
    public String tplName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleView must exist before initViews, which reads it; this first content view is
        // replaced inside initViews.
        titleView = new TextView(this);
        setContentView(titleView);
        // initViews runs before the three launches so webView is set before onKeyDown or onDestroy
        // can touch it.
        initViews();
        openImageChooser();
        openGallery();
        openCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    public void initViews() {
        tplName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(tplName);
        // The title doubles as a back button: it pops one WebView history entry, or closes the
        // activity when there is none.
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
        // Horizontal style is what lets setProgress draw a filled bar instead of a spinner.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // setContentView removes titleView from the old content parent; adding it to page before
        // this call would fail because it would still have a parent.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title takes its own height and the
        // WebView, added last, fills the space that remains.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Shared by the gallery, camera and chooser launches, so their results carry the same request
     * code.
     */
    private static final int REQUEST_CODE = 123;
    public final void openGallery() {
        @SuppressLint("SimpleDateFormat")
        DateFormat format = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        String DATE = format.format(new Date());
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    public final void openCamera() {
        @SuppressLint("SimpleDateFormat")
        DateFormat format = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        String DATE = format.format(new Date());
        // Builds a path like <app external Pictures dir>/<current millis>.jpg; the string always
        // contains "/" and ".jpg", so the isEmpty check below passes.
        String filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (!TextUtils.isEmpty(filePath)) {
            File imageFile = new File(filePath);
            // Creates the Pictures directory if needed so the camera app has somewhere to write.
            if (!imageFile.getParentFile().exists()) {
                imageFile.getParentFile().mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri;
            // 添加特殊标志以允许接收 Intent 的应用程序访问图片文件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                uri = Uri.fromFile(imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            // With no camera app to handle the capture intent, a short toast is shown instead of
            // crashing.
            try {
                startActivityForResult(intent, REQUEST_CODE);
            } catch (ActivityNotFoundException ex) {
                ToastUtils.showShort("摄像头尚未准备好");
            }
        }
    }

    public final void openImageChooser() {
        @SuppressLint("SimpleDateFormat")
        DateFormat format = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        String DATE = format.format(new Date());
        Intent intent;
        // Same pick logic as openGallery, chosen by API level 19.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the default handling
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(webView.canGoBack()){
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    public ProgressBar progressBar;
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //跟随键盘进行高度
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int activityBottom) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight("+activityBottom+ ")",  value -> { });
            }
        });
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it again if hidden and sets its
                // fill, so a new navigation brings it back.
                if (newProgress==100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility()== View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by suffix only, so ".../app.apk" goes to an external ACTION_VIEW
                // handler while ".../app.apk?v=2" loads inside the WebView; returning true means
                // the WebView never handles the URL itself.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri apkUrl = Uri.parse(url);
                        intent.setData(apkUrl);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(JplActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }
                return true;
            }

            private void updateTitle(WebView view) {
                // An empty page title leaves the current text, such as the template name, in
                // place.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after the page finishes rather than at once.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }
        });
    }
}
