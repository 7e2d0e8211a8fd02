/*
 * Hosts a web page in a WebView under a clickable title and a horizontal progress bar, and on
 * creation also scans the log directory, deletes dated log files older than the configured
 * retention and reads one application meta-data entry. onCreate must create the title view before
 * setupViews, which sets its text and attaches it to the page layout. setupViews must run before
 * setupWebView, because setupWebView configures the WebView that setupViews creates. Old-log
 * deletion runs on one shared background thread, while page progress, title updates and keyboard
 * height arrive through WebView and keyboard callbacks, and Back, by key or title tap, walks
 * WebView history before finishing.
 */
package com.evdera.web;

import android.app.Activity;
import android.content.Intent;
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
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogCleanupActivity extends Activity
{
    /**
     * Log settings shared with LogUtils; cleanOldLogs reads the retention days from it and
     * scanFiles reads the log directory.
     */
    public LogUtils.Config logConfig = LogUtils.getConfig();
    /**
     * Path of the current log file; only its parent directory is used, as the folder that
     * cleanOldLogs lists.
     */
    public String filePath = LogUtils.getCurrentLogFilePath();
    /**
     * Today's date in the same yyyy_MM_dd form that findDate extracts, so cleanOldLogs can parse
     * both with one formatter and compare them at day precision.
     */
    public String dateText = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    /**
     * Meta-data key that logMetaData looks up in the application's manifest entry.
     */
    public String metaKey = "channel";
    /**
     * One worker thread shared by all instances, so deletions queued by cleanOldLogs run one after
     * another, in the order they were submitted, off the UI thread.
     */
    public static final ExecutorService executor;
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String tplName;

    static {
        new ConcurrentHashMap<>();
        executor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    /**
     * Builds the page as a vertical LinearLayout holding the title at full width and wrapped
     * height (-1 and -2 are MATCH_PARENT and WRAP_CONTENT), then the progress bar, then the
     * WebView filling the rest. The title starts as the tpl_name extra and is later replaced by
     * the page title.
     */
    public void setupViews() {
        String templateName = getIntent().getStringExtra("tpl_name");
        this.tplName = templateName;
        this.webView = new WebView(this);

        this.titleView.setText(templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Tapping the title acts like Back: it steps back in WebView history when possible
                // and otherwise closes the activity.
                if (LogCleanupActivity.this.webView.canGoBack()) {
                    LogCleanupActivity.this.webView.goBack();
                } else {
                    LogCleanupActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view detaches the title view that onCreate installed, which lets
        // it be added to the new layout below without a second-parent error.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }
    /**
     * Deletes log files whose embedded date falls on or before today minus the retention period; a
     * retention of zero or less turns cleanup off.
     */
    public final void cleanOldLogs() {
        if (this.logConfig.getSaveDays() <= 0) {
            return;
        }
        // The filter accepts every name, so all entries of the log folder are examined, and
        // findDate decides which of them carry a date.
        File[] explicitLogs = new File(this.filePath).getParentFile().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return true;
            }
        });
        if (explicitLogs != null && explicitLogs.length > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
            try {
                // The cutoff is today's midnight minus whole days: with saveDays 7, 7 × 86,400,000
                // = 604,800,000 ms is subtracted, so a file stamped exactly seven days earlier
                // parses to the cutoff and is deleted because the test is <=.
                long dateTime = sdf.parse(this.dateText).getTime() - (this.logConfig.getSaveDays() * 86400000L);
                int i = 0;
                for (int length = explicitLogs.length; i < length; length = length) {
                    final int fileNameLength= explicitLogs[i].getName().length();
                    String logDay = findDate(explicitLogs[i].getName());
                    // Names without a date stamp give an empty string and are kept; a stamp that
                    // fails to parse throws to the catch below, which ends the scan for the
                    // remaining files.
                    if (!logDay.isEmpty() && sdf.parse(logDay).getTime() <= dateTime) {
                        final File logFile = explicitLogs[i];
                        // Deletion goes to the single-thread executor, so the loop only queues
                        // work, and a failed delete shows up later as an error log line rather
                        // than here.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (!logFile.delete()) {
                                    Log.e("LogUtils", "delete " + logFile + " failed!");
                                }
                            }
                        });
                    }
                    i++;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first run of four digits, underscore, two digits, underscore, two digits in the
     * name, or the empty string when there is none; a name with two such runs yields only the
     * first.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Reads the value stored under metaKey in the application's manifest meta-data, using the
     * app-wide context from Utils; a missing package is caught and printed.
     */
    public final void logMetaData() {
        PackageManager packageManager = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();
        try {
            Object metaDataValue= packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.get(this.metaKey);
            String.valueOf(metaDataValue);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Collects every entry of the configured log directory into a list, returning early when the
     * directory does not exist.
     */
    public final void scanFiles() {

        String rootPath = this.logConfig.getDir();
        File root = new File(rootPath);
        if (!root.exists()) return;

        File[] logFiles = root.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return true;
            }
        });
        ArrayList<File> fileList = new ArrayList<>();

        Collections.addAll(fileList, logFiles);

    }

    /**
     * Starts loading the url extra, then enables JavaScript, disables the HTTP cache, forwards
     * soft-keyboard height changes to the page and installs the progress and navigation callbacks.
     */
    public void setupWebView() {
        final String url= getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Passes the new keyboard height to the page's setKeyBoardHeight function; the
                // empty callback ignores the returned value.
                LogCleanupActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView wv, int newProgress) {
                super.onProgressChanged(wv, newProgress);
                // 8 and 0 are View.GONE and View.VISIBLE. At 100 the bar is hidden, and any lower
                // value, such as 40, makes a hidden bar visible and sets it to 40, so a new load
                // shows progress again.
                if (newProgress == 100) {
                    LogCleanupActivity.this.progressBar.setVisibility(8);
                } else {
                    if (LogCleanupActivity.this.progressBar.getVisibility() == 8) {
                        LogCleanupActivity.this.progressBar.setVisibility(0);
                    }
                    LogCleanupActivity.this.progressBar.setProgress(newProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // The title is read half a second after loading ends, through the title view's
                // message queue; an empty page title leaves the current text in place.
                LogCleanupActivity.this.titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTitle(view);
                    }
                }, 500L);
            }

            private void updateTitle(WebView wv) {
                if (!TextUtils.isEmpty(wv.getTitle())) {
                    LogCleanupActivity.this.titleView.setText(wv.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
                // Every URL returns true, so the WebView's default handling is never used.
                // Ordinary links are loaded in this view, a URL ending in .apk is offered to other
                // apps through ACTION_VIEW, and a toast appears if that launch fails.
                if (!pageUrl.endsWith(".apk")) {
                    view.loadUrl(pageUrl);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(pageUrl));
                        LogCleanupActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(LogCleanupActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }
    /**
     * The title view must exist before setupViews sets its text. The log scan, old-log cleanup and
     * meta-data read then run on the main thread, and only the file deletions move to the
     * executor.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        setupViews();
        scanFiles();
        cleanOldLogs();
        logMetaData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in setupWebView and releases the WebView once
        // the activity is torn down.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through WebView history first; the default handling runs only when there is no
        // earlier page or for any other key.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
