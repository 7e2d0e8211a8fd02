/*
 * Presents a web page from the intent's "url" extra in a WebView and, straight after building it,
 * launches the system camera to capture a photo into the app's external pictures directory.
 * onCreate makes the title view, calls initViews to lay out title, progress bar and WebView and
 * run setupWebView, then calls openCamera, createImageFile and checkNetwork in that order. Title
 * taps and the back key step back through page history before the activity finishes, and onDestroy
 * removes the keyboard listener and destroys the WebView.
 */
package com.obvarex.ifunihipk;

import android.annotation.SuppressLint;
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

/**
 * 相机web类型
 */
public class AbaoevActivity extends Activity {
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String templateName; //模板名称


    /**
     * Relies on onCreate having created titleView, which gets the "tpl_name" text and click
     * handling here before being moved into the new layout.
     */
    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);

        titleView.setText(templateName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The title works as a back button: previous page if there is one, otherwise
                // finish the activity.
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
        // Setting the layout as content frees titleView from its earlier parent so it can be added
        // below; doing the additions first would throw because a view cannot have two parents.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT: full-width title at natural height, WebView
        // takes the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Creates the relative directory PICTURE_DIR when absent and forms the path
     * PICTURE_DIR/imageName.jpeg inside it.
     */
    public final void createImageFile() {
        File imageFile;
        // 创建存储照片的目录
        final String imageName = "imageName";
        File mediaDir = new File("PICTURE_DIR");
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }
        // 保存照片的文件路径
        if (TextUtils.isEmpty(imageName)) {
            imageFile = null;
        } else {
            imageFile = new File("PICTURE_DIR", imageName + ".jpeg");
        }
        if (imageFile != null) {
            String mCurrentPhotoPath = imageFile.getAbsolutePath();
        }
    }
    /**
     * Asks ConnectivityManager for the active network and checks whether it is connected over
     * something other than Wi-Fi.
     */
    public final void checkNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected() && ni.getType() != ConnectivityManager.TYPE_WIFI) {
            ni.getType();
        }
    }

    /**
     * Builds a target path of the form <external pictures dir>/<current millis>.jpg, makes sure
     * its parent folder exists, and starts the image capture intent with that location as
     * EXTRA_OUTPUT so the camera writes the full-size photo there.
     */
    public final void openCamera() {
        String DATE = new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        String createImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (TextUtils.isEmpty(createImagePath)) {
            return;
        }
        File dir = new File(createImagePath);
        if (!dir.getParentFile().exists()) {
            dir.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri photoUri = FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", dir);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } else {
            // Earlier versions accept a plain file Uri.
            Uri fromFile = Uri.fromFile(dir);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
        }
        try {
            // The capture result comes back tagged with request code 123.
            int CAMERA_REQ_CODE = 123;
            startActivityForResult(intent, CAMERA_REQ_CODE);
        } catch (ActivityNotFoundException e) {
            // With no camera app to handle the intent, a short toast says the camera is not ready
            // instead of the activity crashing.
            ToastUtils.showShort("摄像头尚未准备好");
        }
    }

    /**
     * Loads the "url" extra with JavaScript on and caching off, and installs keyboard, progress
     * and link handlers that update this activity's views.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        /*
         * 监听键盘高度
         */
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(final int height) {
                // Each keyboard height change is passed to the page's global setKeyBoardHeight
                // function; the callback ignores the script's result.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", s -> {
                });
            }
        });
        // Every load skips the HTTP cache and goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and shows again when a new load reports lower progress.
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
            // Leaves the current title in place when the page reports an empty one.
            private void updateTitle(final WebView currenWebView) {
                if (!TextUtils.isEmpty(currenWebView.getTitle())) {
                    titleView.setText(currenWebView.getTitle());
                }
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after the page finishes, on the UI thread via the title
                // view.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String downUrl) {
                if (!downUrl.endsWith(".apk")) {
                    view.loadUrl(downUrl);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(downUrl);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(AbaoevActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        // intent have none act
                    }
                }
                return true;
            }
        });
    }


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        // Temporary content replaced by initViews, which keeps this TextView as the title bar.
        setContentView(titleView);
        initViews();
        // The camera launches immediately, in front of the page that initViews has just started
        // loading.
        openCamera();
        createImageFile();
        checkNetwork();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener added in setupWebView, found through the window.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks page history first; with none left, default handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
