/*
 * Shows one web page in a WebView, taking its address from the launching Intent's "url" extra and
 * its first title from "tpl_name". onCreate sets a bare TextView as content, then initViews stacks
 * that title, a horizontal progress bar and the WebView vertically and calls setupWebView.
 * setupWebView loads the page, enables JavaScript, sends each soft keyboard height change to the
 * page, and moves the progress bar and title as pages load. Back, from the key or a tap on the
 * title, walks WebView history before closing. onCreate also runs three size helpers whose results
 * stay in locals.
 */
package com.dordevik.ktpzaatefm;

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

import com.blankj.utilcode.util.KeyboardUtils;

import java.io.File;
import java.text.DecimalFormat;

public class FzdsljActivity extends Activity {
    public TextView titleView;
    public String templateName;
    public WebView webView;

    public ProgressBar progressBar;

    public void initViews() {
        // Returns null when the extra is absent, and then the title shows as empty until a page
        // title replaces it.
        templateName = getIntent().getStringExtra("tpl_name");

        webView = new WebView(this);

        // titleView must already have been created by onCreate, so initViews is only valid after
        // that assignment.
        titleView.setText(templateName);

        titleView.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content detaches titleView from the window, which lets it be added to page
        // as a child below.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the width at its natural
        // height.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        // The WebView fills the width and whatever height is left under the title and progress
        // bar.
        page.addView(webView, -1, -1);

        // Runs last because the client callbacks set up there use webView, progressBar and
        // titleView.
        setupWebView();
    }

    //视频大小计算
    public final void 视频大小计算() {
        // With this fixed length the KB branch runs: 123213 / 1024 = 120.3251…, which formats as
        // "120.33KB".
        long length = 123213;

        // "#.00" always prints two decimals but no forced integer digit, so a length of 0 comes
        // out as ".00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (length < 1024) {
            fileSizeString = df.format((double) length) + "B";
        } else if (length < 1048576) {
            fileSizeString = df.format((double) length / 1024) + "KB";
        } else if (length < 1073741824) {
            fileSizeString = df.format((double) length / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) length / 1073741824) + "GB";
        }

    }

    //存储大小判断
    public final void 获取存储大小() {
        //视频储存目录地址
        String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "eyepetizers";
        //判断存储目录地址是否存在
        boolean exists = new File(filePath).exists();
        //获取文件大小
        try {
            // Fixed length: 12313 / 1024 = 12.02…, so formetFileSize returns "12.02KB".
            long length = 12313;
            String text = formetFileSize(length);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //获取当前硬盘数据
    public final void 获取当前硬盘数据() {
        //判断Sd卡是否已经挂载好
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获得Sd卡的根目录
            File path = Environment.getExternalStorageDirectory();
            // Only reached when external storage is mounted; otherwise nothing is queried.
            StatFs sf = new StatFs(path.getPath());
            long count = sf.getBlockCount();
            long availableBlocks = sf.getAvailableBlocks();
            //总的存储空间-可用的存储空间 = 占用的存储空间
            long using = count - availableBlocks;
            //每块存储空间的大小
            long blockSize = sf.getBlockSize();
            //已用的存储空间大小
            long usingSpace = using * blockSize;
            //格式化usingSpace，输出容量大小
            String hasUseSpace = Formatter.formatFileSize(this, usingSpace);
        }
    }

    public void setupWebView() {
        String tplUrl = getIntent().getStringExtra("url");
        webView.loadUrl(tplUrl);

        WebSettings settings = webView.getSettings();
        // Each keyboard height callback below calls a page function, which needs JavaScript
        // enabled.
        settings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override public void onSoftInputChanged(int height) {
                // Runs on every height change, and the page must define setKeyBoardHeight for this
                // to have any effect.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")",
                        new ValueCallback<String>() {

                            @Override
                            public void onReceiveValue(String s) {
                                //不需要处理任何数据
                            }
                        });
            }
        });

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);                   //cache 模式
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //ProgressBar
                if (newProgress == 100) {       //加载完成
                    // Hides the bar at 100 and re-shows it on the next value below 100, so each
                    // new navigation shows it again.
                    progressBar.setVisibility(View.GONE);//进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        /**
         * 加载H5
         */
        webView.setWebViewClient(new WebViewClient() {

            //更新页面标题
            private void updateTitle(WebView v) {
                if (!TextUtils.isEmpty(v.getTitle())) {
                    titleView.setText(v.getTitle());
                }
            }

            @Override
            public void onPageFinished(final WebView v, String url) {
                super.onPageFinished(v, url);
                // Waits 500 ms before reading the page title, and a null or empty title leaves the
                // current text in place.
                titleView.postDelayed(() -> updateTitle(v), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The suffix check is exact and case-sensitive: "a.APK" or "a.apk?v=1" load in the
                // WebView like any page.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    Intent intent = null;
                    try {
                        intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // If no app handles ACTION_VIEW for the address, the exception is caught
                        // and a toast is shown instead.
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(FzdsljActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                // Always true, so the WebView never loads a link itself; every link goes through
                // this method.
                return true;
            }
        });
    }


    /**
     * Picks the largest unit below 1024 of the next: 0 returns "0B", 500 gives "500.00B", 1536
     * gives "1.50KB" and 3221225472 gives "3.00GB".
     */
    public String formetFileSize(long fileLength) {
        DecimalFormat fileSizeFormat = new DecimalFormat("#.00");

        String reminderSizeString = "";

        if (fileLength == 0) {
            return "0B";
        }
        if (fileLength < 1024) {
            reminderSizeString = fileSizeFormat.format((double) fileLength) + "B";
        } else if (fileLength >= 1024 && fileLength < 1024 * 1024) {
            reminderSizeString = fileSizeFormat.format((double) fileLength / 1024) + "KB";
        } else if (fileLength >= 1024 * 1024 && fileLength < 1024 * 1024 * 1024) {
            reminderSizeString = fileSizeFormat.format((double) fileLength / (1024 * 1024)) + "MB";
        } else {
            reminderSizeString = fileSizeFormat.format((double) fileLength / (1024 * 1024 * 1024)) + "GB";
        }
        return reminderSizeString;
    }

    //入口
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(titleView = new TextView(this));
        initViews();
        //获取硬盘当前信息
        获取当前硬盘数据();
        视频大小计算();
        //获取视频存储大小
        获取存储大小();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        // Unregisters the keyboard listener before destroying the WebView that its callback calls.
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first, and only an empty history falls through to the
        // default, which finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
