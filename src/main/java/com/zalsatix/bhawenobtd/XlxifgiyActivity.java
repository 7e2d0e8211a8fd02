/*
 * Shows one web page inside an activity whose layout is built in code: a title bar, a horizontal
 * progress bar and a WebView stacked in a vertical column. onCreate creates the title view and
 * calls initViews, which reads the "tpl_name" and "url" intent extras and passes control to
 * setupWebView. After that, onCreate runs log housekeeping. Dated log files older than the
 * LogUtils save-day window are handed to a static single-thread executor for deletion. Title taps
 * and the back key step through WebView history before the activity closes, and onDestroy releases
 * the keyboard listener and the WebView.
 */
package com.zalsatix.bhawenobtd;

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
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XlxifgiyActivity extends Activity {
    /**
     * Today's date in the yyyy_MM_dd form that findDate extracts from file names; it is captured
     * when the activity object is built and anchors the cutoff in deleteOldLogs.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    public String metaKey = "channel";
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String tplName;
    /**
     * Shared by all instances, so queued deletions run one at a time on a single background
     * thread.
     */
    public static final ExecutorService EXECUTOR;

    static {
        new ConcurrentHashMap<>();
        EXECUTOR = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    /**
     * Source of the save-day count and log directory for deleteOldLogs and listLogFiles.
     */
    public LogUtils.Config logConfig = LogUtils.getConfig();
    /**
     * Path of the current log file; its parent directory is the one pruned.
     */
    public String logDir = LogUtils.getCurrentLogFilePath();

    public void initViews() {
        this.tplName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        // Depends on onCreate having created titleView before this call.
        this.titleView.setText(this.tplName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A title tap goes back one page while history exists, otherwise it finishes the
                // activity.
                if (XlxifgiyActivity.this.webView.canGoBack()) {
                    XlxifgiyActivity.this.webView.goBack();
                } else {
                    XlxifgiyActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content detaches the titleView set in onCreate, letting it be added to
        // page below.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT; the web view, added last at full height, takes
        // the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void deleteOldLogs() {
        // A save-day count of zero or less disables pruning.
        if (this.logConfig.getSaveDays() <= 0) {
            return;
        }
        File parentFile = new File(logDir).getParentFile();
        File[] listFiles = parentFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                return true;
            }
        });
        // null is returned when the directory is missing or unreadable; either null or empty ends
        // the method.
        if (listFiles == null || listFiles.length <= 0) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        try {
            // Cutoff is midnight of logDate minus saveDays days, e.g. saveDays 7 gives 7 ×
            // 86,400,000 = 604,800,000 ms earlier; the long literal keeps the multiplication in
            // long.
            long j = sdf.parse(logDate).getTime() - (logConfig.getSaveDays() * 86400000L);
            for (final File file : listFiles) {
                int length = file.getName().length();
                String logDay = findDate(file.getName());
                // Undated names yield "" and are skipped; a file dated exactly on the cutoff is
                // deleted because of "<=".
                if (!logDay.isEmpty() && sdf.parse(logDay).getTime() <= j) {
                    // Queued, so deletion finishes after this method returns and a failure is only
                    // logged.
                    EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!file.delete()) {
                                Log.e("LogUtils", "delete " + file + " failed!");
                            }
                        }
                    });
                }
            }
        } catch (ParseException e) {
            // A ParseException stops the loop, leaving later files unexamined.
            e.printStackTrace();
        }
    }

    /**
     * Returns the first four-digit, two-digit, two-digit group joined by underscores, e.g.
     * "a_1234_56_78.txt" gives "1234_56_78", or "" when absent.
     */
    private static String findDate(String str) {
        Matcher m = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(str);
        return m.find() ? m.group() : "";
    }

    /**
     * Reads this app's own manifest meta-data under metaKey; an absent key becomes the text
     * "null".
     */
    public final void readMetaData() {
        PackageManager pm = Utils.getApp().getPackageManager();
        String pkgName = Utils.getApp().getPackageName();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            String value = String.valueOf(appInfo.metaData.get(this.metaKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void listLogFiles() {
        String pathDir = this.logConfig.getDir();
        File dir = new File(pathDir);
        // A missing log directory ends the method before listing.
        if (!dir.exists()) return;
        File[] listFiles = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                return true;
            }
        });
        ArrayList arrayList = new ArrayList();
        Collections.addAll(arrayList, listFiles);
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Passes soft-keyboard height changes to the page's setKeyBoardHeight script, which needs
        // JavaScript enabled above; onDestroy unregisters it.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                XlxifgiyActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", s -> {});
            }
        });
        // Loads bypass the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // 100 hides the bar; any lower value re-shows it and updates the level, so a new
                // navigation brings it back.
                if (i == 100) {
                    XlxifgiyActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (XlxifgiyActivity.this.progressBar.getVisibility() == View.GONE) {
                        XlxifgiyActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }
                    XlxifgiyActivity.this.progressBar.setProgress(i);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            // Leaves the title unchanged when the page reports none.
            private void showTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    XlxifgiyActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                // Waits 500 ms so the page can set its document title before it is read.
                XlxifgiyActivity.this.titleView.postDelayed(() -> {
                    showTitle(webView);
                }, 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // Returning true in every branch keeps navigation in this code. Other links reload
                // into this view, and ".apk" links go to a VIEW intent. The suffix test is
                // case-sensitive and includes any query string.
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        XlxifgiyActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        // Shown when starting the intent throws, for example when no app handles
                        // it; the text says the download link cannot be opened.
                        Toast.makeText(XlxifgiyActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because initViews sets its text and moves it into the column layout.
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        // Housekeeping runs after the UI is built, on the main thread apart from the queued
        // deletions.
        listLogFiles();
        deleteOldLogs();
        readMetaData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in setupWebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The back key is consumed only when there is WebView history; otherwise the default
        // handling finishes the activity.
        if (i != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(i, keyEvent);
        }
        this.webView.goBack();
        return true;
    }
}
