/*
 * Shows a web page in a full-screen WebView under a tappable title and a horizontal progress bar,
 * with the layout built in code. onCreate creates the title view, then initViews reads the
 * "tpl_name" and "url" extras, builds the vertical page and hands off to setupWebView, which wires
 * JavaScript, keyboard-height forwarding, progress, title updates and link handling. The back key
 * and title taps both walk WebView history first. onCreate then runs a few storage-size
 * calculations, one of them through formetFileSize.
 */
package com.pelbevel.frwq;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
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

import com.blankj.utilcode.util.KeyboardUtils;

import java.io.File;
import java.text.DecimalFormat;

public class DgpgvjwActivity extends Activity {

    public TextView titleView;
    public ProgressBar progressBar;
    public WebView webView;
    public String templateName;

    public void initViews() {

        templateName = getIntent().getStringExtra("tpl_name");

        webView = new WebView(this);
        titleView.setText(templateName);
        // Tapping the title acts like the back key: it steps back through WebView history and
        // finishes the activity only when there is nothing to go back to.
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
        // Setting page as the content replaces titleView and detaches it, so titleView can be
        // added to page next without breaking the one-parent rule.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the title spans the width at its natural
        // height, and the WebView takes the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);


        // Runs last, because the callbacks it installs use webView, progressBar and titleView.
        setupWebView();
    }

    public final void showFormattedSize(){
        DecimalFormat df = new DecimalFormat("#.00");
        long sz = 123213L;
        // 123213 / 1024.0 is about 120.325, which the "#.00" pattern renders as "120.33KB".
        double kbSize = sz / 1024.0;
        String cn = df.format(kbSize) + "KB";
    }

    public final void checkCacheFile(){
        // 获取缓存文件
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "eyepetizers");
        file.exists();
        try {
            long mCacheSize = 12313L;
            // 12313 bytes falls in the KB band of formetFileSize: 12313 / 1024 ≈ 12.02, giving
            // "12.02KB".
            formetFileSize(mCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void reportStorageUsage(){
        if ( Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();

            long blockCount = stat.getBlockCount();
            long free = blockCount - availableBlocks;
            String freeSize = Formatter.formatFileSize(this, free * blockSize);

        }
    }


    public void setupWebView() {
        String targetUrl = getIntent().getStringExtra("url");
        webView.loadUrl(targetUrl);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {

                // Each soft-keyboard height change is passed into the page as a call to its
                // setKeyBoardHeight function, so the page must define that function.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {

                });

            }
        });



        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // At 100 the bar is hidden; any lower value shows it again, so a later navigation
                // shows progress again.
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
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits 500 ms before reading the page title, and keeps the "tpl_name" text if
                // that title is empty.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links ending in ".apk" go to the system through ACTION_VIEW, and all other URLs
                // load in this WebView. Returning true tells WebView that this method has handled
                // both cases.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try{
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }catch (Exception ignored){
                        Toast.makeText(DgpgvjwActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }

                return true;
            }
        });
    }

    //定义换算单位
    private static final long SIZE_KB = 1024L;
    private static final long SIZE_MB = 1024L * SIZE_KB;
    private static final long SIZE_GB = 1024L * SIZE_MB;

    /**
     * Picks the largest unit the size reaches, in steps of 1024, and formats it with two decimals:
     * 512 gives "512.00B", 1536 gives "1.50KB", and 3145728 gives "3.00MB".
     */
    public String formetFileSize(long size) {
        DecimalFormat format = new DecimalFormat("#.00");
        String fileSizeString;
        if (size == 0) {
            return "0B";
        } else if (size < SIZE_KB) {
            fileSizeString = format.format((double) size) + "B";
        } else if (size < SIZE_MB) {
            fileSizeString = format.format((double) size / SIZE_KB) + "KB";
        } else if (size < SIZE_GB) {
            fileSizeString = format.format((double) size / SIZE_MB) + "MB";
        } else {
            fileSizeString = format.format((double) size / SIZE_GB) + "GB";
        }
        return fileSizeString;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = new TextView(this);
        setContentView(titleView);
        initViews();



        reportStorageUsage();
        showFormattedSize();

        checkCacheFile();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener that setupWebView registered, then releases the WebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When there is no history, the default handling closes the activity.
            if (webView.canGoBack()) {
                webView.goBack();//返回上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
