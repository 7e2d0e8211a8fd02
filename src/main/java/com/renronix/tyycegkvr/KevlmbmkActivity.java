/*
 * Shows a full-screen WebView page whose URL and starting title come from the launching Intent's
 * "url" and "tpl_name" extras. onCreate first builds the title bar, horizontal progress bar and
 * WebView in setupViews, which then calls setupWebView; that order matters because setupWebView
 * uses webView, progressBar and titleView. Afterwards it lists the LogUtils log directory, queues
 * deletion of dated files older than the configured retention in the folder of the current log
 * file, and reads one manifest meta-data entry. The title click handler and the back key both walk
 * back through the WebView history before leaving.
 */
package com.renronix.tyycegkvr;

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
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public class KevlmbmkActivity extends Activity {
    public String templateName;
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;

    /**
     * A single worker thread, so queued file deletions run one at a time, off the main thread, in
     * the order deleteExpiredLogs submits them.
     */
    public static final ExecutorService executor;

    static {
        new ConcurrentHashMap<>();
        executor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    /**
     * Compares the date embedded in each file name with logDate minus the retention days from
     * config, and queues every file at or before that cutoff for deletion.
     */
    public final void deleteExpiredLogs() {
        int saveDays = config.getSaveDays();
        // Zero or a negative retention means logs are kept forever, so nothing is examined.
        if (saveDays <= 0) {
            return;
        }
        File parentFile = new File(logPath).getParentFile();
        // Every name is accepted here; files without a date in their name are skipped later by
        // findDate.
        File[] files = parentFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        if (files == null || files.length <= 0) {
            return;
        }
        // This pattern must match both the logDate format and the shape findDate extracts, or
        // parsing fails.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        try {
            // The multiplication is done in long because of the L suffix; for saveDays 7 the
            // cutoff is the start of the logDate day minus 604,800,000 ms, so a file dated exactly
            // seven days earlier gives fileTime equal to the cutoff and is deleted.
            long deadline = sdf.parse(logDate).getTime() - saveDays * 86400000L; // 将要删除的小于这个日期
            for (final File file : files) {
                int length = file.getName().length();
                String logDay = findDate(file.getName());
                // Names with no four-digit, two-digit, two-digit group separated by underscores
                // are left alone.
                if (logDay.isEmpty()) continue;
                final long fileTime = sdf.parse(logDay).getTime();
                if (fileTime <= deadline) {
                    // Deletion runs on the executor; a failed delete only writes an error log line
                    // and is not retried.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (file.delete()) {
                                return;
                            }
                            Log.e("LogUtils", "delete " + file + " failed!");
                        }
                    });
                }
            }
        } catch (ParseException e) {
            // A parse failure stops the loop, so files after the bad one are not checked on this
            // run.
            e.printStackTrace();
        }
    }

    /**
     * Returns the first substring shaped like four digits, underscore, two digits, underscore, two
     * digits, or an empty string when none occurs.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Key looked up in the application's manifest meta-data by readMetaData.
     */
    public String metaKey = "channel";

    /**
     * Needs titleView to exist already; onCreate creates it before calling this.
     */
    public void setupViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        // Tapping the title acts as a back button: one step back in the page history, or closing
        // the screen when there is none.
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
        // The horizontal style gives a determinate bar that setProgress in the WebChromeClient can
        // fill.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view detaches titleView from the frame where onCreate put it, so
        // it can be added to this layout below.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the title spans the width at its own
        // height, and the WebView takes the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        setupWebView();
    }

    /**
     * 读取 AndroidManifest.xml file 内容
     */
    public final void readMetaData() {
        PackageManager packageManager = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();
        try {
            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled in.
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData.get(metaKey);
            // The value is null when the manifest has no entry under metaKey.
            if (value != null) {
                value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public LogUtils.Config config = LogUtils.getConfig();
    /**
     * Today's date in the same yyyy_MM_dd form as log file names; deleteExpiredLogs counts the
     * retention back from this day.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    public String logPath = LogUtils.getCurrentLogFilePath();

    /**
     * 取得所有日志文件
     */
    public final void listLogFiles() {
        String dir = config.getDir();
        File file = new File(dir);
        // A missing log directory ends the method early.
        if (!file.exists()) return;

        File[] files = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, final String name) {
                return true;
            }
        });
        final List<File> fileList = new ArrayList<>();
        Collections.addAll(fileList, files);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void setupWebView() {
        // The page address comes only from the launching Intent.
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        final WebSettings settings = webView.getSettings();
        // JavaScript must be on for the keyboard callback below to reach the page.
        settings.setJavaScriptEnabled(true);
        //支持网页里面文本框结束输入时屏幕不会被键盘顶起，保证文本框结束输入时不会被键盘挡住
        KeyboardUtils.registerSoftInputChangedListener(this,
                new KeyboardUtils.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(int height) {
                        // Passes the keyboard height, as reported by KeyboardUtils, to the page's
                        // setKeyBoardHeight function; the returned value is ignored.
                        webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    }
                });
        // Each load bypasses the cache and fetches from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it again and updates it, so it
                // reappears on each new navigation.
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
            private void showTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after the page finishes, and kept unchanged when the
                // page title is empty.
                titleView.postDelayed(() -> showTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // The suffix check is case-sensitive, so only links ending exactly in ".apk" are
                // handed to another app through ACTION_VIEW; all others load in this WebView.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception ignored) {
                        Toast.makeText(KevlmbmkActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning true tells the WebView the navigation was handled here.
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        // A temporary content view; setupViews replaces it with the full layout.
        setContentView(titleView);
        setupViews();
        listLogFiles();
        deleteExpiredLogs();

        readMetaData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the listener registered in setupWebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page history first and only falls through to the default close
        // when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
