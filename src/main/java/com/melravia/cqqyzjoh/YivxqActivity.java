/*
 * Hosts a WebView that shows the "url" intent extra under a title bar and a horizontal progress
 * bar. Back navigation, keyboard reporting and ".apk" link routing work as in a standard
 * single-page web shell. onCreate builds the views through initViews and setupWebView. It then
 * runs three helpers that read external-storage state and format byte counts through Formatter,
 * DecimalFormat and formetFileSize.
 */
package com.melravia.cqqyzjoh;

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

public class YivxqActivity extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Must exist before initViews runs, because initViews writes the tpl_name text into it and
     * attaches the back-or-finish click handler.
     */
    public TextView titleView;
    public String tplName;

    /**
     * Creates the WebView and progress bar and lays out title, bar and WebView from top to bottom.
     * setupWebView runs last because its callbacks use all three views.
     */
    public void initViews() {
        tplName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(tplName);
        titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (YivxqActivity.this.webView.canGoBack()) {
                    YivxqActivity.this.webView.goBack();
                } else {
                    YivxqActivity.this.finish();
                }
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view first clears the parent that onCreate gave titleView. Without
        // that step, page.addView(titleView) would fail because the view would still have a
        // parent.
        setContentView(page);
        // -1 means MATCH_PARENT and -2 means WRAP_CONTENT: the title wraps its height and the
        // WebView fills the rest of the column.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();
        logStorageUsage();
        formatSampleSize();
        checkStorageDirectory();
    }

    public final void formatSampleSize() {
        long sampleSize = 123213;
        double sampleSizeDouble = sampleSize;
        sampleSizeDouble /= 1024;
        // The "#.00" pattern always prints two decimals. Here 123213 / 1024 = 120.325... gives
        // "120.33".
        DecimalFormat df2 = new DecimalFormat("#.00");
        String sampleSizeStr = df2.format(sampleSizeDouble) + "KB";
    }

    public final void checkStorageDirectory() {
        String ASSETS_HTML_BASE = Environment.getExternalStorageDirectory()
                .getPath()
                + File.separator
                + "eyepetizers";

        File f = new File(ASSETS_HTML_BASE);
        boolean exists = f.exists();

        try {
            long sampleSize = 12313;
            String sampleSizeStr = formetFileSize(sampleSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when the external storage state is MEDIA_MOUNTED. Used space is (all blocks -
     * available blocks) * block size, so 1000 blocks with 400 free at 4096 bytes each gives 600 *
     * 4096 = 2457600 bytes before formatting.
     */
    public final void logStorageUsage() {
        boolean SDCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);  //判断SD卡是否存在
        if (SDCardExist) {
            File SDCardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(SDCardDir.getPath());
            long blockSize = sf.getBlockSize();
            long allBlocks = sf.getBlockCount();                   //获取SD卡全部大小
            long availableBlocks = sf.getAvailableBlocks();        //获取SD卡剩余空间
            String usedSize = Formatter.formatFileSize(this, (allBlocks - availableBlocks) * blockSize);                   //通过Formatter类格式化成大小
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before webView.destroy keeps the keyboard callback from reaching a
        // destroyed WebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    public void setupWebView() {
        String intentUrl = getIntent().getStringExtra("url");
        webView.loadUrl(intentUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        /**
         *  键盘弹起/关闭监听
         */
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Each soft-input change calls the page's setKeyBoardHeight with the height in
                // pixels that KeyboardUtils reports. The JavaScript result is discarded.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });

        // With LOAD_NO_CACHE, every page load, including one reached through the back key, is
        // fetched again from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // A value of 100 hides the bar. Any other value makes it visible again and sets
                // its position, so a new load after a finished one shows the bar again.
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(i);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The title is read 500 ms after the page finishes. An empty title leaves the
                // current text unchanged.
                titleView.postDelayed(() -> updateTitle(webView), 500);
            }

            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // The check is case-sensitive and looks only at the end of the string, so a URL
                // with a query after ".apk" is loaded in the WebView.
                if (!s.endsWith(".apk")) {
                    webView.loadUrl(s);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(s);
                        intent.setData(content_url);
                        YivxqActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        // Catches failures from startActivity, such as no app handling the VIEW
                        // intent, and shows a short toast instead of crashing.
                        Toast.makeText(YivxqActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }
                // Always true, so the app handles every navigation itself: it loads non-apk URLs
                // into this WebView explicitly.
                return true;
            }

        });
    }

    /**
     * Picks the largest unit the size reaches, using 1024-based steps. 0 returns "0B" before any
     * formatting. 12313 is at least 1024 and below 1048576, so it gives 12313 / 1024 = 12.02... as
     * "12.02KB". 500 gives "500.00B". Because "#.00" has an optional integer digit, a value below
     * one prints without a leading zero.
     */
    public String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            return "0B";
        }
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back consumes the key only while the WebView can go back. Otherwise the default handling
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

}
