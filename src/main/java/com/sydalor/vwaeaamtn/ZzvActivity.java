/*
 * Hosts a WebView that shows the "url" intent extra under a title bar and a horizontal progress
 * bar, routing ".apk" links to the system and stepping back through history on back presses. After
 * the views are built, onCreate lists the LogUtils log directory and deletes log files whose dated
 * names fall outside the configured number of days to keep. Those deletions run on a shared
 * single-thread executor. It then reads the "channel" meta-data value of the running application.
 * The log-file path, LogUtils config and today's formatted date are captured as fields when the
 * activity is constructed, and deleteExpiredLogs relies on all three.
 */
package com.sydalor.vwaeaamtn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZzvActivity extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    public String tplName;
    /**
     * Shared by all instances of this activity and created once when the class loads. Because it
     * has one thread, queued deletions run one at a time, in order, off the UI thread.
     */
    public static final ExecutorService cleanupExecutor;
    /**
     * Captured when the activity is constructed. deleteExpiredLogs scans this file's parent
     * directory and reads the position of the date inside its name.
     */
    public String logFilePath = LogUtils.getCurrentLogFilePath();
    public LogUtils.Config logConfig = LogUtils.getConfig();
    /**
     * Today's date in the yyyy_MM_dd form, ten characters long, and the same pattern the cleanup
     * code uses to parse file names.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    public String metaDataKey = "channel";

    static {
        new ConcurrentHashMap<String, File>();
        cleanupExecutor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    /**
     * Builds title, progress bar and WebView in a vertical column. The title must already exist,
     * and setupWebView is called last because its callbacks use all three views.
     */
    public void initViews() {
        this.tplName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.tplName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ZzvActivity.this.webView.canGoBack()) {
                    ZzvActivity.this.webView.goBack();
                } else {
                    ZzvActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Setting the page as content first removes titleView from the content it was given in
        // onCreate. That lets it be added to the page without a parent conflict.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        this.setupWebView();
    }

    /**
     * Looks up this application's own ApplicationInfo with GET_META_DATA and reads the entry under
     * metaDataKey. String.valueOf turns an absent entry's null into the text "null" rather than
     * throwing.
     */
    public final void readMetaData() {
        PackageManager pkgm = Utils.getApp().getPackageManager();
        String pkgName = Utils.getApp().getPackageName();

        try {
            ApplicationInfo ai = pkgm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            Object value = ai.metaData.get(this.metaDataKey);
            String appid = String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // titleView is created and shown before initViews because initViews writes into it. The
        // log helpers run only after the UI is in place.
        this.titleView = new TextView(this);
        this.setContentView(this.titleView);
        this.initViews();
        this.listLogFiles();
        this.deleteExpiredLogs();
        this.readMetaData();
    }

    /**
     * Returns at once when the configured log directory does not exist. The filter accepts every
     * name, so all entries are collected.
     */
    public final void listLogFiles() {
        String dirPath = this.logConfig.getDir();
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) return;
        File[] files = dirFile.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        List<File> tmpList = new ArrayList<>();
        Collections.addAll(tmpList, files);
    }

    /**
     * Runs only when saveDays is positive. The newest file's name serves as a template: the date
     * sits at the same distance from the end in every log file name, and each file's own date
     * decides whether it is deleted.
     */
    public final void deleteExpiredLogs() {
        if (this.logConfig.getSaveDays() > 0) {
            File dir = new File(this.logFilePath);
            File parentFile = dir.getParentFile();
            File[] listFiles = parentFile.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return true;
                }
            });
            if (listFiles != null && listFiles.length > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());

                try {
                    Date currentDate = sdf.parse(this.logDate);
                    // The cutoff is midnight of today's date minus saveDays whole days. For 3 days
                    // that is 3 * 86400000 = 259200000 ms earlier.
                    long expiredTime = currentDate.getTime() - this.logConfig.getSaveDays() * 86400000L;
                    String currentName = dir.getName();
                    // Counts the characters after today's date in the current file name. For a
                    // name built as prefix + date + ".txt", that count is 4.
                    int suffixLength = currentName.length() - currentName.lastIndexOf(this.logDate) - this.logDate.length();

                    for (int i = 0; i < listFiles.length; ++i) {
                        File file = listFiles[i];
                        String fileName = file.getName();
                        int length = fileName.length();
                        // Slices the ten characters that end suffixLength characters before the
                        // end of each name. Names too short to hold that slice are skipped through
                        // the start < 0 check.
                        int end = length - suffixLength;
                        int start = end - this.logDate.length();
                        if (start < 0 || end > length) {
                            continue;
                        }
                        // A slice that is not a valid date throws ParseException, which is caught
                        // outside the loop, so the remaining files are not examined.
                        Date fileDate = sdf.parse(fileName.substring(start, end));
                        long fileTime = fileDate.getTime();
                        // A file dated exactly at the cutoff counts as expired because the
                        // comparison is <=. With 3 days kept, a file from three days ago is queued
                        // for deletion.
                        if (fileTime <= expiredTime) {
                            // Deletion is queued on the single-thread executor, so onCreate does
                            // not wait for file I/O. A failed delete only writes an error log.
                            cleanupExecutor.execute(new Runnable() {
                                public void run() {
                                    if (!file.delete()) {
                                        Log.e("LogUtils", "delete " + String.valueOf(file) + " failed!");
                                    }

                                }
                            });
                        }
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard listener is removed before the WebView is destroyed, so no callback can run
        // script on a destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while WebView history remains. Otherwise the default
        // behavior finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setupWebView() {
        String intentUrl = this.getIntent().getStringExtra("url");
        this.webView.loadUrl(intentUrl);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            public void onSoftInputChanged(int height) {
                // Reports each soft-keyboard height change to the page's setKeyBoardHeight script
                // function and ignores what it returns.
                ZzvActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
        // LOAD_NO_CACHE makes each load skip the WebView cache and fetch from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (i == 100) {
                    // 8 is View.GONE and 0 is View.VISIBLE. The bar hides at 100 and reappears for
                    // any lower value, so later page loads show progress again.
                    ZzvActivity.this.progressBar.setVisibility(8);
                } else {
                    if (ZzvActivity.this.progressBar.getVisibility() == 8) {
                        ZzvActivity.this.progressBar.setVisibility(0);
                    }

                    ZzvActivity.this.progressBar.setProgress(i);
                }

            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Waits 500 ms after the page finishes before copying its title. An empty title
                // keeps the earlier text, first tpl_name and later the last page title.
                ZzvActivity.this.titleView.postDelayed(() -> {
                    this.updateTitle(webView);
                }, 500L);
            }

            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    ZzvActivity.this.titleView.setText(webView.getTitle());
                }

            }

            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // The suffix match is case-sensitive. Only URLs ending exactly in ".apk" go to a
                // VIEW intent, and everything else reloads in this WebView.
                if (!s.endsWith(".apk")) {
                    webView.loadUrl(s);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(s);
                        intent.setData(content_url);
                        ZzvActivity.this.startActivity(intent);
                    } catch (Exception e1) {
                        // Shown when startActivity throws, for example when no installed app
                        // handles the link, so the activity stays open.
                        Toast.makeText(ZzvActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }

                // Returning true in both branches stops the WebView's own navigation. The explicit
                // loadUrl above is what keeps ordinary links inside the app.
                return true;
            }
        });
    }
}
