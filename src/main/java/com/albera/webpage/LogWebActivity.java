/*
 * A full-screen web page screen built entirely in code: a title bar, a horizontal progress bar and
 * a WebView stacked vertically, which loads the URL from the launching Intent's "url" extra with
 * JavaScript on and caching off. onCreate creates the title view, then initViews builds the layout
 * and hands off to setupWebView. After that come three steps driven by LogUtils' configuration:
 * listing the log directory, queuing deletion of dated log files older than the configured number
 * of days, and reading the app's "channel" manifest meta-data. Tapping the title and pressing Back
 * both step back through WebView history before the screen closes.
 */
package com.albera.webpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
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

public class LogWebActivity extends Activity {
    public WebView webView;//WebView控件
    public TextView titleView;//标题控件
    public ProgressBar progressBar;//用于显示网页加载进度

    public String templateName;
    /**
     * Captured once when the activity instance is created; cleanOldLogs reads its save-days count
     * and listLogFiles reads its directory.
     */
    public LogUtils.Config logConfig = LogUtils.getConfig();        //日志配置

    /**
     * Key that readMetaData looks up in the application's manifest meta-data bundle.
     */
    public String metaDataKey = "channel";
    // 删除日志文件的线程池，单线程操作
    public static final ExecutorService SINGLE_EXECUTOR;

    static {
        new ConcurrentHashMap<>();
        // A single worker runs queued deletions one at a time, in submission order, off the thread
        // that called cleanOldLogs.
        SINGLE_EXECUTOR = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }
    /**
     * Today's date at instance creation, in the same yyyy_MM_dd shape that findDate extracts, so
     * cleanOldLogs can parse both with one formatter.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    /**
     * cleanOldLogs scans the parent directory of this path.
     */
    public String logPath = LogUtils.getCurrentLogFilePath();


    /**
     * titleView must already exist, as onCreate ensures; webView and progressBar are created here
     * and must be assigned before setupWebView attaches callbacks that use them.
     */
    public void initViews() {
        // 获取启动该 WebActivity 的意图
        Intent current_intent = getIntent();
        // 获得意图中对应的数据
        templateName = current_intent.getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);//设置标题
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断webView是否可以回退
                if (webView.canGoBack()) {
                    //回退上一步
                    webView.goBack();
                } else {
                    //finish当前activity
                    finish();
                }
            }
        });

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replaces the bare title view that onCreate set as content, so titleView can be placed
        // inside page below.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the WebView, added last with MATCH_PARENT
        // height, takes the space left under the title and bar.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();

    }
    // 删除过期的日志文件
    public final void cleanOldLogs() {
        // A save-days value of zero or less returns before any file is touched.
        if (logConfig.getSaveDays() <= 0) return;
        File zipFileParent = new File(logPath).getParentFile();
        // Every entry passes this filter; entries without a date in their name are skipped later
        // by findDate.
        File[] files = zipFileParent.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(final File dir, final String name) {
                return true;
            }
        });
        // listFiles returns null when the directory can't be read, and an empty array when it
        // holds nothing.
        if (files == null || files.length <= 0) return;

        SimpleDateFormat ymdParser = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        try {
            // Cutoff is midnight of logDate minus saveDays whole days; the L suffix keeps the
            // product in long arithmetic. With saveDays 3 the cutoff is 259,200,000 ms before
            // today's midnight.
            long millis = ymdParser.parse(logDate).getTime() - logConfig.getSaveDays() * 86400000L;
            // A ParseException from any file name ends the whole loop, because the try surrounds
            // it.
            for (final File logFile : files) {
                logFile.getName().length();
                String logDay = findDate(logFile.getName());
                if (logDay.isEmpty()) continue;
                long millisInFile = ymdParser.parse(logDay).getTime();
                // The comparison is inclusive: with saveDays 3, a file dated exactly three days
                // back equals the cutoff and is deleted, while one dated two days back is kept.
                if (millisInFile <= millis) {
                    // Deletion is only queued, so this method returns before files are gone; a
                    // failed delete is just logged under the "LogUtils" tag.
                    SINGLE_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!logFile.delete()) {
                                Log.e("LogUtils",
                                        "delete " + logFile + " failed!");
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
     * Returns the first run of four digits, underscore, two digits, underscore, two digits found
     * anywhere in the name, or "" when there is none; digit ranges aren't checked here.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }
    /**
     * Reads the application's own meta-data through the context held by Utils; String.valueOf
     * turns an absent key into the text "null".
     */
    public final void readMetaData() {
        PackageManager packageManager = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();

        try {
            PackageItemInfo packageItemInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = packageItemInfo.metaData;
            String raw_config_data = String.valueOf(metaData.get(this.metaDataKey));
        } catch (PackageManager.NameNotFoundException ignore) {
            // Raised only when the package name isn't installed; the stack trace is printed and
            // the method returns.
            ignore.printStackTrace();
        }
    }

    /**
     * Lists every entry in the directory from the LogUtils configuration, returning early when
     * that directory doesn't exist.
     */
    public final void listLogFiles(){
        String logDirPath = logConfig.getDir();

        File logDir = new File(logDirPath);
        if (!logDir.exists()) return;
        File[] some_log_file = logDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        ArrayList<File> list = new ArrayList<>();
        Collections.addAll(list, some_log_file);
    }
    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // 将webView渲染到指定的URL
        webView.loadUrl(url);
        // 获取 WebView 的设置
        android.webkit.WebSettings settings = webView.getSettings();

        // 设置支持 Javascript
        settings.setJavaScriptEnabled(true);

        // Each soft-keyboard height change is sent to the page as a call to its setKeyBoardHeight
        // function, and the script's result is ignored; onDestroy removes this listener.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // 将软键盘高度传给网页
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });


        // 设置 WebView 的缓存模式

        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);  // 禁止使用缓存

        // 使用 WebChromeClient 处理网页内容的改变
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //改变进度条
                //判断进度条是否已经加载完毕
                if (newProgress == 100) {
                    // 加载完毕 隐藏进度条
                    progressBar.setVisibility(View.GONE);
                } else {
                    //未加载完毕  显示进度条
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    //设置进度值
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // 使用 WebViewClient 处理网页加载
        webView.setWebViewClient(new android.webkit.WebViewClient() {

            // An empty page title leaves the current text in place, either the tpl_name extra or
            // an earlier page's title.
            private void updateTitle(android.webkit.WebView view) {
                if (!android.text.TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                // 获取网页的标题
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // 使当前的WebView加载新的URL
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intentInstall = new Intent();
                        intentInstall.setAction("android.intent.action.VIEW");
                        intentInstall.setData(Uri.parse(url));
                        startActivity(intentInstall);
                    } catch (Exception ignored) {
                        // Any failure to start the viewer, such as no app handling the URL, only
                        // shows this short toast.
                        Toast.makeText(LogWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }


                // 返回 true 表示由应用自行处理该 URL
                return true;
            }
        });
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // titleView is created first because initViews sets its text and adds it to the layout;
        // the log and meta-data steps run on the main thread after the views exist.
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        listLogFiles();
        cleanOldLogs();
        readMetaData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard listener is removed before the WebView is destroyed, so no further height
        // changes reach evaluateJavascript.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //后退

            // 已处理返回键事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
