/*
 * Hosts a WebView that loads the launching intent's "url" extra beneath a tappable title and a
 * horizontal progress bar, then does log-folder housekeeping. onCreate creates the title view
 * before initView, because initView places it in a vertical layout and setupWebView attaches
 * clients that update both the title and the progress bar. Back presses and title taps step back
 * through page history before leaving. After the page is set up, onCreate lists the log folder,
 * queues deletion of dated logs older than the configured save days on a shared single-thread
 * executor, and reads the "channel" manifest metadata.
 */
package com.elveren.sikm;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AhllvxoActivity extends Activity {
    /**
     * Starts as the intent's "tpl_name" extra and is replaced on screen once a loaded page reports
     * a non-empty title.
     */
    public String tplName;

    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Builds a vertical page with the title at its natural height (-2 is WRAP_CONTENT), the
     * progress bar, and the WebView filling the rest (-1 is MATCH_PARENT).
     */
    public void initView() {
        tplName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(tplName);

        // A tap on the title acts like Back: go to the previous page, or finish when there is no
        // history.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()){
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view detaches titleView from the window it joined in onCreate, so
        // the addView below can take it without a parent conflict.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Runs last because the clients it installs use progressBar and titleView, which are both
        // ready by now.
        setupWebView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);

        initView();

        // These run after the page is built; the expiry step only queues deletions, so onCreate
        // does not wait for file removal.
        listLogDirFiles();
        deleteExpiredLogs();
        readMetaData();

    }

    /**
     * Deletes log files whose name carries a yyyy_MM_dd date at or before today minus saveDays.
     * For saveDays 3 the cutoff is today's midnight minus 259,200,000 ms, so a file dated three
     * days back is deleted and one dated two days back is kept.
     */
    public final void deleteExpiredLogs() {
        int saveDays = logConfig.getSaveDays();
        // Zero or a negative value turns cleanup off.
        if (saveDays <= 0) {
            return;
        }

        // Scans the parent folder of the current log file, which may differ from
        // logConfig.getDir() used by listLogDirFiles.
        File logFile = new File(logFilePath);
        File logDir = logFile.getParentFile();
        File[] allFiles = logDir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        // listFiles gives null when the folder is missing or cannot be read.
        if (allFiles == null || allFiles.length <= 0) {
            return;
        }
        String dateFormatStr = "yyyy_MM_dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormatStr, Locale.getDefault());
        try {
            // Parsing both today and file dates with one pattern puts both at midnight in the
            // default time zone, so the comparison is by whole days.
            Date currentDate = simpleDateFormat.parse(logDate);
            // The long cast must come first: 86,400,000 ms per day times 25 days is 2,160,000,000,
            // which would overflow an int.
            long deleteT = currentDate.getTime() - (long) logConfig.getSaveDays() * 24 * 3600 * 1000;

            for (File file : allFiles) {
                file.getName().length();
                // Names with no date are skipped.
                String logDay = findDate(file.getName());
                if (logDay.isEmpty()) continue;
                // The catch wraps the whole loop, so one ParseException stops checking the
                // remaining files.
                Date d = simpleDateFormat.parse(logDay);
                long dT = d.getTime();

                if (dT <= deleteT) {
                    // Each deletion goes to the single-thread executor, so files are removed one
                    // at a time off the UI thread; a failed delete is only logged.
                    Runnable deleteRun = new Runnable() {
                        @Override
                        public void run() {
                            if (!file.delete()) {
                                Log.e("LogUtils", "delete " + String.valueOf(file) + " failed!");
                            }
                        }
                    };
                    executor.execute(deleteRun);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first four-two-two digit run joined by underscores, e.g. "app_1234_56_78.txt"
     * gives "1234_56_78"; with no match it returns "", which the caller skips.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so these values
     * are fixed for its lifetime.
     */
    public LogUtils.Config logConfig = LogUtils.getConfig();
    public String logFilePath = LogUtils.getCurrentLogFilePath();

    /**
     * Today's date in the same form as log file names, used as the reference day for the expiry
     * cutoff.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());

    public String metaDataKey = "channel";

    /**
     * Reads the application's manifest metadata entry named by metaDataKey; String.valueOf turns a
     * missing entry into the text "null".
     */
    public final void readMetaData() {
        PackageManager pm = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object value = ai.metaData.get(metaDataKey);
            String metaDataValue = String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * One worker thread shared by every instance of this class; queued deletions run in submission
     * order.
     */
    public static final ExecutorService executor;

    static {
        new ConcurrentHashMap<>();
        executor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    /**
     * Copies the entries of the configured log folder into a list, returning early when the folder
     * does not exist.
     */
    public final void listLogDirFiles() {
        String logDirStr = logConfig.getDir();
        File logDir = new File(logDirStr);
        if (!logDir.exists()) return;

        File[] allFiles = logDir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        List<File> logFileList = new ArrayList<>();
        Collections.addAll(logFileList, allFiles);
    }

    /**
     * Starts the load of the "url" extra and configures the WebView: JavaScript, no cache,
     * progress and title callbacks, and in-app link handling.
     */
    public void setupWebView() {
        String urlStr = getIntent().getStringExtra("url");
        webView.loadUrl(urlStr);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Each soft keyboard height change is passed to the page's setKeyBoardHeight JavaScript
        // function; this needs the JavaScript setting above, and the result is ignored.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });

        //禁用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Progress 100 hides the bar; any lower value shows it again if hidden and sets its level,
        // so each new navigation brings it back.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    //加载完成
                    progressBar.setVisibility(View.GONE);
                } else {
                    //加载中
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);
        WebViewClient webViewClient = new WebViewClient() {
            private void updateTitle(WebView view) {
                // An empty page title leaves the current title text unchanged.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // The page title is read 500 ms after the load finishes, on the UI thread through
                // the title view's handler.
                titleView.postDelayed(()->{
                    updateTitle(view);
                }, 500);
            }

            //覆写shouldOverrideUrlLoading实现内部显示网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                if (!url.endsWith(".apk")) {
                    // Only URLs whose text ends in ".apk" go to the system; "site/app.apk?v=2"
                    // ends in a query, so it loads here instead. Returning true marks the
                    // navigation as handled by the app.
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception exception) {
                        // Reached when no installed app accepts the VIEW intent for the link.
                        Toast.makeText(AhllvxoActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in setupWebView before the WebView is
        // destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks WebView history first; with none left, default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }
}
