/*
 * Hosts a single WebView page from the launching Intent's "url" and "tpl_name" extras, with a
 * title bar, a load progress bar and a rule that hands ".apk" links to the system. After building
 * the views, onCreate runs three storage helpers. One computes used bytes on mounted external
 * storage, and one formats a fixed byte count. The last checks for an "eyepetizers" folder and
 * formats another fixed size through formetFileSize. The back key and title taps step back through
 * WebView history or finish the activity. onDestroy releases the keyboard listener and the
 * WebView.
 */
package com.melrafen.tbimgdkaf;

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

public class OqfwmActivity extends Activity {

    public String tplName;

    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;


    /**
     * Requires titleView to exist, because onCreate creates it before this call. Setting the
     * content to page detaches titleView so it can be added to page.
     */
    public void initViews() {
        this.tplName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.tplName);
        this.titleView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (OqfwmActivity.this.webView.canGoBack()) {
                            OqfwmActivity.this.webView.goBack();
                            return;
                        }
                        OqfwmActivity.this.finish();
                    }
                });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Called last so the callbacks it installs find webView, progressBar and titleView already
        // assigned.
        loadPageFromIntent();
    }

    public final void printSampleSize() {
        // 123213 / 1024.0 is about 120.325, which the "#.00" pattern rounds to "120.33", giving
        // "120.33KB".
        String size = new DecimalFormat("#.00").format(123213 / 1024.0) + "KB";
    }


    public final void checkExternalStorage() {
        // Builds the path of an "eyepetizers" folder at the top of external storage and records
        // whether it exists.
        String imgDic = Environment.getExternalStorageDirectory().getPath() + File.separator + "eyepetizers";
        boolean dirExits = new File(imgDic).exists();
        try {
            // 12313 is between 1024 and 1048576, so formetFileSize divides by 1024. That gives
            // about 12.024 and the result "12.02KB".
            String imgSize = formetFileSize(12313);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when external storage is reported as mounted, and computes used space as (total
     * blocks - available blocks) * block size.
     */
    public final void logStorageUsage() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File extrenalPath = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(extrenalPath.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            // With 4096-byte blocks, 1,000,000 total and 400,000 available, this formats 600,000 *
            // 4096 = 2,457,600,000 bytes. The values are longs, so the product does not overflow.
            String totalMemory = Formatter.formatFileSize(this, (totalBlocks - availableBlocks)
                    * blockSize);
        }
    }

    public void loadPageFromIntent() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pass the soft keyboard height on to the page
        KeyboardUtils.registerSoftInputChangedListener(this,
                new KeyboardUtils.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(int height) {
                        // Calls the page's setKeyBoardHeight function with each new keyboard
                        // height, and the returned value is ignored.
                        OqfwmActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")",
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                    }
                });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView webView, int progress) {
                        super.onProgressChanged(webView, progress);
                        // 8 is View.GONE and 0 is View.VISIBLE. The bar hides at 100 and comes
                        // back when the next load starts reporting progress.
                        if (progress == 100) {
                            OqfwmActivity.this.progressBar.setVisibility(8);
                            return;
                        }
                        if (OqfwmActivity.this.progressBar.getVisibility() == 8) {
                            OqfwmActivity.this.progressBar.setVisibility(0);
                        }
                        OqfwmActivity.this.progressBar.setProgress(progress);
                    }
                });
        this.webView.setWebViewClient(
                new WebViewClient() {
                    private void updateTitle(WebView webView) {
                        if (!TextUtils.isEmpty(webView.getTitle())) {
                            OqfwmActivity.this.titleView.setText(webView.getTitle());
                        }
                    }

                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        // Reads the page title 500 ms after the finish callback, and an empty
                        // title leaves the current text unchanged.
                        OqfwmActivity.this.titleView.postDelayed(() -> updateTitle(webView), 500);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        // Links not ending in ".apk" (case-sensitive) load in this WebView. Others
                        // go to the system as ACTION_VIEW, and a failure there shows a short toast
                        // instead.
                        if (!url.endsWith(".apk")) {
                            webView.loadUrl(url);
                        } else {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(url));
                                OqfwmActivity.this.startActivity(intent);
                            } catch (Exception exception) {
                                Toast.makeText(OqfwmActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Always true, so every link is handled by the branches above and never by
                        // the WebView's default.
                        return true;
                    }
                });
    }


    /**
     * Picks the largest unit whose 1024-power the size reaches and formats it with two decimals.
     * For example, 1536 gives "1.50KB" and 1048576 gives "1.00MB". Zero returns "0B", and negative
     * sizes fall into the byte branch, so -5 gives "-5.00B".
     */
    public String formetFileSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileSize == 0) {
            fileSizeString = "0B";
        } else if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        // These helpers run after initViews has started the page load, and none of them touches
        // the views.
        logStorageUsage();
        printSampleSize();
        checkExternalStorage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
