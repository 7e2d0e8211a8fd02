/*
 * Shows the web page named by the launching intent's "url" extra in a WebView, under a tappable
 * title and a horizontal progress bar, with back navigation through the page history. Right after
 * the views are built, onCreate starts a camera capture that writes to a new .jpg in the app's
 * external pictures folder. It then builds a JPEG path under the PICTURE_DIR folder and checks the
 * active network's type. From Android N on, the camera gets a FileProvider content URI for the
 * AUTHORITY constant instead of a file URI.
 */
package com.telnedor.browser;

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

public class ZallaNixActivity extends Activity {
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;

    /**
     * Uses titleView, which onCreate creates before calling this.
     */
    public void initViews() {
        Intent parentIntent = getIntent();

        templateName = parentIntent.getStringExtra("tpl_name");

        webView = new WebView(ZallaNixActivity.this);

        titleView.setText(templateName);
        titleView.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }

        });

        progressBar = new ProgressBar(ZallaNixActivity.this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(ZallaNixActivity.this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view removes titleView from the frame onCreate put it in, so the
        // addView calls below can take it.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: the title spans the width at its natural
        // height, and the WebView fills the rest.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Makes sure the PICTURE_DIR folder exists, then builds the path of imageName.jpeg inside it.
     */
    public final void prepareImageFile() {
        File file = new File(PICTURE_DIR);
        if (!file.exists()) file.mkdirs();
        File imageFile = null;
        String imageName = "imageName";
        // imageName is a non-empty literal, so this branch always runs.
        if (!TextUtils.isEmpty(imageName)) imageFile = new File(PICTURE_DIR,
                "imageName" + ".jpeg");
        if (imageFile != null) imageFile.getAbsolutePath();
    }

    /**
     * Asks ConnectivityManager for the active network and labels it by type: Wi-Fi, mobile data,
     * or an empty string for any other type.
     */
    public final void checkNetwork() {
        // Using ConnectivityManager to check for Network Connection
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and then no label is
        // made.
        if (mNetworkInfo != null) {
            if (mNetworkInfo.isConnected()) {
                String mNetworkType = mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "Wifi Enabled" : mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? "Mobile Data Enabled" : "";
            }
        }
    }

    /**
     * Sends an image-capture intent that tells the camera app to write its photo to a new file in
     * the app's external pictures folder.
     */
    public final void launchCamera() {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        String filename = timeStampFormat.format(new Date());
//而后把全路径的图片名字赋值给currentPhotoPath
        String currentPhotoPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (TextUtils.isEmpty(currentPhotoPath)) return;
        File imageFile = new File(currentPhotoPath);
        // The folder is created first so the camera app has somewhere to write the file.
        if (!imageFile.getParentFile().exists()) imageFile.getParentFile().mkdirs();
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 临时设置目标应用访问我们的content Uri，否则在未来的Android版本（>N）如果直接给他一个Uri，他也不能访问。

            // getUriForFile throws IllegalArgumentException unless a provider is declared for
            // AUTHORITY and its paths cover this file.
            Uri imageUri = FileProvider.getUriForFile(ZallaNixActivity.this, AUTHORITY, imageFile);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        }

        //程序跳转
        try {
            // The result comes back to onActivityResult with request code 123.
            startActivityForResult(imageCaptureIntent, 123);
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException means no app can handle image capture; the user gets a
            // short toast.
            ToastUtils.showShort("摄像头尚未准备好");
        }
    }

    public void setupWebView() {
        Intent intent = getIntent();
        String url1 = intent.getStringExtra("url");
        webView.loadUrl(url1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // On each keyboard height change, the page's JavaScript function setKeyBoardHeight gets
        // the new height; this needs the JavaScript switch set just above.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
            });
        });
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides; any lower value shows it again and sets the progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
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
                // The page title replaces the tpl_name text 500 ms after the load finishes, and
                // only if it is not empty.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-".apk" URLs load in this WebView; ".apk" URLs go to ACTION_VIEW, with a
                // toast if that fails.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent1 = new Intent();
                        intent1.setAction("android.intent.action.VIEW");
                        Uri contentUrl = Uri.parse(url);
                        intent1.setData(contentUrl);
                        startActivity(intent1);
                    } catch (Exception e) {
                        Toast.makeText(ZallaNixActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }


    /**
     * Folder that prepareImageFile creates and builds its JPEG path in.
     */
    private static final String PICTURE_DIR = "PICTURE_DIR";

    /**
     * FileProvider authority for launchCamera; it must match the authorities value of a provider
     * declared in the manifest.
     */
    private static final String AUTHORITY = "FILE_CONTENT_FILEPROVIDER";



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view must exist before initViews, which moves it into the full layout.
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();
        // The camera launch comes right after the views are built, so it starts as soon as the
        // page opens.
        launchCamera();
        prepareImageFile();
        checkNetwork();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener added in setupWebView before the WebView is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and falls through to the default
        // behaviour only when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
