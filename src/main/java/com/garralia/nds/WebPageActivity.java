/*
 * Shows a web page inside a screen built entirely in code: a title bar, a horizontal progress bar
 * and a WebView, stacked vertically. The page address and the initial title come from the "url"
 * and "tpl_name" intent extras. onCreate creates titleView first, then initViews builds the layout
 * and calls setupWebView. setupWebView wires page progress to the bar, the page title to
 * titleView, and soft keyboard height into the page's JavaScript. Back navigation goes through
 * WebView history before closing the screen, and three image pick or capture intents are also
 * started from onCreate.
 */
package com.garralia.nds;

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

public class WebPageActivity extends Activity {

    public TextView titleView;


    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Set from the "tpl_name" extra; it stays as the title text unless a loaded page reports a
     * non-empty title of its own.
     */
    public String tplName;


    /**
     * Dereferences titleView straight away, so onCreate must create it before calling this; it
     * builds the layout and then finishes with setupWebView.
     */
    public void initViews() {
        tplName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(tplName);
        // Tapping the title works as a back button: it steps back one page in WebView history, and
        // closes the screen only when there is no history left.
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
        // The horizontal style draws a 0 to 100 filling bar, which onProgressChanged drives
        // through setProgress; the default style would be an indeterminate spinner.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // titleView is still the content from onCreate; this second setContentView clears the old
        // content and so detaches titleView. It must come before page.addView(titleView), which
        // would otherwise throw because the view already has a parent.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title spans the width and is only as
        // tall as its text.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        // Added last with MATCH_PARENT in both directions, the WebView takes the space left below
        // the title and the progress bar.
        page.addView(webView, -1, -1);
        setupWebView();

    }

    public final void pickImage(){
        String s = new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // pickImage, pickImageFromGallery and takePhoto all use request code 123.
        startActivityForResult(intent, 123);
    }

    public final void takePhoto() {
        String s = new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        // Gives a path in the app's external Pictures folder named after the current time in
        // milliseconds, for example .../Pictures/<millis>.jpg.
        String cameraFilePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        if (!TextUtils.isEmpty(cameraFilePath)) {
            File file = new File(cameraFilePath);
            // Creates the folder first because the camera app is asked to write straight into this
            // file.
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(this, "FILE_CONTENT_FILEPROVIDER", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            try {
                startActivityForResult(intent, 123);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("摄像头尚未准备好");
            }
        }
    }

    public final void pickImageFromGallery() {
        String s = new SimpleDateFormat("yyyy_MMdd_hhmmss").format(new Date());
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 123);
    }


    /**
     * Loads the page and then configures its settings, the keyboard bridge and both clients. It
     * reads webView, progressBar and titleView, so initViews must already have created them.
     */
    public void setupWebView() {
        String myurl = getIntent().getStringExtra("url");
        webView.loadUrl(myurl);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // pass the soft keyboard height on to the page
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {

                // Sends the new keyboard height into the page by calling
                // setKeyBoardHeight(height), for example setKeyBoardHeight(480). The result
                // callback ignores the return value. If the page defines no such function, only
                // the page script fails.
                webView.evaluateJavascript("javascript:" + "setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });
        // Every load goes to the network and skips the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // For example, 30 makes the bar visible at 30 percent, and 100 hides it. A later
                // load that reports below 100 shows the bar again.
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
            // Only replaces the title when the page reports a non-empty title, so pages without
            // one keep the previous text, which starts as tpl_name.
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle()))
                    titleView.setText(view.getTitle());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads the title 500 ms after the page finishes, posted on titleView's handler,
                // so a title set while the page is finishing can still be picked up.
                titleView.postDelayed(()-> updateTitle(view), 500);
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
                    } catch (Exception e) {
                        Toast.makeText(WebPageActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning true tells the WebView the load was handled here. Normal links are
                // loaded through view.loadUrl, and .apk links never load in the page.
                return true;
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews because initViews sets its text and listener and moves it into
        // the vertical layout.
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();

        // As soon as the screen is created, these start the gallery picker, the picker again and
        // the camera, one after another. Each is a separate startActivityForResult call with
        // request code 123.
        pickImageFromGallery();
        pickImage();
        takePhoto();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in setupWebView so it no longer calls into a
        // destroyed WebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        // Frees the WebView after the listener that uses it has been removed.
        webView.destroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first. Only when there is none does the default
        // handling run, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
