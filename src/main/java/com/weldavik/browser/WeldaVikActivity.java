/*
 * Hosts a full-screen WebView page whose URL and starting title come from the url and tpl_name
 * intent extras. onCreate creates the title TextView before initViews, which sets its text and
 * click handler and then builds a vertical page of title, horizontal progress bar and WebView.
 * setupWebView loads the URL with JavaScript on and caching off, and drives the progress bar and
 * title from page events. Tapping the title or pressing back steps back in history, or finishes
 * the activity. After setup, onCreate also queries external storage usage, and formetFileSize
 * turns byte counts into two-decimal B, KB, MB or GB text.
 */
package com.weldavik.browser;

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

public class WeldaVikActivity extends Activity {
    /**
     * This is null when the extra is absent, and the title then starts empty.
     */
    public String tplName;
    public ProgressBar progressBar;
    public WebView webView;
    public TextView titleView;


    public void initViews() {
        tplName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(tplName);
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
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Setting page as the content view detaches titleView from the content frame, so the
        // addView call below can reparent it.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // This runs last because setupWebView needs webView and progressBar already assigned.
        setupWebView();
    }

    public final void showSampleSize() {
        double totalSize = 123213;
        totalSize = totalSize / 1024;
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String fileSizeString = decimalFormat.format(totalSize) + "KB";
    }

    public final void checkExternalFile() {
        String mount_file = Environment.getExternalStorageDirectory().getPath() + File.separator + "eyepetizers";
        File file = new File(mount_file);
        file.exists();
        try {
            formetFileSize(12313);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void logStorageUsage() {
        String state = Environment.getExternalStorageState();
        // Storage is only queried when it is mounted. Otherwise the method returns without doing
        // anything.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long blockCount = statFs.getBlockCount();
            long count = blockCount - statFs.getAvailableBlocks();
            // Used bytes are the block size times the used blocks, which are total blocks minus
            // available blocks. For example, 4096-byte blocks with 1000 in use give 4096000.
            long size = statFs.getBlockSize() * count;
            Formatter.formatFileSize(this, size);
        }
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");

        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Each keyboard height change is pushed to the page's setKeyBoardHeight function,
                // and the result is ignored.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and reappears for any lower value, so it comes back on the
                // next navigation.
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
                // Waiting 500 ms gives the page time to set its title. An empty title keeps the
                // current text.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps WebView from loading by itself. URLs ending
                // in .apk, checked case-sensitively and including any query string, go to an
                // external app, and all others load in this view.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);//返回APP内部处理
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(WeldaVikActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 把文件大小转换成B、KB、MB或GB
     */
    public String formetFileSize(long fileByteSize) {
        String fileSizeString = "";
        // The pattern #.00 always gives two decimals, so 512 becomes 512.00B. Negative input also
        // falls into the B branch.
        DecimalFormat df = new DecimalFormat("#.00");
        // Zero is handled on its own because #.00 would format it as ".00".
        if (fileByteSize == 0) {
            fileSizeString = "0B";
        } else if (fileByteSize < 1024) {
            fileSizeString = df.format((double) fileByteSize) + "B";
        } else if (fileByteSize < 1048576) {
            fileSizeString = df.format((double) fileByteSize / 1024) + "KB";
        } else if (fileByteSize < 1073741824) {
            fileSizeString = df.format((double) fileByteSize / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileByteSize / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();
        logStorageUsage();
        showSampleSize();
        checkExternalFile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the listener that setupWebView registered, before the WebView is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // History is consumed first, and default handling only runs when the WebView cannot go
        // back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
