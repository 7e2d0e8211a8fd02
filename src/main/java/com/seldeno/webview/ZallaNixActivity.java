/*
 * Wraps a web page in a full-screen activity: the intent's "url" extra loads into a WebView under
 * a header showing the "tpl_name" extra and a progress bar, and a header tap or the back key walks
 * back through page history before closing. setupWebView wires progress, title, link and
 * soft-keyboard handling. Once the views exist, onCreate starts the camera to capture a JPEG into
 * the app's external Pictures directory, then prepares a picture directory and checks the active
 * network type.
 */
package com.seldeno.webview;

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
    public ProgressBar progressBar;
    public TextView titleView;
    public WebView webView;

    /**
     * Depends on onCreate having created titleView first; builds the vertical layout of header,
     * progress bar and WebView, then calls setupWebView.
     */
    public void initViews() {
        String stringExtra = getIntent().getStringExtra("tpl_name");
        this.templateName = stringExtra;
        this.webView = new WebView(this);
        this.titleView.setText(stringExtra);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (ZallaNixActivity.this.webView.canGoBack()) {
                    ZallaNixActivity.this.webView.goBack();
                    return;
                }
                ZallaNixActivity.this.finish();
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }
    public String templateName;
    public final void ensurePictureDir() {
        File dir = new File("PICTURE_DIR");
        // mkdirs creates the directory together with any missing parents.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        final File picFile;
        if (TextUtils.isEmpty("imageName")) {
            picFile = null;
        } else {
            picFile = new File("PICTURE_DIR", "imageName.jpeg");
        }

        if (picFile != null) {
            picFile.getAbsolutePath();
        }
    }

    public final void checkNetwork() {
        // getActiveNetworkInfo returns null when no network is active, so the null test comes
        // first; the inner step runs only for a connected network that is not Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI) {
            info.getType();
        }
    }

    public final void launchCamera() {
        new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        // The file name is the current time in milliseconds, so each capture gets a fresh name
        // under the app's external Pictures directory.
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // The parent directory is created first so the camera app has a place to write the image.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // 隐式打开拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 进行版本的判断
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        try {
            // Request code 123 comes back with this capture's result; if no app handles image
            // capture, a toast is shown instead of a crash.
            startActivityForResult(intent, 123);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("摄像头尚未准备好");
        }
    }

    public void setupWebView() {
        String stringExtra = getIntent().getStringExtra("url");
        this.webView.loadUrl(stringExtra);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int index) {
                // Sends the keyboard height reported by KeyboardUtils to the page's
                // setKeyBoardHeight function; JavaScript was enabled just above so this can run.
                String javascript = "javascript:setKeyBoardHeight(" + index + ")";
                ZallaNixActivity.this.webView.evaluateJavascript(javascript, s -> {

                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Values 8 and 0 are View.GONE and View.VISIBLE: the bar hides at 100 and comes
                // back when a new load starts lower.
                if (i == 100) {
                    ZallaNixActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (ZallaNixActivity.this.progressBar.getVisibility() == 8) {
                    ZallaNixActivity.this.progressBar.setVisibility(0);
                }
                ZallaNixActivity.this.progressBar.setProgress(i);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                // An empty title leaves the header as it was, initially the "tpl_name" extra.
                if (TextUtils.isEmpty(view.getTitle())) {
                    return;
                }
                ZallaNixActivity.this.titleView.setText(view.getTitle());
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reading the title 500 ms after the page finishes also catches a title set by
                // script just after load.
                ZallaNixActivity.this.titleView.postDelayed(() -> updateTitle(view), 500L);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the WebView never handles a link itself: plain
                // URLs reload here, ".apk" URLs go to an ACTION_VIEW handler, with a toast when
                // none exists.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        ZallaNixActivity.this.startActivity(intent);
                    } catch (Exception unused) {
                        Toast.makeText(ZallaNixActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return true;
            }
        });
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        // The camera starts straight after the views are built, while the page is still loading
        // behind it.
        launchCamera();
        ensurePictureDir();
        checkNetwork();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before destroying the WebView stops keyboard callbacks from reaching a
        // destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes one step back in page history; with none left, default handling closes the
        // activity.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
