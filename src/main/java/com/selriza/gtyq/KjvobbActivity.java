/*
 * Hosts a single web page full-screen. onCreate stacks a title bar, a horizontal progress bar and
 * a WebView, then loads the launch intent's "url" extra with JavaScript on and caching off. The
 * title starts as the "tpl_name" extra and is swapped for the page title shortly after each load
 * finishes. Links ending in ".apk" go to the system as a VIEW intent instead of loading in place.
 * After the views are built, onCreate lists the log directory, queues dated log files older than
 * the configured retention for deletion on a shared single-thread executor, and reads the
 * "channel" manifest meta-data entry.
 */
package com.selriza.gtyq;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KjvobbActivity extends Activity {

    /**
     * Text from the "tpl_name" intent extra; it stays in the title bar until a loaded page reports
     * a non-empty title.
     */
    public String templateName;
    /**
     * Created in initViews and destroyed in onDestroy, so initViews must run before anything else
     * that touches it.
     */
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Created in onCreate before initViews, because initViews sets its text and listener straight
     * away.
     */
    public TextView titleView;

    //日志文件存放路径(1)
    public String filePath = LogUtils.getCurrentLogFilePath();

    /**
     * LogUtils configuration that supplies the retention days and the log directory read by
     * cleanOldLogs and listLogFiles.
     */
    public LogUtils.Config logger = LogUtils.getConfig();

    /**
     * Today's date, taken when the activity is constructed, in the same yyyy_MM_dd pattern that
     * findDate looks for and cleanOldLogs parses, so parsing it back gives midnight of today in
     * the default time zone.
     */
    public String dateString = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());

    //创建单线程池(3)
    public static final ExecutorService executor;

    /**
     * Manifest meta-data key looked up by readAppMetaData.
     */
    public String metaDataKey = "channel";

    static {
        new ConcurrentHashMap<>();
        // Static, so every instance shares one worker thread; queued deletions run one at a time,
        // in submission order, off the UI thread.
        executor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    /**
     * Builds the page layout. setContentView(page) runs before titleView is added so that
     * titleView is first detached from the content frame onCreate put it in; a view that still has
     * a parent cannot be added to another.
     */
    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);

        this.titleView.setOnClickListener(new View.OnClickListener() {          //  设置点击监听
            @Override
            public void onClick(View v) {
                // A title tap walks back through web history and closes the activity only once
                // there is no earlier page.
                if (KjvobbActivity.this.webView.canGoBack()) {   // 判断当前WebView是否可以后退
                    KjvobbActivity.this.webView.goBack();
                } else {
                    KjvobbActivity.this.finish();
                }

            }
        });
        // Horizontal style, so the 0–100 values from onProgressChanged draw as a filling bar
        // rather than a spinner.
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT: the title spans the width at its own height, and
        // the WebView below takes all remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        // Runs last because it uses the webView created above.
        this.setupWebView();
    }

    /**
     * Deletes logs whose file-name date is on or before today's midnight minus saveDays days. With
     * saveDays 3, the limit is today minus 3 × 86,400,000 ms. A file dated three days back parses
     * to exactly the limit and is deleted; one dated two days back is kept.
     */
    public final void cleanOldLogs() {
        int overdueDays = logger.getSaveDays();
        // Zero or a negative value means keep every log, so nothing is scanned.
        if (overdueDays <= 0) {
            return;
        }

        File logFile = new File(this.filePath);
        // Accepts every entry in the directory; names without a date are dropped inside the loop.
        File[] logFiles = logFile.getParentFile().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return true;
            }
        });
        if (logFiles == null || logFiles.length <= 0) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        try {
            // Parsing today's formatted date back drops the time of day, so the limit falls on a
            // midnight, just as the parsed file dates do.
            long today = sdf.parse(this.dateString).getTime();
            final long limit = today - logger.getSaveDays() * 86400000L; // 86,400,000 milliseconds

            for (final File file : logFiles) {
                String filename = file.getName();
                int length = filename.length();
                String logDay = findDate(file.getName());
                // Files with no yyyy_MM_dd run in their name are never deleted.
                if (logDay.isEmpty()) continue;
                // A ParseException here leaves the loop through the catch below, so any files
                // after it go unchecked.
                long time = sdf.parse(logDay).getTime();
                if (time <= limit) {
                    // Only the delete is queued; the age test has already run on the calling
                    // thread. A failed delete is logged and not retried.
                    executor.execute(new Runnable() {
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
            e.printStackTrace();
        }
    }

    /**
     * Returns the first run of digits shaped like yyyy_MM_dd, such as the date part of a
     * "util_..._x.txt"-style name, or "" when there is none. Only the shape is checked, not
     * whether month and day are in range.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Reads the app's own manifest meta-data with GET_META_DATA. String.valueOf turns a missing
     * key into the text "null" rather than throwing.
     */
    public final void readAppMetaData() {

        PackageManager packageManager = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            String bundleValue = String.valueOf(metaData.get(this.metaDataKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once if the configured log directory does not exist; otherwise every entry is
     * gathered into a list.
     */
    public final void listLogFiles() {
        String path = logger.getDir();
        File file = new File(path);
        if (!file.exists()) return;
        File[] files = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        ArrayList<File> fileList = new ArrayList<>();
        Collections.addAll(fileList, files);
    }

    /**
     * Starts loading the "url" intent extra, then sets up JavaScript, keyboard reporting, no
     * caching, progress display and link handling on the same WebView.
     */
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);           //  加载
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);     //  支持运行js
        // On each soft-keyboard height change, calls the page's JavaScript function
        // setKeyBoardHeight with the new height; the page must define it, and the result is
        // ignored.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                KjvobbActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", s -> {
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);   // 不启用缓存

        // At 100 the bar hides. Any lower value makes it visible again and updates it, so the next
        // navigation brings the bar back.
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int nowProgress) {
                super.onProgressChanged(view, nowProgress);
                if (nowProgress == 100) {
                    KjvobbActivity.this.progressBar.setVisibility(View.GONE);   // 页面加载完，隐藏 ProgressBar
                } else {
                    if (KjvobbActivity.this.progressBar.getVisibility() == View.GONE) {
                        KjvobbActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }
                    KjvobbActivity.this.progressBar.setProgress(nowProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            // An empty or missing page title keeps whatever text the title bar already shows.
            private void showTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    KjvobbActivity.this.titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits 500 ms after the page finishes before reading its title. Posting through
                // titleView runs the update on the UI thread.
                KjvobbActivity.this.titleView.postDelayed(() -> {
                    showTitle(view);
                }, 500);

            }

            // Returning true means the WebView never navigates on its own. Ordinary links are
            // loaded here explicitly, and ".apk" links are handed to whichever app handles a VIEW
            // of that URI.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The suffix test is case-sensitive, so "x.APK" loads inside the WebView while
                // "x.apk" goes to the system.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        KjvobbActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(KjvobbActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }


    /**
     * titleView must exist before initViews; the log and meta-data work runs only after the page
     * has started loading.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        this.setContentView(this.titleView);
        this.initViews();
        this.listLogFiles();
        this.cleanOldLogs();
        this.readAppMetaData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the keyboard listener set in setupWebView, so height changes after teardown
        // do not reach the destroyed WebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous web page while there is one; otherwise the default handling
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {   // 返回键
            this.webView.goBack();   //  网页回退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
