/*
 * Shows a web page full-screen: onCreate builds a vertical layout of a tappable title bar, a
 * horizontal progress bar and a WebView, and loads the intent's "url" extra with JavaScript on.
 * Page titles replace the "tpl_name" title after each load, and ".apk" links go to the system
 * through ACTION_VIEW. After the layout, onCreate lists the LogUtils log directory, queues log
 * files older than the configured number of days for deletion on a shared background thread, and
 * reads the "channel" meta-data value from the app's manifest.
 */
package com.taldezo.bfd;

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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QoonqActivity extends Activity {
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;
    public String metaKey = "channel";
    /**
     * Today's date in the yyyy_MM_dd form that findDate matches, fixed when the activity instance
     * is created.
     */
    public String dateText = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    public LogUtils.Config config = LogUtils.getConfig();
    public String filePath = LogUtils.getCurrentLogFilePath();

    /**
     * One worker thread shared by all instances, so file deletions run one at a time, in order,
     * off the UI thread.
     */
    public static final ExecutorService executor;

    static {
        new ConcurrentHashMap<>();
        executor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    public void setupViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        configureWebView();
    }

    /**
     * The cutoff is today's midnight minus saveDays days, and a file whose name holds that date or
     * an earlier one is queued for deletion. With saveDays 7 on day D, a file dated D-7 is deleted
     * and one dated D-6 is kept. Entries with no date in the name are skipped. The filter accepts
     * every name, so any entry in the log file's directory counts, not just log files. A saveDays
     * value of zero or less disables the cleanup.
     */
    public final void cleanOldFiles() {
        if (config.getSaveDays() <= 0) return;
        File lastFile = new File(filePath);
        final File parentFile = lastFile.getParentFile();
        File[] files = parentFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        if (files == null || files.length <= 0) return;
        final SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        try {
            long newMillis = format.parse(dateText).getTime();
            // The long literals keep the day-to-millisecond multiplication in long arithmetic.
            long oldMillis = newMillis - config.getSaveDays() * 86400L * 1000L;
            for (final File file : files) {
                file.getName().length();
                String logDay = findDate(file.getName());
                if (!logDay.isEmpty() && format.parse(logDay).getTime() <= oldMillis) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Deletion runs later on the executor, and a failure is only logged
                            // under the "LogUtils" tag.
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
     * Returns the first yyyy_MM_dd-shaped run of digits found anywhere in the name, or "" when
     * there is none. The pattern is recompiled on each call.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Looks up the app's own package with GET_META_DATA so that metaData is filled in, then reads
     * the value stored under metaKey. A missing package is only printed.
     */
    public final void readMetaData() {
        PackageManager pm =
                Utils.getApp()
                        .getPackageManager();
        String metadataName =
                Utils.getApp().getPackageName();
        try {
            ApplicationInfo info =
                    pm.getApplicationInfo(metadataName,
                            PackageManager.GET_META_DATA);
            Object value = info.metaData.get(metaKey);
            String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when the LogUtils directory does not exist; otherwise it takes every entry in
     * it, because the filter accepts all names.
     */
    public final void listCacheFiles() {
        String cachePath = config.getDir();
        File directory = new File(cachePath);
        if (!directory.exists()) return;
        File[] cacheFiles = directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        Collections.addAll(new ArrayList<File>(), cacheFiles);
    }

    public void configureWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Passes each new soft-keyboard height to a setKeyBoardHeight function in the page and
        // ignores its return value.
        KeyboardUtils.registerSoftInputChangedListener(this,
                new KeyboardUtils.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(int height) {
                        webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")",
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                    }
                });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView p1, int p2) {
                super.onProgressChanged(p1, p2);
                // At 100 the bar is hidden. Any lower value shows it again and sets the progress,
                // so the next navigation brings it back.
                if (p2 == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(p2);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits 500 ms before reading the title, and keeps the old text when the page
                // title is null or empty.
                titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTitle(view);
                    }
                }, 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView p1, String url) {
                // Returning true stops the WebView from handling the URL itself. Other URLs are
                // loaded into the same view explicitly, and .apk URLs go to an ACTION_VIEW
                // handler, with a short toast shown if starting it throws.
                if (!url.endsWith(".apk")) {
                    p1.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(QoonqActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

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
        // setupViews replaces the content set just above and reuses titleView in the full layout,
        // so it must run before the log and meta-data steps.
        setupViews();
        listCacheFiles();
        cleanOldFiles();
        readMetaData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the keyboard listener, which calls into the WebView, before the WebView is
        // destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through page history while there is any, and otherwise falls
        // through to the default handling, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
