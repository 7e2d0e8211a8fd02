/*
 * Hosts a single web page full-screen, with a title bar that tracks the page title, a
 * load-progress bar, and ".apk" links handed to the system as VIEW intents. onCreate builds the
 * layout and starts the load from the intent's "url" extra, then works out storage figures. These
 * are the used space on mounted external storage, human-readable sizes of fixed byte counts, and
 * whether an "eyepetizers" folder exists at the storage root. formetFileSize supplies the
 * B/KB/MB/GB formatting for the folder check.
 */
package com.soltera.omrkqodh;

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

public class OwiwxrhagrActivity extends Activity {

    /**
     * Text from the "tpl_name" intent extra, shown until the loaded page reports a title.
     */
    public String templateName;
    /**
     * Created in initViews and destroyed in onDestroy; every other method that uses it depends on
     * initViews having run.
     */
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;


    /**
     * setContentView(page) detaches titleView from the content frame onCreate put it in, which
     * lets it be added to the new vertical layout without a parent conflict.
     */
    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);

        this.titleView.setOnClickListener(new View.OnClickListener() {          //  设置点击监听
            @Override
            public void onClick(View v) {
                // A title tap goes back one web page, or closes the activity when there is no
                // history left.
                if (OwiwxrhagrActivity.this.webView.canGoBack()) {   // 判断当前WebView是否可以后退
                    OwiwxrhagrActivity.this.webView.goBack();
                } else {
                    OwiwxrhagrActivity.this.finish();
                }

            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT: the title is full width at its natural height,
        // and the WebView fills the rest.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        this.setupWebView();
    }

    /**
     * Divides by 1024 and keeps two decimals: 123213 / 1024 = 120.325…, which "#.00" rounds to
     * "120.33" before "KB" is appended.
     */
    public final void showSampleSize() {
        long sampleSize = (long) (123213);
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String adsSize = decimalFormat.format((double) sampleSize / 1024) + "KB";

    }

    /**
     * Builds the path of an "eyepetizers" folder under the external storage root and checks
     * whether it exists. It then formats a fixed size: formetFileSize(12313) gives 12313 / 1024 =
     * 12.02…, so "12.02KB".
     */
    public final void checkStorageDir() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        String adsDirPath = sdcardDir.getPath() + File.separator + "eyepetizers";
        File f = new File(adsDirPath);

        boolean exist = f.exists();
        try {
            long actualSize = 12313;
            String adsSize = formetFileSize(actualSize);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void reportStorageUsage() {
        {
            String sdcard = Environment.getExternalStorageState();
            // StatFs is queried only when external storage is mounted; in any other state the
            // method does nothing.
            if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                long availCount = sf.getAvailableBlocks();
                // Used space is total blocks minus blocks available to apps, times block size.
                // Blocks the file system reserves count as used here.
                String totalSize = Formatter.formatFileSize(this, blockSize * (blockCount - availCount));      // 获取SD卡已使用容量,格式化为B/KB/MB/GB
            }
        }
    }


    /**
     * Starts loading the "url" extra, then turns on JavaScript, reports keyboard height to the
     * page, disables caching, and installs the progress and link handlers.
     */
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);           //  加载
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);     //  支持运行js
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Passes the new soft-keyboard height to the page's setKeyBoardHeight function;
                // the result is discarded.
                OwiwxrhagrActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", s -> {
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);   // 不启用缓存

        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int nowProgress) {
                super.onProgressChanged(view, nowProgress);
                // At 100 the bar hides; any lower value reshows it and sets the level, so a later
                // navigation shows progress again.
                if (nowProgress == 100) {
                    OwiwxrhagrActivity.this.progressBar.setVisibility(View.GONE);   // 页面加载完，隐藏 ProgressBar
                } else {
                    if (OwiwxrhagrActivity.this.progressBar.getVisibility() == View.GONE) {
                        OwiwxrhagrActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }
                    OwiwxrhagrActivity.this.progressBar.setProgress(nowProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void showTitle(WebView view) {
                // An empty page title leaves the current title text in place.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    OwiwxrhagrActivity.this.titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads the title 500 ms after the load finishes, on the UI thread via titleView's
                // handler.
                OwiwxrhagrActivity.this.titleView.postDelayed(() -> {
                    showTitle(view);
                }, 500);

            }

            // Always returns true, so the WebView never navigates by itself: ordinary URLs are
            // reloaded here, and ".apk" URLs go to the system.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Case-sensitive: only a lowercase ".apk" ending is handed off.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        OwiwxrhagrActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(OwiwxrhagrActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Chooses the unit by binary thresholds and always prints two decimals. 0 gives "0B", 1023
     * gives "1023.00B", 1024 gives "1.00KB", 1536 gives "1.50KB", and 1048576 gives "1.00MB".
     * Anything from 1073741824 up is shown in GB.
     */
    public String formetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size == 0) {
            fileSizeString = "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * titleView is created first because initViews uses it; the storage work runs after the page
     * load has begun.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        this.setContentView(this.titleView);
        this.initViews();
        this.reportStorageUsage();
        this.showSampleSize();
        this.checkStorageDir();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener before the WebView it calls into is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first and falls to the default handling only at the first
        // page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {   // 返回键
            this.webView.goBack();   //  网页回退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
