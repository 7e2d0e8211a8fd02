/*
 * Shows one web page in a full-screen WebView, taking the page address from the "url" intent extra
 * and the first title text from "tpl_name". The title bar, progress bar and link handling are set
 * up in the same way as any page wrapper built from setupViews and configureWebView. After the
 * views exist, onCreate lists the LogUtils log directory, schedules deletion of log files older
 * than the configured number of days, and reads a manifest meta-data value. File deletions run on
 * a shared single-thread executor, so they finish after onCreate returns.
 */
package com.obvetec.yveh;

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

public class IrymwActivity extends Activity {
    /**
     * Shared by every instance; a single thread runs the queued log deletions one at a time, off
     * the UI thread.
     */
    public static final ExecutorService executor;
    /**
     * Manifest meta-data key looked up by readMetaData.
     */
    public String metaDataKey = "channel";
    public LogUtils.Config logConfig = LogUtils.getConfig();
    public String logFilePath = LogUtils.getCurrentLogFilePath();
    /**
     * Today's date in the yyyy_MM_dd shape, fixed when the activity is built; deleteExpiredLogs
     * measures file age from it.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String templateName;

    static {
        new ConcurrentHashMap<>();
        executor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    /**
     * Must run after onCreate has created titleView, which it configures; it then swaps in the
     * full layout and calls configureWebView.
     */
    public void setupViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (IrymwActivity.this.webView.canGoBack()) {
                    IrymwActivity.this.webView.goBack();
                } else {
                    IrymwActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title is full width at its text height
        // and the WebView fills the space below.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        configureWebView();
    }

    /**
     * Does nothing unless the LogUtils save period is positive. It scans every file beside the
     * current log file; the filter accepts all names, and names without a date are skipped.
     */
    public final void deleteExpiredLogs() {
        final long today;
        if (this.logConfig.getSaveDays() > 0) {
            File[] listFiles = new File(this.logFilePath).getParentFile().listFiles(new FilenameFilter() {

                @Override // java.io.FilenameFilter
                public boolean accept(File file, String str) {
                    return true;
                }
            });
            if (listFiles != null && listFiles.length > 0) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
                try {
                    // The cutoff is midnight of logDate minus saveDays days of 86,400,000 ms each;
                    // with 3 days it is 259,200,000 ms earlier.
                    today = format.parse(this.logDate).getTime() - (((long) this.logConfig.getSaveDays()) * 86400000);
                    for (File file : listFiles) {
                        file.getName().length();
                        String logDay = findDate(file.getName());
                        // With <=, a file dated exactly saveDays before today is also deleted.
                        if (!logDay.isEmpty() && format.parse(logDay).getTime() <= today) {
                            // Deletion is queued rather than done inline; a failed delete is only
                            // logged under the LogUtils tag.
                            executor.execute(new Runnable() {

                                @Override // java.lang.Runnable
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
        }
    }

    /**
     * Returns the first run of four, two and two digits joined by underscores in the name, such as
     * "1234_56_78" from "log_1234_56_78.txt", or "" when there is none.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Looks up the app's own package with GET_META_DATA; String.valueOf turns a missing entry into
     * the text "null" rather than throwing.
     */
    public final void readMetaData() {
        PackageManager packageManager = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            String.valueOf(applicationInfo.metaData.get(this.metaDataKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once when the LogUtils directory does not exist; otherwise it collects every
     * entry, since the filter accepts all names.
     */
    public final void listLogFiles() {
        String absolutePath = this.logConfig.getDir();
        File file = new File(absolutePath);
        if (!file.exists()) return;
        File[] files = file.listFiles(new FilenameFilter() {

            @Override // java.io.FilenameFilter
            public boolean accept(File file, String name) {
                return true;
            }
        });
        Collections.addAll(new ArrayList<>(), files);
    }

    public void configureWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Passes each soft-keyboard height to the page's setKeyBoardHeight function; the script
        // result is ignored.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {

            @Override // com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener
            public void onSoftInputChanged(int height) {
                IrymwActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", s -> {
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {

            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // 8 is View.GONE and 0 is VISIBLE: the bar hides at 100 and reappears when a later
                // load reports less.
                if (newProgress == 100) {
                    IrymwActivity.this.progressBar.setVisibility(8);
                } else {
                    if (IrymwActivity.this.progressBar.getVisibility() == 8) {
                        IrymwActivity.this.progressBar.setVisibility(0);
                    }
                    IrymwActivity.this.progressBar.setProgress(newProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {

            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    IrymwActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Waits 500 ms after the page finishes before reading its title; updateTitle keeps
                // the old text when the title is empty.
                IrymwActivity.this.titleView.postDelayed(() -> updateTitle(webView), 500);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (!url.endsWith(".apk")) {
                    webView.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        IrymwActivity.this.startActivity(intent);
                    } catch (Exception ignored) {
                        // Shown for any exception while starting the intent, for example when no
                        // installed app handles the link.
                        Toast.makeText(IrymwActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: titleView must exist before setupViews, and the log and meta-data
        // steps run only after the page has started loading.
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        setupViews();
        listLogFiles();
        deleteExpiredLogs();
        readMetaData();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener registered in configureWebView, and destroying the WebView frees its
        // resources.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView history while it has any; otherwise the default handling
        // closes the activity.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
