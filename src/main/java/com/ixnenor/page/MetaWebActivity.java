/*
 * Shows the web page named by the launching intent's "url" extra in a WebView, under a tappable
 * title and a horizontal progress bar, all built in code. onCreate creates the title view,
 * initViews lays out the page and calls setupWebView, and then scanLogDir, cleanOldLogs and
 * readMetaData each run once on the main thread. cleanOldLogs takes the log folder and retention
 * days from the LogUtils config, looks for a yyyy_MM_dd date in each file name with findDate, and
 * queues deletion of expired files on a static single-thread executor. The back key and title taps
 * step back through the WebView history before closing.
 */
package com.ixnenor.page;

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
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MetaWebActivity extends Activity {
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;
    /**
     * The LogUtils config is read when the instance is built; it gives the retention days for
     * cleanOldLogs and the directory for scanLogDir.
     */
    public LogUtils.Config mConfig = LogUtils.getConfig();
    public String metaKey = "channel";
    /**
     * Path of the current log file; cleanOldLogs lists the folder that contains it.
     */
    public String logFilePath = LogUtils.getCurrentLogFilePath();
    /**
     * Today's date in the pattern cleanOldLogs parses, so parsing it back gives midnight today in
     * the default time zone.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    private static final ConcurrentHashMap<File, Future<?>> sFutureMap = new ConcurrentHashMap<>();
    private static final String LINE_SEP = System.getProperty("line.separator");
    /**
     * Shared by all instances; the one thread runs queued deletions in order, off the main thread.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Uses titleView, which onCreate creates before calling this.
     */
    public void initViews() {
        Intent parentIntent = getIntent();

        templateName = parentIntent.getStringExtra("tpl_name");

        webView = new WebView(MetaWebActivity.this);

        titleView.setText(templateName);
        titleView.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }

        });

        // A horizontal bar shows page load progress as a percentage.
        progressBar = new ProgressBar(MetaWebActivity.this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(MetaWebActivity.this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view removes titleView from the frame onCreate gave it; without
        // this, addView would throw because the view would still have a parent.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: the title spans the width at its natural
        // height, and the WebView fills what is left below.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Deletes files in the current log file's folder whose name holds a date on or before today
     * minus the retention days.
     */
    public final void cleanOldLogs() {
        final int keepDays = mConfig.getSaveDays();
        // Zero or negative retention turns cleanup off.
        if (keepDays <= 0) return;
        final File logFile = new File(logFilePath);
        final File parentDir = logFile.getParentFile();
        File[] files = parentDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        // A null result (folder missing or unreadable) or an empty folder ends the method.
        if (files == null || files.length <= 0) return;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        try {
            Date nowDay = sdf.parse(logDate);
            long nowMillis = nowDay.getTime();
            // The long literal keeps the multiply out of int range: 30 days is 2,592,000,000 ms.
            long keepMillis = mConfig.getSaveDays() * 86400000L;
            // The test below uses <=, so a file dated exactly saveDays ago is deleted as well.
            long thresholdMillis = nowMillis - keepMillis;
            for (final File aFile : files) {
                String name = aFile.getName();
                int length = name.length();
                // Unlike a fixed-position slice, this finds the date anywhere in the name, so
                // files with different prefixes and suffixes are still matched.
                String logDay = findDate(aFile.getName());
                // Files with no date-shaped text are left alone.
                if (logDay.isEmpty()) continue;
                // findDate checks only the shape of the text, so text that does not parse throws
                // ParseException, which ends the whole loop.
                Date date = sdf.parse(logDay);
                if (date.getTime() <= thresholdMillis) {
                    // The delete runs on EXECUTOR so the file I/O stays off the main thread.
                    EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            // A failed delete is only logged, under the "LogUtils" tag.
                            if (!aFile.delete()) Log.e("LogUtils", "delete " + aFile + " failed!");
                        }
                    });
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first run of four digits, underscore, two digits, underscore, two digits in the
     * name, such as the ten characters of a_dddd_dd_dd.txt after "a_", or an empty string when
     * there is none. The pattern is compiled again on every call.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    //从AndroidManifest.xml中读取Meta
    public final void readMetaData() {
        // Reads the manifest meta-data entry under metaKey through the PackageManager of the app
        // that Utils holds.
        PackageManager pm = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object value = applicationInfo.metaData.get(metaKey);
            // String.valueOf gives the text "null" when the key is absent.
            String channelInfo = String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the LogUtils config directory into a list; if the directory does not exist, it returns
     * at once.
     */
    public final void scanLogDir() {
        String dirPath = mConfig.getDir();
        File dir = new File(dirPath);
        if (!dir.exists()) return;
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return true;
            }
        });
        ArrayList<File> fileList = new ArrayList<>();
        Collections.addAll(fileList, files);
    }

    public void setupWebView() {
        Intent intent = getIntent();
        String url1 = intent.getStringExtra("url");
        webView.loadUrl(url1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // On each keyboard height change, calls the page's JavaScript function setKeyBoardHeight
        // with the height; this needs JavaScript, which is enabled just above.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
            });
        });
        // LOAD_NO_CACHE makes every load go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides; any lower value shows it again if hidden, so the next
                // navigation brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after the page finishes; an empty page title leaves the
                // tpl_name text in place.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL loads in the same WebView except one ending in ".apk" (case-sensitive,
                // no query string), which goes to ACTION_VIEW; a toast is shown when that intent
                // fails.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent1 = new Intent();
                        intent1.setAction("android.intent.action.VIEW");
                        Uri contentUrl = Uri.parse(url);
                        intent1.setData(contentUrl);
                        startActivity(intent1);
                    } catch (Exception e) {
                        Toast.makeText(MetaWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning true stops the WebView's default handling, since each case above deals
                // with the URL itself.
                return true;
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view must exist before initViews, which adds it to the layout that replaces
        // this content view.
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();
        scanLogDir();
        cleanOldLogs();

        readMetaData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener added in setupWebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the WebView's history first and falls through to the default behaviour
        // only when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
