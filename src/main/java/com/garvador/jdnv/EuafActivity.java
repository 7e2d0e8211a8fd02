/*
 * Hosts one web page whose address and title come from the launching Intent, stacking a title bar,
 * a horizontal progress bar and a WebView in a vertical layout. onCreate creates the title view,
 * and initViews builds the layout and hands off to setupWebView, which loads the page and wires
 * the progress, title, keyboard-height and link callbacks. After that, onCreate starts the camera
 * with an output file, builds an image file path and queries the active network. Back presses and
 * taps on the title both step back through WebView history before the activity is left.
 */
package com.garvador.jdnv;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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

public class EuafActivity extends Activity {


    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;

    public void initViews() {
        // May be null when the extra is absent, which leaves the title text empty until a page
        // title arrives.
        templateName = getIntent().getStringExtra("tpl_name");

        // Created here because setupWebView and both back handlers dereference webView, so
        // initViews must run before any of them.
        webView = new WebView(this);

        titleView.setText(templateName);
        titleView.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }

            finish();
        });

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // setContentView replaces the titleView content set in onCreate, so titleView has no
        // parent when it is added to page just below.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of one text line, while
        // the WebView below takes the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        // Runs last because the progress callback it installs writes to progressBar, which must
        // already exist.
        setupWebView();
    }

    /**
     * Makes sure the directory named by the relative path exists, then builds a .jpeg File inside
     * it; the file stays null only when the name is empty.
     */
    public final void prepareImageFile() {
        String imageName = "imageName";
        String PICTURE_DIR = "PICTURE_DIR";

        File dir = new File(PICTURE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }


        File file = null;
        if (!TextUtils.isEmpty(imageName)) {
            file = new File(PICTURE_DIR, imageName + ".jpeg");
        }

        if (file != null) {
            file.getAbsolutePath();
        }
    }

    public final void checkNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
        if (netWorkInfo != null && netWorkInfo.isConnected()) {
            //判断当前网络是否已经连接
            if (netWorkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                int networkType = netWorkInfo.getType();
            }
        }
    }

    public final void launchCamera() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        String DATE = format.format(new Date());
        // Names the photo by the current time in milliseconds under the app's external pictures
        // directory, e.g. .../Pictures/1700000000000.jpg, so each call gets a new name.
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";

        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File parentDir = file.getParentFile();
        // The camera app writes to this path, so the directory must exist before the intent is
        // sent.
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        //兼容android7.0 使用共享文件的形式
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        try {
            // Request code 123 identifies this capture when its result comes back to the activity.
            startActivityForResult(intent, 123);
        } catch (ActivityNotFoundException e) {
            // Reached when no app can handle IMAGE_CAPTURE.
            ToastUtils.showShort("摄像头尚未准备好");
        }
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");

        WebSettings settings = null;

        webView.loadUrl(url);

        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Each soft keyboard height change is passed to a page-level setKeyBoardHeight function;
        // the page must define it, and the returned value is ignored.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> { });
        });
        //设置不使用缓存，只从网络获取数据
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // 100 means loading finished, so the bar is hidden; any lower value shows it again
                // and moves it, e.g. 40 after a hidden bar makes it visible at 40.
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

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Reads the page title 500 ms after the page finishes; an empty title keeps the
                // current text instead of blanking it.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the raw URL suffix is checked: ".../app.apk" goes to another app, while
                // ".../app.apk?v=1" stays in this WebView.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(EuafActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }
                // true tells the WebView not to load the URL itself, so in-app navigation relies
                // on the explicit loadUrl above.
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
        launchCamera();
        prepareImageFile();
        checkNetwork();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the keyboard listener registered in setupWebView before the WebView is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://回退键
                // Back walks the page history first; only with no history left does default
                // handling run, which finishes the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
