/*
 * Shows the web page named by the "url" extra in a WebView, under a tappable title and a
 * horizontal progress bar, then asks a camera app to capture a photo into app storage. onCreate
 * makes the title view and builds the layout through initViews, which hands off to setupWebView to
 * load the page and attach its clients. It then runs launchCamera, prepareImageFile and
 * checkNetwork in that order. The soft-keyboard listener registered in setupWebView is removed in
 * onDestroy before the WebView is destroyed.
 */
package com.cyvano.capture;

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

public class CaptureWebActivity extends Activity {

    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;

    /**
     * Expects titleView to exist already. It uses the "tpl_name" extra as the first title text,
     * and tapping the title goes back one page, or finishes the activity when there is no history.
     */
    public void initViews() {

        templateName = getIntent().getStringExtra("tpl_name");

        webView = new WebView(this);

        titleView.setText(templateName);
        titleView.setOnClickListener(view -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Setting the column as content first removes titleView from the content frame onCreate
        // put it in; adding it while it still had that parent would throw IllegalStateException.
        // The sizes -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        setupWebView();
    }


    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Every keyboard height change is passed to the page's setKeyBoardHeight function, so this
        // relies on JavaScript being enabled above; the returned value is ignored.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String ss) {

                    }
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView w, int p) {
                super.onProgressChanged(w, p);
                // Hides the bar once loading reaches 100; any lower value shows it again and sets
                // its progress, so each new navigation brings the bar back.
                if (p == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(p);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) titleView.setText(webView.getTitle());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after loading ends, and only a non-empty page title
                // replaces the current text.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from handling links itself. A URL ending in
                // ".apk" goes to an ACTION_VIEW intent, with a toast if starting it throws; any
                // other URL loads in this view. For example "/app.apk" is handed out, but
                // "/app.apk?v=2" stays here.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }catch (Exception ignore){
                        Toast.makeText(CaptureWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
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
        setContentView(titleView);

        initViews();
        launchCamera();
        prepareImageFile();
        checkNetwork();
    }

    private static final String DATE = "yyyy_MMdd_hhmmss";
    public final void launchCamera(){
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE);
        dateFormat.format(new Date());
        // Names the photo by the current millisecond count inside the app's external Pictures
        // directory, so a call at millisecond 1234 gives ".../1234.jpg".
        String pictureFileFullName = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (TextUtils.isEmpty(pictureFileFullName))return;
        File file = new File(pictureFileFullName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", file));
        }else {
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        try {
            // If no app handles image capture, a short toast appears instead of a crash.
            startActivityForResult(intentCamera, 123);
        }catch (ActivityNotFoundException ignore){
            ToastUtils.showShort("摄像头尚未准备好");
        }
    }
    /**
     * Makes sure a directory named PICTURE_DIR exists, resolved against the working directory
     * because the path is relative. It then builds the path PICTURE_DIR/imageName.jpeg without
     * creating the file.
     */
    public final void prepareImageFile(){
        String dir = "PICTURE_DIR";
        File appDir = new File(dir);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        File file = null;
        if (!TextUtils.isEmpty("imageName")) {
            file = new File(dir, "imageName" + ".jpeg");
        }
        if (file!=null){
            file.getAbsolutePath();
        }
    }

    /**
     * Returns early when there is no active network; for a connected one it reads the connection
     * type and compares it with Wi-Fi.
     */
    public final void checkNetwork(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null)return;
        if (info.isConnected()){
            int type = info.getType();
            if (type != ConnectivityManager.TYPE_WIFI){
                info.getType();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is no page to return to does the
        // default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
