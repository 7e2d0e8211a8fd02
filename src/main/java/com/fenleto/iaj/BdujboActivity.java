/*
 * Shows a web page in a full-screen WebView under a tappable title and a progress bar, with the
 * URL and the first title taken from the Intent's "url" and "tpl_name" extras; setupWebView wires
 * up keyboard-height reporting, progress, title refresh and handing off ".apk" links. After
 * building the layout, onCreate starts a camera capture that targets a new JPEG in the app's
 * external pictures directory. It then prepares a relative picture directory and queries the
 * active network. The back key and title taps step back through WebView history before the
 * activity closes, and onDestroy unregisters the keyboard listener and destroys the WebView.
 */
package com.fenleto.iaj;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

public class BdujboActivity extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    public String templateName;

    /**
     * Needs titleView from onCreate. setContentView(page) replaces the content that held
     * titleView, and titleView becomes the first child of page.
     */
    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        // A tap on the title goes one step back in WebView history, or finishes the activity if
        // there is none.
        this.titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (BdujboActivity.this.webView.canGoBack()) {
                    BdujboActivity.this.webView.goBack();
                } else {
                    BdujboActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title keeps its natural height and
        // the WebView fills the rest.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Creates the relative directory PICTURE_DIR, resolved against the process working directory,
     * then builds the path of imageName.jpeg inside it. The isEmpty test is on a non-empty
     * literal, so the first branch is the one taken.
     */
    public final void createPictureDir() {
        File file;
        File dir = new File("PICTURE_DIR");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!TextUtils.isEmpty("imageName")) {
            file = new File("PICTURE_DIR", "imageName.jpeg");
        } else {
            file = null;
        }
        if (file != null) {
            String path = file.getAbsolutePath();
        }
    }

    public final void checkNetwork() {
        // "connectivity" is the Context.CONNECTIVITY_SERVICE name. A null result means there is no
        // active network.
        NetworkInfo network = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            int type = network.getType();
            // Type 1 is ConnectivityManager.TYPE_WIFI, so the second getType call runs only for
            // networks other than Wi-Fi.
            if (type != 1) {
                network.getType();
            }
        }
    }

    /**
     * Asks a camera app to save a full-size photo as <external pictures dir>/<current
     * milliseconds>.jpg, creating the parent directory first if needed.
     */
    public final void openCamera() {
        Uri outputUri;
        String fileName = new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (!TextUtils.isEmpty(path)) {
            File imageFile = new File(path);
            if (!imageFile.getParentFile().exists()) {
                imageFile.getParentFile().mkdirs();
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(1);
                outputUri = FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", imageFile);
            } else {
                outputUri = Uri.fromFile(imageFile);
            }
            // "output" is MediaStore.EXTRA_OUTPUT, which tells the camera app where to write the
            // image.
            intent.putExtra("output", outputUri);
            try {
                // 123 is the request code a result would carry. With no camera app available the
                // launch throws ActivityNotFoundException and a short toast is shown instead.
                startActivityForResult(intent, 123);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("摄像头尚未准备好");
            }
        }
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Passes each soft-keyboard height to the page's global setKeyBoardHeight function and
        // ignores the result; onDestroy unregisters this listener.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int keyboardHeight) {
                BdujboActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + keyboardHeight + ")", new ValueCallback<String>() {
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
        // LOAD_NO_CACHE fetches resources from the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            // Hides the bar at 100 and makes it visible again for any lower value reported by a
            // later load.
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    BdujboActivity.this.progressBar.setVisibility(View.GONE);
                    return;
                }
                if (BdujboActivity.this.progressBar.getVisibility() == View.GONE) {
                    BdujboActivity.this.progressBar.setVisibility(View.VISIBLE);
                }
                BdujboActivity.this.progressBar.setProgress(newProgress);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    BdujboActivity.this.titleView.setText(view.getTitle());
                }
            }

            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Updates the title from the page 500 ms after loading finishes, and only if the
                // page title is non-empty.
                BdujboActivity.this.titleView.postDelayed(new Runnable() {
                    public void run() {
                        updateTitle(view);
                    }
                }, 500);
            }

            // Always returns true, so the WebView never navigates on its own. Other URLs are
            // loaded into this WebView, and those ending exactly in ".apk" (case-sensitive, whole
            // string) go to an ACTION_VIEW handler.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        BdujboActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        // Shown when no app accepts the link or launching it fails.
                        Toast.makeText(BdujboActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    /**
     * titleView has to exist before initViews uses it. The camera request is sent right after the
     * layout is built, so the camera app opens on top of the page as it loads.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.titleView = new TextView(this));
        initViews();
        openCamera();
        createPictureDir();
        checkNetwork();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    /**
     * Back steps through WebView history and reaches the default handling, which finishes the
     * activity, only when there is no page to go back to.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
