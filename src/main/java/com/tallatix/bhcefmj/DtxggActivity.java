/*
 * Shows a web page under a tappable title bar, taking the page address from the "url" intent extra
 * and the first title from "tpl_name", and runs log housekeeping after layout in onCreate.
 * Housekeeping reads LogUtils' configuration and current log path: scanLogDirectory lists the
 * configured directory, deleteOldLogs removes files whose name holds a date at least the
 * configured number of save days before today, and readMetaData reads the app's "channel"
 * meta-data. Deletions run one after another on a static single-thread executor shared by every
 * instance. Back navigation walks WebView history first, and onDestroy releases the keyboard
 * listener and the WebView.
 */
package com.tallatix.bhcefmj;

import android.app.Activity;
import android.content.Intent;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DtxggActivity extends Activity {
    /**
     * Created once when the class loads; its single thread runs queued deletions in order, off the
     * main thread.
     */
    public static final ExecutorService executor;
    public LogUtils.Config logConfig = LogUtils.getConfig();
    /**
     * Today's date in the same yyyy_MM_dd form that log names carry, fixed when the activity
     * object is created.
     */
    public String logDateText = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    /**
     * Log files are looked for in the parent directory of this path.
     */
    public String logFilePath = LogUtils.getCurrentLogFilePath();
    public String metaDataKey = "channel";
    public ProgressBar progressBar;
    public String templateName;
    public TextView titleView;
    public WebView webView;

    /**
     * Needs titleView set first, as onCreate does; the WebView created here is the one every
     * listener and onDestroy use.
     */
    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (DtxggActivity.this.webView.canGoBack()) {
                    DtxggActivity.this.webView.goBack();
                } else {
                    DtxggActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Setting this layout removes the earlier TextView from its parent so it can be added
        // below; -1 is MATCH_PARENT and -2 WRAP_CONTENT, and the WebView added last fills the
        // remaining height.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void deleteOldLogs() {
        // A save-days setting of zero or below keeps every file.
        if (this.logConfig.getSaveDays() <= 0) {
            return;
        }
        // Accepts every name, so all files beside the log are candidates; only those whose name
        // carries a date can pass the check below.
        FilenameFilter fileFilter = new FilenameFilter() {
            @Override // java.io.FilenameFilter
            public boolean accept(File dir, String name) {
                return true;
            }
        };
        File[] listFiles = new File(this.logFilePath).getParentFile().listFiles(fileFilter);
        if (listFiles == null || listFiles.length <= 0) {
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        try {
            // Cutoff time: the log date minus the configured number of days
            long time = simpleDateFormat.parse(this.logDateText).getTime() - (this.logConfig.getSaveDays() * 86400000L);
            for (File file : listFiles) {
                String logDay = findDate(file.getName());
                // Names without a date are skipped, and the comparison is <=, so a file dated
                // exactly at the cutoff is removed.
                if (!logDay.isEmpty() && simpleDateFormat.parse(logDay).getTime() <= time) {
                    // Deletion is queued rather than run here, so the loop finishes without
                    // waiting; a failed delete is only logged.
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
            // A name whose date text cannot be parsed ends the loop at that file, while deletions
            // already queued still run.
            e.printStackTrace();
        }
    }

    private static String findDate(String str) {
        // Returns the first run of four digits, underscore, two digits, underscore, two digits,
        // e.g. "abc_0001_02_03.txt" yields "0001_02_03"; a name with no such run yields "", which
        // deleteOldLogs skips.
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(str);
        return matcher.find() ? matcher.group() : "";
    }

    public final void readMetaData() {
        // Uses the application context from Utils, not this activity, to look up the manifest
        // entry.
        PackageManager packageManager = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();
        try {
            // String.valueOf turns an absent key into the text "null" instead of failing.
            String.valueOf(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.get(this.metaDataKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void scanLogDirectory() {
        String dirPath = this.logConfig.getDir();
        File file = new File(dirPath);
        // A missing directory ends the scan with nothing listed.
        if (!file.exists()) return;
        File[] listFiles = file.listFiles(new FilenameFilter() {
            @Override // java.io.FilenameFilter
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        ArrayList<File> arrayList = new ArrayList<>();
        Collections.addAll(arrayList, listFiles);
    }

    public void setupWebView() {
        String stringExtra = getIntent().getStringExtra("url");
        this.webView.loadUrl(stringExtra);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pass the soft keyboard height on to the page
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                // A keyboard height of 840 runs setKeyBoardHeight(840) in the page; the callback
                // ignores the result.
                DtxggActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", str -> {
                });
            }
        });
        // LOAD_NO_CACHE makes every load go to the network, so pages are never served stale.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // 8 is View.GONE and 0 View.VISIBLE: completion hides the bar, and a following
                // load re-shows it before updating the value.
                if (i == 100) {
                    DtxggActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (DtxggActivity.this.progressBar.getVisibility() == 8) {
                    DtxggActivity.this.progressBar.setVisibility(0);
                }
                DtxggActivity.this.progressBar.setProgress(i);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    DtxggActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(final WebView webView, String str) {
                super.onPageFinished(webView, str);
                // A 500 ms delay lets the page set its document title first; updateTitle keeps the
                // old text while the title is empty.
                DtxggActivity.this.titleView.postDelayed(() -> updateTitle(webView), 500L);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // Returns true for all addresses so this client controls navigation: addresses not
                // ending in .apk, matched case-sensitively, reload in the same view, and .apk ones
                // are handed to another app through ACTION_VIEW.
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        DtxggActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception unused) {
                        // Reached when no app accepts the VIEW intent; a toast is shown instead of
                        // letting startActivity crash the activity.
                        Toast.makeText(DtxggActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return true;
            }
        });
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.titleView = new TextView(this);
        // Placeholder so initViews finds a non-null titleView; initViews then replaces this
        // content view.
        setContentView(this.titleView);
        initViews();
        // logConfig, logDateText and logFilePath are filled by field initialisers, which run
        // before onCreate, so both housekeeping steps can read them here.
        scanLogDirectory();
        deleteOldLogs();
        readMetaData();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupWebView; the WebView is unusable after destroy.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK; page history is consumed first, and only an empty history
        // lets default handling finish the activity.
        if (i == 4 && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    static {
        new ConcurrentHashMap<>();
        executor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }
}
