/*
 * Shows a web page passed by intent in a full-screen WebView under a title bar and a progress bar,
 * and on creation also sweeps the app's log directory. onCreate builds titleView before initViews,
 * which lays out the page and calls setupWebView to load the url extra and wire up progress,
 * title, soft-keyboard and download handling. deleteOldLogs compares the date in each log file
 * name with the current log date minus the configured save days and queues expired files for
 * deletion on a shared single-thread executor. Back presses and taps on the title step back
 * through page history before closing.
 */
package com.fenvotia.qejgmnap;

import android.annotation.SuppressLint;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HtidtActivity extends Activity {

    public WebView webView;
    public TextView titleView;
    public String tplName;
    public ProgressBar progressBar;
    public String metaDataKey = "channel";
    /**
     * Path of the current log file; deleteOldLogs scans its parent directory.
     */
    public String logDirPath = LogUtils.getCurrentLogFilePath();
    public LogUtils.Config logConfig = LogUtils.getConfig();
    /**
     * Fixed when the activity object is created, so the retention cutoff is measured from that
     * day.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());//日志当前时间
    public static final ExecutorService fileExecutor;

    static {
        new ConcurrentHashMap<>();
        // One thread shared by all instances runs deletions in order, off the main thread.
        fileExecutor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }


    public void initViews() {
        // The tpl_name extra is the first title shown, until the loaded page supplies one.
        tplName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);

        titleView.setText(tplName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the title goes back in history while possible, otherwise closes the
                // activity.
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
        // Replacing the content view with page detaches titleView from its earlier parent, which
        // must happen before it is added here.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the width and the
        // WebView fills the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }
    public final void deleteOldLogs() {
        int saveDay = logConfig.getSaveDays();
        // A save-days value of zero or less turns cleanup off.
        if (saveDay <= 0) {
            return;
        }

        final File logDir = new File(logDirPath).getParentFile();

        File[] files = logDir.listFiles(
                new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        return true;
                    }
                }
        );
        if (files == null || files.length <= 0) {
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());

        try {
            // The cutoff is midnight of logDate minus saveDay days; with 3 save days, a file dated
            // exactly three days earlier sits on the cutoff and is deleted, while one dated two
            // days earlier is kept.
            long nowMillis = sdf.parse(logDate).getTime() - ((long) saveDay) * 86400000;
            for (final File file : files) {
                file.getName().length();
                String logDay = findDate(file.getName());
                // Files whose name has no yyyy_MM_dd date are skipped.
                if (logDay.isEmpty()) continue;
                Date dateTime = sdf.parse(logDay);
                long fileMillis = dateTime.getTime();
                if (fileMillis <= nowMillis) {
                    // Deletion is queued, so files may still exist when this method returns, and
                    // failures are only logged.
                    fileExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!file.delete()) {
                                Log.e("LogUtils", "delete " + String.valueOf(file) + " failed!");
                            }
                        }
                    });
                }
            }
        } catch (ParseException e) {
            // A parse error ends the loop, leaving the remaining files unchecked.
            e.printStackTrace();
        }
    }

    private static String findDate(String name) {
        // Returns the first date-like run in the name, or an empty string; the pattern checks
        // digit counts only, not whether the month or day is valid.
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    public final void readMetaData() {
        final PackageManager packageManager = Utils.getApp().getPackageManager();
        final String packName = Utils.getApp().getPackageName();

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packName, PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;

            // Looks up the manifest meta-data entry named by metaDataKey, "channel" by default.
            Object object = metaData.get(metaDataKey);
            String value = String.valueOf(object);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    public final void listLogFiles() {
        // Uses the configured log directory, not the current file's parent that deleteOldLogs
        // scans.
        String logDirPath = logConfig.getDir();
        File dir = new File(logDirPath);
        if (!dir.exists()) return;
        File[] logs = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });

        List<File> result = new ArrayList<>();
        Collections.addAll(result, logs);

    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {

        String url = getIntent().getStringExtra("url");
        // The page starts loading from the url extra before the settings below are applied.
        webView.loadUrl(url);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pass the soft keyboard height to the page
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // On each keyboard change, passes the new height to a setKeyBoardHeight function
                // the page must define; the script result is ignored.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", s -> {
                });
            }
        });

        // Bypasses the cache so every load is fetched from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and reappears for any later lower value, such as the start
                // of a new navigation.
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

            private void showTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after the page finishes; an empty page title leaves the
                // current text in place.
                titleView.postDelayed(() -> showTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs not ending in .apk load in this WebView; links ending in .apk go to the
                // system through ACTION_VIEW, with a toast if that fails.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(HtidtActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                      
                    }
                }
                // Returning true stops the WebView from loading the URL itself, since the branches
                // above already handled it.
                return true;
            }


        });
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        titleView = new TextView(this);
        // titleView must exist before initViews, which sets its text and moves it into the final
        // layout.
        setContentView(titleView);

        initViews();
        // Log maintenance runs on the main thread during creation; only the deletions themselves
        // are deferred.
        listLogFiles();
        deleteOldLogs();
        readMetaData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the WebView is destroyed, so no keyboard callback reaches
        // a destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first and falls through to the default close only
        // when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
