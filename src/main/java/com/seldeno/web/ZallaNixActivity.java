/*
 * Shows a web page full-screen under a tappable title and a horizontal progress bar, and on
 * creation also starts a camera capture into app-specific storage. onCreate creates the title view
 * first, then initViews builds the vertical layout and calls setupWebView, which loads the "url"
 * extra, enables JavaScript and installs the clients that drive the progress bar, the title and
 * link handling. A soft-keyboard listener forwards each keyboard height to the page and is removed
 * in onDestroy before the WebView is destroyed. The back key and taps on the title both step back
 * through WebView history before leaving the activity.
 */
package com.seldeno.web;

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

public class ZallaNixActivity extends Activity {
    public WebView webView;
    /**
     * Created in onCreate rather than in initViews, because initViews sets its text and click
     * listener as soon as it starts.
     */
    public TextView titleView;
    public ProgressBar progressBar;
    public String templateName;

    public void initViews() {
        // The "tpl_name" extra becomes the first title; it is replaced only once a loaded page
        // reports a non-empty title.
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the title acts as a back button: it goes back through page history
                // first and closes the activity only when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else finish();
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // setContentView(page) replaces the titleView set in onCreate and detaches it, so the
        // addView below can take it; adding it before this call would fail because a view can have
        // only one parent.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title spans the width at its own
        // height, and the WebView fills what remains.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Runs last because the clients installed there use webView, progressBar and titleView,
        // which must all exist by then.
        setupWebView();
    }

    public final void createPictureFile() {
        File fb = new File("PICTURE_DIR");
        // The directory is created first so that the jpeg path built inside it has a parent.
        if (!fb.exists()) {
            fb.mkdirs();
        }
        File file = null;
        if (!TextUtils.isEmpty("imageName")) {
            file = new File("PICTURE_DIR", "imageName" + ".jpeg");
        }
        if (file != null) {
            file.getAbsolutePath();
        }
    }

    // Reads the network type again when connected over a non-Wi-Fi network.
    public final void checkNetworkType() {
        ConnectivityManager ff = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ff.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the type is read only
        // when a network is present and connected.
        if (info != null) {
            if (info.isConnected()) {
                int ib = info.getType();
                if (ConnectivityManager.TYPE_WIFI != ib) {
                    info.getType();
                }
            }
        }
    }

    public final void openCamera() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy_MMdd_hhmmss");
        Date d = new Date();
        f.format(d);
        // Produces a path such as "<external files dir>/Pictures/<current millis>.jpg"; the
        // millisecond timestamp gives each capture its own name.
        String imagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            // The parent directory is created so the camera app has somewhere to write the output
            // file.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String authority = "FILE_CONTENT_FILEPROVIDER";
                Uri ub = FileProvider.getUriForFile(this, authority, file);
                i.putExtra(MediaStore.EXTRA_OUTPUT, ub);
            } else {
                Uri uri = Uri.fromFile(file);
                i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            try {
                // Request code 123 labels this capture when the result comes back to the activity.
                startActivityForResult(i, 123);
            } catch (ActivityNotFoundException e) {
                // With no app able to handle the capture intent, a short toast is shown instead of
                // letting the exception crash the activity.
                ToastUtils.showShort("摄像头尚未准备好");
            }
        }
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings settings = webView
                .getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) { webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
        // LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view,
                                          int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value, say 40, makes it visible again if
                // hidden and sets it to 40 of the default maximum of 100.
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

            private void updateTitle(android.webkit.WebView view) {
                // A page with no title leaves the current text, such as the template name, in
                // place.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(final android.webkit.WebView view,
                                       String url) {
                super.onPageFinished(view, url);
                // Posting through titleView runs the update on the UI thread 500 ms after loading
                // ends.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {

                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        // Any failure to start the viewer is turned into a short toast rather than
                        // propagated.
                        Toast.makeText(ZallaNixActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }
                // Returning true stops the WebView from loading the URL by itself; non-apk links
                // were already loaded explicitly above.
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);
        // titleView must be created before initViews runs, and the camera, picture-file and
        // network steps follow once the layout is in place.
        initViews();
        openCamera();
        createPictureFile();
        checkNetworkType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard listener is removed before the WebView is destroyed, since the listener
        // calls into webView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when there is page history; otherwise the default handling closes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
