/*
 * Shows one web page under a tappable title and a horizontal progress bar, with the address and
 * first title taken from the launching Intent's "url" and "tpl_name" extras. It also tidies log
 * files written through LogUtils. Field initializers capture the LogUtils config, today's date as
 * yyyy_MM_dd and the current log file path. After the views are built, onCreate lists the
 * configured log folder, then queues deletion of dated logs older than the retention period on a
 * shared single-thread executor, and reads the "channel" meta-data entry from the app's own
 * manifest. The view build and Back handling rely on onCreate creating titleView before initViews
 * runs.
 */
package com.sydano.puhfchngr;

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

public class DsgkzeActivity extends Activity {

    public ProgressBar progressBar;
    public TextView titleView;
    public WebView webView;
    public String tplName;
    /**
     * One thread for the whole class, so deletions run off the UI thread, one after another in
     * submission order.
     */
    public static final ExecutorService executor;
    public LogUtils.Config logConfig = LogUtils.getConfig();
    public String metaDataKey = "channel";
    /**
     * Today's date in the same pattern the log names use; deleteOldLogs parses it back to today's
     * midnight as the base for retention.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    /**
     * Read once when the activity is constructed; deleteOldLogs scans the folder that holds this
     * file.
     */
    public String logPath = LogUtils.getCurrentLogFilePath();

    static {
        // Values are created but not kept
        new ConcurrentHashMap<>();
        executor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    public void initViews() {
        tplName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(tplName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void deleteOldLogs() {
        // A saveDays of zero or less means every log is kept.
        if (logConfig.getSaveDays() <= 0) {
            return;
        }
        File file = new File(logPath);
        // The filter accepts every name; files without a date are skipped later through findDate.
        File[] parentFiles = file.getParentFile().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        if (parentFiles != null && parentFiles.length > 0) {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
            try {
                // The cutoff is today's midnight minus saveDays whole days, computed in long
                // through the L constant. With saveDays 3, a file dated three days before today
                // equals the cutoff and is deleted, while one dated two days before is kept.
                final long dueMillis = sdf.parse(logDate).getTime()
                        - logConfig.getSaveDays() * 86400000L;
                for (final File aFile : parentFiles) {
                    aFile.getName().length();
                    String logDay = findDate(aFile.getName());
                    if (logDay.isEmpty()) continue;
                    // A parse failure here ends the whole loop
                    final long fileMillis = sdf.parse(logDay).getTime();
                    if (fileMillis <= dueMillis) {
                        // Deletion is queued rather than done inline, so this method returns
                        // before the files are gone; a failed delete is only logged.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (!aFile.delete()) {
                                    Log.e("LogUtils", "delete " + aFile + " failed!");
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

    /**
     * Returns the first yyyy_MM_dd-shaped run of digits anywhere in the name, or "" when there is
     * none. The digits are not range-checked, and SimpleDateFormat is lenient by default, so a
     * month of 13 rolls into the next year.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Looks up meta-data in the application's own manifest; String.valueOf turns a missing key
     * into the text "null".
     */
    public final void readMetaData() {
        PackageManager pm = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            String value = String.valueOf(applicationInfo.metaData.get(metaDataKey));
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void listLogFiles() {
        // Shadows the field logPath: this holds the log directory from the config, not the current
        // file path.
        final String logPath = logConfig.getDir();
        final File logDir = new File(logPath);
        // If the folder does not exist, the method ends before listing.
        if (!logDir.exists()) return;
        File[] files = logDir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        List<File> fileList = new ArrayList<File>();
        // Copies the listed files into a mutable list, in whatever order listFiles returned them.
        Collections.addAll(fileList, files);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void setupWebView() {
        String urlString = getIntent().getStringExtra("url");
        this.webView.loadUrl(urlString);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Registered with this activity and removed through the window in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {


            @Override
            public void onSoftInputChanged(int height) {
                // Hands the keyboard height to the page's setKeyBoardHeight function and ignores
                // the result.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", (n) -> {
                });
            }
        });
        // Every load goes to the network rather than the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A value of 100 hides the bar; a later lower value shows it again before updating
                // it.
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
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // After 500 ms, replaces tplName with the page's title when that title is not
                // empty.
                titleView.postDelayed(() -> updateTitle(view), 500L);
            }

            // Returns true on every path: non-".apk" URLs are loaded into this view by hand, and
            // ".apk" URLs go to another app. The suffix match is exact and case-sensitive.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri apkUri = Uri.parse(url);
                        intent.setData(apkUri);
                        // If no app handles the URI, startActivity throws and the catch shows a
                        // short toast.
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(DsgkzeActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        this.initViews();

        // These run on the main thread in this order after the page load has started; only the
        // file deletions move to the executor.
        listLogFiles();

        deleteOldLogs();

        readMetaData();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        // Releases the WebView; it must not be used afterwards.
        this.webView.destroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the default handling
        // applies.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
