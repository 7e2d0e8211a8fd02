/*
 * Shows a web page in a WebView under a title bar and progress bar, driven by the Intent's "url"
 * and "tpl_name" extras, and also does log-file maintenance with LogUtils settings. The fields
 * capture the LogUtils config, current log file path and today's date when the activity is
 * constructed. onCreate builds the UI, lists the log directory, queues old log files for deletion
 * and reads the "channel" value from the manifest meta-data. Deletions run on one shared
 * background thread held in a static field.
 */
package com.welnoria.bifkqo;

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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SbejavActivity extends Activity
{
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String tplName;
    /**
     * A single-thread executor shared by every instance, so log files are deleted one at a time
     * off the main thread.
     */
    public static final ExecutorService executor;

    /**
     * The LogUtils configuration; its save-days value and log directory decide which files
     * cleanOldLogs and scanLogDir look at.
     */
    public LogUtils.Config logConfig = LogUtils.getConfig();
    public String logFilePath = LogUtils.getCurrentLogFilePath();
    /**
     * Today's date as "yyyy_MM_dd", fixed when the activity is constructed and used as the
     * reference day for log age.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    /**
     * Manifest meta-data key looked up by readMetaData.
     */
    public String metaDataKey = "channel";

    /**
     * Needs titleView to exist already; setting page as the content first takes titleView out of
     * its earlier content so it can be added to page.
     */
    public void initViews()
    {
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
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Deletes log files no newer than logDate minus the configured save days. With 3 save days,
     * the cutoff is midnight of logDate minus 3 × 86400000 ms. A save-days value of zero or less
     * keeps every file.
     */
    public final void cleanOldLogs() {
        if (logConfig.getSaveDays() <= 0) {
            return;
        }

        // Files are taken from the folder that holds the current log file, and the filter accepts
        // every name.
        File oldLogDir = new File(logFilePath).getParentFile();
        File[] files = oldLogDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });

        if (files != null && files.length > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
            try {
                String fileName = logDate;
                Date todayDate = format.parse(fileName);
                // The long literal keeps the product in 64-bit arithmetic, so large day counts do
                // not overflow int.
                long date = todayDate.getTime() - logConfig.getSaveDays() * 86400000L;
                boolean apartFor;
                long time;
                for (File value : files) {
                    value.getName().length();
                    String fileMonth = "";
                    Date fileDate = format.parse(fileMonth);
                    time = fileDate.getTime();
                    // A file dated after the cutoff is kept. One dated at or before the cutoff is
                    // queued for deletion.
                    apartFor = time > date;
                    if (apartFor) {
                        continue;
                    }
                    // Deletion is queued on the shared executor, so the loop returns before files
                    // are removed, and a failed delete is only logged.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!value.delete()) {
                                Log.e("LogUtils", "delete " + value + " failed!");
                            }
                        }
                    });
                }
            } catch (ParseException e4) {
                e4.printStackTrace();
            }
        }
    }

    /**
     * Looks up this app's manifest meta-data for metaDataKey. String.valueOf turns an absent entry
     * into the text "null" rather than throwing.
     */
    public final void readMetaData() {
        PackageManager packageManager = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object o = appInfo.metaData.get(metaDataKey);
            String channelCode = String.valueOf(o);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the entries of the configured log directory into a list and returns at once if the
     * directory does not exist.
     */
    public final void scanLogDir() {
        String logDir = logConfig.getDir();
        File file = new File(logDir);
        if (!file.exists()) return;
        File[] subFiles = file.listFiles((d, n) -> true);
        List<File> files = new ArrayList<>();
        Collections.addAll(files, subFiles);
    }


    /**
     * Loads the "url" extra with JavaScript on and caching off, and sends keyboard height changes
     * to the page's setKeyBoardHeight function.
     */
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", s -> {});
            }
        });
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 hides the bar, and any lower value shows it again, so it comes back
                // when a new page starts loading.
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
            private void showTitle(WebView view) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page title is read 500 ms after loading ends. An empty title keeps the
                // current text.
                titleView.postDelayed(() -> showTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links ending in ".apk" are handed to another app through ACTION_VIEW, with a
                // toast on failure. Every other link loads in this WebView, and returning true
                // marks the link as handled.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(SbejavActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate((savedInstanceState));

        titleView = new TextView(this);
        setContentView(titleView);

        // The UI is built first, then the log steps run on the main thread, with only the file
        // deletions themselves moved off it.
        initViews();
        scanLogDir();
        cleanOldLogs();
        readMetaData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener added in setupWebView, then releases the WebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while history exists. Otherwise the default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    static {
        new ConcurrentHashMap();
        // Created once when the class loads and never shut down here, so its thread serves every
        // instance of this activity.
        executor = Executors.newSingleThreadExecutor();

        System.getProperty("line.separator");
    }
}
