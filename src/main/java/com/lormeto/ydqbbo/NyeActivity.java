/*
 * Shows the same kind of full-screen page browser, with a title bar, a progress bar and a WebView
 * loading the intent's http or https "url" extra, and it also does log-folder housekeeping through
 * the LogUtils configuration. After the views are built, onCreate lists the configured log
 * directory, then queues deletion of dated log files older than the configured number of days, and
 * finally reads the application meta-data entry named by metaDataKey. Deletions run later on a
 * single background thread shared by every instance of the class. Tapping the title or pressing
 * back walks the page history before closing.
 */
package com.lormeto.ydqbbo;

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
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NyeActivity extends Activity {
    /**
     * Single-thread executor shared across instances, so queued log deletions run one at a time,
     * in order, off the main thread.
     */
    public static final ExecutorService cleanupExecutor;
    public LogUtils.Config logConfig = LogUtils.getConfig();
    /**
     * Today's date as yyyy_MM_dd in the default locale, fixed when the activity object is built;
     * deleteExpiredLogs measures file ages against it.
     */
    public String logDateText = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    /**
     * The directory that holds this path is the one deleteExpiredLogs scans.
     */
    public String logFilePath = LogUtils.getCurrentLogFilePath();
    /**
     * Key looked up in the application's manifest meta-data by readMetaData.
     */
    public String metaDataKey = "channel";
    public String templateName;
    public TextView titleView;
    public ProgressBar progressBar;
    public WebView webView;

    static {
        new ConcurrentHashMap<>();
        cleanupExecutor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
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
        // Setting the new layout first removes titleView from the window, so it can then be added
        // to the layout without an IllegalStateException.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        configureWebView();
    }

    /**
     * Files whose date is at least logConfig.getSaveDays() days before logDateText are queued for deletion;
     * a value of zero or less turns pruning off.
     */
    public final void deleteExpiredLogs() {
        if (logConfig.getSaveDays() <= 0) {
            return;
        }
        // The filter accepts every entry; names without a date are skipped further down.
        File[] logFiles = new File(logFilePath).getParentFile().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        // listFiles returns null when the path is not a directory or cannot be read; both that and
        // an empty listing end the method.
        if (logFiles == null || logFiles.length <= 0) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        try {
            long currentDateMillis = sdf.parse(logDateText).getTime();
            // With getSaveDays() of 3, the cutoff is 3 × 86400000 = 259200000 ms before today's
            // midnight; a file dated exactly three days earlier equals the cutoff and is deleted
            // because of <=, while one dated two days earlier is kept.
            long expirationMillis = currentDateMillis - logConfig.getSaveDays() * 86400000L;
            for (final File file : logFiles) {
                file.getName().length();
                // Only the first date-shaped run in the name counts; an empty result means the
                // file is left alone.
                String logDay = findDate(file.getName());
                if (logDay.isEmpty()) continue;
                // A ParseException here jumps to the catch outside the loop, so files not yet
                // checked are not examined in this run.
                long fileDateMillis = sdf.parse(logDay).getTime();
                if (fileDateMillis <= expirationMillis) {
                    cleanupExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The deletion happens later on the executor, and a failed delete is
                            // only logged.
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
     * Matches four digits, an underscore, two digits, an underscore and two digits anywhere in the
     * name, and returns the first match or an empty string.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Looks up this app's own ApplicationInfo with meta-data included and reads the entry named by
     * metaDataKey; an unknown package name only prints a stack trace.
     */
    public final void readMetaData() {
        PackageManager pm = Utils.getApp().getPackageManager();
        String className = Utils.getApp().getPackageName();
        try {
            ApplicationInfo info = pm.getApplicationInfo(className, PackageManager.GET_META_DATA);
            String.valueOf(info.metaData.get(metaDataKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void scanLogDir() {
        String logDirStr = logConfig.getDir();
        File logDir = new File(logDirStr);
        // A missing log directory ends the scan before listing.
        if (!logDir.exists()) return;
        File[] files = logDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        ArrayList arrayList = new ArrayList();
        Collections.addAll(arrayList, files);
    }

    /**
     * Returns false for a null URL, a URL without a scheme, or any scheme other than http or
     * https, compared case-insensitively.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public void configureWebView() {
        String url = getIntent().getStringExtra("url");
        if (isWebUrl(url)) {
            webView.loadUrl(url);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Passes each soft-keyboard height to the page's setKeyBoardHeight function; the
                // empty callback ignores the result.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        // Every load comes from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the bar at 100 and shows it again for any lower value, so each new load
                // makes it reappear.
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
        webView.setWebViewClient(new TitleWebViewClient());
    }

    class TitleWebViewClient extends WebViewClient {
        TitleWebViewClient() {
        }

        private void updateTitle(WebView view) {
            if (!TextUtils.isEmpty(view.getTitle())) {
                titleView.setText(view.getTitle());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The title is read 500 ms after the load finishes, and an empty page title keeps the
            // current text.
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateTitle(view);
                }
            }, 500L);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link but an .apk one is loaded inside this WebView, and returning true stops
            // any other handling of the navigation.
            if (!url.endsWith(".apk")) {
                view.loadUrl(url);
            } else {
                // A link ending in .apk is passed to an ACTION_VIEW intent instead; if no app accepts
                // it, a notice says so.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(NyeActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
    }

    /**
     * titleView must exist before initViews; the log scan, the expiry pass and the meta-data
     * lookup run in that order on the main thread after the layout is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();
        scanLogDir();
        deleteExpiredLogs();
        readMetaData();
    }

    /**
     * Removes the keyboard listener registered in configureWebView and destroys the WebView
     * created in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key moves back in the page history while there is one, and
        // otherwise falls through to the default behaviour, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
