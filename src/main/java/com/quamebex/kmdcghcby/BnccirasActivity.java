/*
 * Builds a code-made page with a tappable title, a progress bar and a WebView loading the Intent's
 * "url" extra, with the same title, progress, keyboard-height and link handling described in
 * setupWebView. onCreate must set titleView before initViews, which moves it into the new layout
 * and calls setupWebView. onCreate then lists the LogUtils log directory and queues deletion of
 * log files whose name-embedded date falls at or before the retention cutoff. Last, it reads the
 * "channel" application meta-data. The fields logFilePath, logConfig and logDate are captured once
 * at construction and shared by these methods.
 */
package com.quamebex.kmdcghcby;

import android.app.Activity;
import android.content.Intent;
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
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BnccirasActivity extends Activity {

    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;
    public String logFilePath = LogUtils.getCurrentLogFilePath();
    public LogUtils.Config logConfig = LogUtils.getConfig();
    /**
     * Today's date in the same yyyy_MM_dd form that findDate looks for in file names;
     * deleteExpiredLogs computes its cutoff from it.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    public String metaDataKey = "channel";
    /**
     * A single-thread executor shared by all instances, so file deletions leave the main thread
     * and run one at a time in submission order.
     */
    public static final ExecutorService deleteExecutor;

    static {
        new ConcurrentHashMap<>();
        deleteExecutor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    /**
     * setContentView(page) detaches the TextView installed in onCreate, which lets it be added to
     * page as the full-width title row.
     */
    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        // A title tap goes back in WebView history, or finishes the activity when there is no
        // earlier page.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BnccirasActivity.this.webView.canGoBack()) {
                    BnccirasActivity.this.webView.goBack();
                } else {
                    BnccirasActivity.this.finish();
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

    /** Accepts every file name. */
    private static class AcceptAllFilter implements FilenameFilter {

        private AcceptAllFilter() {
        }

        @Override 
        public boolean accept(File dir, String name) {
            return true;
        }
    }

    /**
     * Does nothing when save days is zero or less, or when the current log file's directory lists
     * no entries (a null result included).
     */
    public final void deleteExpiredLogs() {
        if (logConfig.getSaveDays() <= 0) {
            return;
        }
        File parentFile = new File(logFilePath).getParentFile();
        File[] logFiles = parentFile.listFiles(new AcceptAllFilter());
        if (logFiles == null || logFiles.length <= 0) {
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        try {
            // The L literal makes the multiplication run in long, so large day counts do not
            // overflow int. With save days 3 the cutoff is the start of logDate's day minus
            // 259,200,000 ms.
            long time = simpleDateFormat.parse(this.logDate).getTime() - (logConfig.getSaveDays() * 86400000L);
            for (final File file : logFiles) {
                int length = file.getName().length();
                String logDay = findDate(file.getName());
                // Files with no date in their name are kept. A date equal to the cutoff counts as
                // expired because of <=. A name that fails to parse throws ParseException, which
                // ends the whole loop.
                if (!logDay.isEmpty() && simpleDateFormat.parse(logDay).getTime() <= time) {
                    // Deletion is queued, not done inline; a false result from delete is logged
                    // under the "LogUtils" tag.
                    deleteExecutor.execute(new Runnable() {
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
     * Returns the first substring shaped as four digits, underscore, two digits, underscore, two
     * digits, or an empty string when there is none. Only the shape is checked, not whether the
     * date is valid.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Returns early when the configured log directory is missing; otherwise it copies the
     * directory entries into a local list.
     */
    public final void listLogFiles() {
        String logDir = logConfig.getDir();
        File dir = new File(logDir);
        if (!dir.exists()) return;
        File[] logFiles = dir.listFiles(new AcceptAllFilter());
        ArrayList arrayList = new ArrayList();
        Collections.addAll(arrayList, logFiles);
    }

    // Reads the application meta-data value stored under metaDataKey; the value is not kept.
    public final void readMetaData() {
        // Package name and PackageManager come from the Application registered with Utils, not
        // from this activity.
        PackageManager packageManager = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();
        try {
            Bundle metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            String.valueOf(metaData.get(metaDataKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * titleView must exist before initViews. The log listing, log cleanup and meta-data read run
     * only after the WebView has started loading.
     */
    @Override 
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        listLogFiles();
        deleteExpiredLogs();
        readMetaData();
    }

    /**
     * Loads the "url" extra, enables JavaScript, disables the cache, and attaches keyboard,
     * progress, title and link handlers to webView.
     */
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(final int height) {
                // Each keyboard height change is forwarded to the page's setKeyBoardHeight
                // function, and the returned value is ignored.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override 
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 100 hides the bar; any lower value re-shows it and sets its progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    return;
                } else {
                    // 8 is the value of View.GONE.
                    if (progressBar.getVisibility() == 8) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url2) {
                super.onPageFinished(view, url2);
                // After a 500 ms delay the title shows the page's title, but only when that title
                // is non-empty.
                BnccirasActivity.this.titleView.postDelayed(new Runnable() {
                    @Override 
                    public void run() {
                        if (!TextUtils.isEmpty(view.getTitle())) {
                            BnccirasActivity.this.titleView.setText(view.getTitle());
                        }
                    }
                }, 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                // Non-".apk" URLs load in place; ".apk" URLs are sent to an ACTION_VIEW handler,
                // and a toast is shown if none can be started. All paths return true.
                if (!url2.endsWith(".apk")) {
                    view.loadUrl(url2);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url2));
                        BnccirasActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(BnccirasActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return true;
            }
        });
    }

    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through WebView history first and falls back to the default behavior when no
        // history is left.
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the keyboard listener before destroying the WebView it targets.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }
}
