/*
 * Hosts a web page in a title bar, progress bar and WebView, loading the url extra from the
 * launching Intent, and adds housekeeping of LogUtils log files. After building the views,
 * onCreate lists the LogUtils log directory, queues deletion of log files older than the
 * configured save days, and reads the channel entry from the app's manifest meta-data. Deletions
 * run on one shared single-thread executor, so they happen off the main thread, one at a time, in
 * the order queued. The log config, current log path and today's date are captured when the
 * activity object is constructed.
 */
package com.torvarel.viewer;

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
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebLogActivity extends Activity {

    /**
     * Created once in the static block and shared by all instances; its one worker thread runs
     * queued deletions in submission order.
     */
    public static final ExecutorService executor;
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String templateName;
    /**
     * Taken once at construction, so deleteOldLogs measures file age against the day this activity
     * object was created.
     */
    public LogUtils.Config logConfig = LogUtils.getConfig();
    public String logFilePath = LogUtils.getCurrentLogFilePath();
    /**
     * Same yyyy_MM_dd pattern that findDate matches and deleteOldLogs parses, so both sides of the
     * age comparison use one format.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    public String metaDataKey = "channel";

    static {
        new ConcurrentHashMap<>();
        executor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    public void initViews() {
        // Must run after titleView exists; onCreate creates it first, and setContentView(page)
        // detaches it so page can adopt it.
        templateName = getIntent().getStringExtra("tpl_name");//Initialize webView in code.
        webView = new WebView(this);
        titleView.setText(templateName);//Initialize title bar.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });//Initialize progress bar.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Does nothing when save days is zero or negative. Otherwise each entry in the current log
     * file's directory is checked: names with no yyyy_MM_dd date are skipped, and a file dated at
     * least saveDays days before logDate is queued for deletion.
     */
    public final void deleteOldLogs() {
        if (logConfig.getSaveDays() <= 0) {
            return;
        }
        File logFile = new File(logFilePath);
        File logDir = logFile.getParentFile();
        FilenameFilter filenameFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        };
        File[] files = logDir.listFiles(filenameFilter);
        if (files != null && files.length > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
            try {
                long newFileCreateTime = format.parse(logDate).getTime();
                // Days to milliseconds at 86400000 per day; the long literal makes the product
                // 64-bit, so 3 days gives 259200000.
                long saveTime = logConfig.getSaveDays() * 86400000L;
                for (final File file : files) {
                    file.getName().length();
                    String logDay = findDate(file.getName());
                    if (logDay.isEmpty()) continue;
                    long fileCreateTime = format.parse(logDay).getTime();
                    // Uses <=, so with saveDays 3 a file dated exactly three days before logDate
                    // is deleted, while one dated two days before is kept.
                    if (fileCreateTime <= newFileCreateTime - saveTime) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the executor thread; a failed delete is logged once and
                                // not retried.
                                if (!file.delete()) {
                                    Log.e("LogUtils", "delete " + String.valueOf(file) + " failed!");
                                }
                            }
                        });
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first yyyy_MM_dd-shaped run of digits anywhere in the name, or an empty string
     * when there is none; the digits are not range-checked, so the match is only date-shaped.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Looks up this app's own package with GET_META_DATA and reads the manifest meta-data value
     * under metaDataKey; a lookup failure is printed.
     */
    public final void readMetaData() {
        PackageManager pm = Utils.getApp().getPackageManager();
        String pkgName = Utils.getApp().getPackageName();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            String.valueOf(ai.metaData.get(metaDataKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void listLogFiles() {
        String dir = logConfig.getDir();
        File logDir = new File(dir);
        // A configured log directory that does not exist ends the method before listing.
        if (!logDir.exists()) return;
        FilenameFilter filenameFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        };
        File[] files = logDir.listFiles(filenameFilter);
        List<File> files1 = new ArrayList<>();
        Collections.addAll(files1, files);
    }

    /**
     * Loads the Intent's url extra, enables JavaScript, bypasses the HTTP cache, and installs the
     * keyboard, progress and navigation listeners.
     */
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Sends the soft-keyboard height reported by KeyboardUtils to the page's
                // setKeyBoardHeight function; the result is discarded.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the bar at 100 and re-shows it for any lower value, so each new load shows
                // progress again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is updated half a second after load, and only when the page title is
                // non-empty.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // .apk links are handed to an ACTION_VIEW handler, with a toast if none starts;
                // other links load here, and returning true stops WebView's own navigation.
                if (url.endsWith(".apk")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(WebLogActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleView must exist before initViews. deleteOldLogs only queues deletions, so onCreate
        // returns without waiting for files to be removed.
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();
        listLogFiles();
        deleteOldLogs();
        readMetaData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener from setupWebView before destroying the WebView it calls.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous WebView page when there is one; otherwise Activity handles the
        // key, which finishes by default.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
