/*
 * Shows a WebView page addressed by the Intent's "url" extra beneath a title bar and progress bar,
 * with the same back-navigation, keyboard-height and ".apk" hand-off rules in its web callbacks.
 * On creation it also reads LogUtils settings to list the log directory, queues deletion of dated
 * log files older than the configured retention, and reads the app's "channel" manifest meta-data.
 * Deletions run on one shared single-thread executor, so they happen one after another away from
 * the UI thread. setupViews must run before the log work because it creates the WebView that
 * onDestroy later destroys.
 */
package com.norvelio.yvjrwq;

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

public class YulActivity extends Activity {
    public static final ExecutorService executor;
    /**
     * Today's date in the same yyyy_MM_dd form that findDate pulls from log file names, so both
     * parse with one format.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    public LogUtils.Config logConfig = LogUtils.getConfig();
    public String logPath = LogUtils.getCurrentLogFilePath();
    public String metaKey = "channel";
    public ProgressBar progressBar;
    public String tplName;
    public TextView titleView;
    public WebView webView;

    static {
        new ConcurrentHashMap<>();
        executor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    public final void deleteOldLogs() {
        // A save-days value of zero or less means keep all logs.
        if (this.logConfig.getSaveDays() <= 0) {
            return;
        }

        // Lists every file in the folder containing the current log file; files without a date in
        // their name are skipped later.
        final File[] filesInFolder = new File(this.logPath).getParentFile().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                return true;
            }
        });

        if (filesInFolder != null && filesInFolder.length > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
            try {
                // Cutoff is midnight of today minus saveDays whole days, e.g. saveDays 3 subtracts
                // 259,200,000 ms; a file dated exactly three days back matches because the test is
                // <=.
                long dueTime = format.parse(this.logDate).getTime() - this.logConfig.getSaveDays() * 86400000L;
                for (final File file : filesInFolder) {
                    file.getName().length();
                    String logDay = findDate(file.getName());
                    if (!logDay.isEmpty() && format.parse(logDay).getTime() <= dueTime) {
                        // Each deletion is queued on the single-thread executor; a failed delete
                        // is only logged.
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
            } catch (ParseException t2) {
                t2.printStackTrace();
            }
        }
    }

    /**
     * Returns the first run of four digits, underscore, two digits, underscore, two digits in the
     * name, or an empty string when none is present.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    public final void readMetaData() {
        // Relies on Utils already holding the application context.
        PackageManager packageManager = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();
        try {
            Bundle bundle = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            String.valueOf(bundle.get(this.metaKey));
        } catch (PackageManager.NameNotFoundException t) {
            t.printStackTrace();
        }
    }

    public final void scanLogFiles() {
        String logPath2 = this.logConfig.getDir();
        File dir = new File(logPath2);

        // A missing log directory ends the scan early.
        if (!dir.exists()) return;

        File[] filesInFolder = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });

        Collections.addAll(new ArrayList<>(), filesInFolder);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        setupViews();
        // Log scanning and cleanup run after the views exist, so a failure there happens with the
        // page already set up.
        scanLogFiles();
        deleteOldLogs();
        readMetaData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    public void setupViews() {
        this.tplName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.tplName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YulActivity.this.webView.canGoBack()) {
                    YulActivity.this.webView.goBack();
                } else {
                    YulActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Setting page as content detaches titleView from the window, letting it be re-added as
        // the first child.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int keyboardHeight) {
                // The soft-keyboard height in pixels is passed straight into the page's
                // setKeyBoardHeight function.
                YulActivity.this.webView.evaluateJavascript("javascript:" + "setKeyBoardHeight" + "(" + keyboardHeight + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    // GONE at completion; any later partial progress makes the bar VISIBLE again.
                    YulActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (YulActivity.this.progressBar.getVisibility() == 8) {
                    YulActivity.this.progressBar.setVisibility(0);
                }
                YulActivity.this.progressBar.setProgress(newProgress);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    YulActivity.this.titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // Delaying 500 ms lets the page set its title before it is copied to titleView.
                YulActivity.this.titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTitle(view);
                    }
                }, 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Ordinary links stay inside this WebView; only URLs ending in ".apk" leave it
                // through an ACTION_VIEW Intent.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    YulActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Toast.makeText(YulActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the title click rule: go back in WebView history when possible, otherwise let
        // the default key handling run.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
