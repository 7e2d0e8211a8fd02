/*
 * Shows the web page named by the intent's "url" extra in a WebView, under a tappable title bar
 * and a horizontal progress bar. When created, it also lists the log folder, queues deletion of
 * log files whose name dates are older than the configured save days, and looks up a manifest
 * meta-data value. onCreate must build the views first, because initViews creates the WebView and
 * progress bar that the page clients, onDestroy and onKeyDown use. Link taps stay inside the
 * WebView, except links ending in ".apk", which are passed to the system as a VIEW intent.
 */
package com.calsazo.browser;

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

/**
 * WebView 页面
 *
 * 1、 加载传入的 Url
 * 2、 读取 meta-data
 * 3、 列出日志文件并删除过期日志
 */
public class LogCleanWebActivity extends Activity {
    /**
     * One single-thread executor for the class, shared by all instances, so queued file deletions
     * run one at a time, in the order queued, off the calling thread.
     */
    public static final ExecutorService cleanupExecutor;
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String titleText;
    public String metaDataKey = "channel";
    /**
     * Path of the current log file; deleteExpiredLogs scans the folder that holds it.
     */
    public String logPath = LogUtils.getCurrentLogFilePath();
    public LogUtils.Config logConfig = LogUtils.getConfig();
    /**
     * Today's date as yyyy_MM_dd text, fixed when the activity object is created;
     * deleteExpiredLogs parses it back to get local midnight of that day.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());

    static {
        new ConcurrentHashMap<>();
        cleanupExecutor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    /**
     * Takes the title from the "tpl_name" extra, builds the WebView and progress bar, stacks
     * title, bar and page in a vertical column, then calls initWebView, which needs the WebView to
     * exist.
     */
    public void initViews() {
        this.titleText = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(titleText);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title steps back through page history and only closes the activity
                // when there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                LogCleanWebActivity.this.finish();
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view first detaches titleView from the view set in onCreate;
        // adding it to page while it still had a parent would throw.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title takes only its own height and
        // the WebView fills the rest of the column.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        initWebView();
    }

    /**
     * Deletes files in the log folder whose names carry a date at or before today minus the
     * configured save days; returns at once when save days is zero or negative.
     */
    public final void deleteExpiredLogs() {
        if (logConfig.getSaveDays() <= 0) {
            return;
        }

        File dirFile = new File(logPath).getParentFile();
        final File[] listFiles = dirFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        // listFiles gives null when the folder cannot be read, and an empty folder has nothing to
        // delete.
        if (null == listFiles || listFiles.length <= 0) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        try {
            long todayMillis = sdf.parse(logDate).getTime();
            // The long cast keeps the product from overflowing int for large save days. With 3
            // save days the cutoff is today's midnight minus 259,200,000 ms, so a file dated three
            // days back is removed and one dated two days back is kept.
            long expiredMillis = todayMillis
                    - (long) logConfig.getSaveDays() * 24 * 60 * 60 * 1000;
            for (final File f : listFiles) {
                String fileName = f.getName();
                fileName.length();
                String logDay = findDate(f.getName());
                // Files whose names hold no date are skipped, never deleted.
                if (logDay.isEmpty()) continue;
                final long fileName_time = sdf.parse(logDay).getTime();
                if (fileName_time <= expiredMillis) {
                    // Only the delete is queued; the scan runs on the calling thread, and a failed
                    // delete is just logged.
                    cleanupExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!f.delete()) {
                                Log.e("LogUtils", "delete " + f + " failed!");
                            }
                        }
                    });
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first run of digits shaped like yyyy_MM_dd in the name, or an empty string when
     * there is none; the digits are not checked as a real date here.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Looks up the metaDataKey entry in the app's manifest meta-data; String.valueOf turns a
     * missing entry into the text "null".
     */
    public final void readMetaData() {
        PackageManager packageManager = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle meta = appInfo.metaData;
            Object varKey = meta.get(this.metaDataKey);
            String var_key = String.valueOf(varKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the entries of the configured log folder into a list, returning early when the folder
     * does not exist.
     */
    public final void listLogFiles() {
        String logFilePath = logConfig.getDir();
        File logFile = new File(logFilePath);
        if (!logFile.exists()) return;
        final File[] files = logFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                return true;
            }
        });

        List<File> list = new ArrayList<File>();
        Collections.addAll(list, files);
    }

    /**
     * Loads the "url" extra and attaches JavaScript, keyboard height, progress and link handling
     * to the WebView built in initViews.
     */
    public void initWebView() {
        String newUrl = getIntent().getStringExtra("url");
        webView.loadUrl(newUrl);

        //获取WebView的设置
        WebSettings webSettings = webView.getSettings();
        //设置支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(LogCleanWebActivity.this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Each time the soft keyboard changes, the height reported by KeyboardUtils is
                // passed to the page's setKeyBoardHeight function.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });

        // 设置此选项可禁止使用预览的缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the bar when loading completes and shows it again as soon as a later load
                // reports less than 100.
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
            private void updateTitle(WebView web) {
                if (!TextUtils.isEmpty(web.getTitle())) {
                    titleView.setText(web.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView web, String url) {
                super.onPageFinished(web, url);
                // The title is read 500 ms after the page finishes, and left as it is if the page
                // has no title.
                titleView.postDelayed(() -> {
                    updateTitle(web);
                }, 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String str) {
                if (!str.endsWith(".apk")) {
                    view.loadUrl(str);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri value = Uri.parse(str);
                        intent.setData(value);
                        LogCleanWebActivity.this.startActivity(intent);
                    } catch (Exception ex) {
                        Toast.makeText(LogCleanWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = new TextView(this);
        setContentView(titleView);

        initViews();
        listLogFiles();
        deleteExpiredLogs();
        readMetaData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in initWebView before the WebView is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and only falls through to the default back handling
        // when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // 返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
