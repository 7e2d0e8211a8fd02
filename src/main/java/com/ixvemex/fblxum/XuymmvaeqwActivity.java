/*
 * Shows one web page in a WebView, taking the URL from the launching Intent's "url" extra and the
 * starting title from "tpl_name". onCreate builds a vertical layout of title, horizontal progress
 * bar and WebView. It then sets up the WebView: JavaScript on, no cache, keyboard height sent to
 * the page, progress and title tracking, and .apk links handed to an ACTION_VIEW intent. After
 * that, log files whose yyyy_MM_dd date is at least the configured number of save days before
 * today are queued for deletion on a shared background executor. The back key and taps on the
 * title step back through WebView history before finishing the activity.
 */
package com.ixvemex.fblxum;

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

public class XuymmvaeqwActivity extends Activity {
    /**
     * Static and single-threaded, so deletions queued by any instance run one at a time, in the
     * order queued, off the main thread.
     */
    public static final ExecutorService executor;
    public ProgressBar progressBar;
    public String templateName;
    public TextView titleView;
    public WebView webView;
    public LogUtils.Config logConfig = LogUtils.getConfig();
    public String logPath = LogUtils.getCurrentLogFilePath();
    /**
     * Today's date at construction, in the same yyyy_MM_dd pattern that findDate matches, so
     * cleanupOldLogs can compare both on one scale after parsing.
     */
    public String dateString = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    public String metaKey = "channel";

    static {
        new ConcurrentHashMap<>();
        executor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    /**
     * Precondition: titleView must already exist, because onCreate creates it before calling here.
     * setContentView(page) has to run before page.addView(titleView): it detaches titleView from
     * the content frame, and adding a view that still has a parent throws IllegalStateException.
     */
    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        // A tap on the title acts like the back key: it goes back one WebView page, or finishes
        // the activity when there is no history.
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XuymmvaeqwActivity.this.webView.canGoBack()) {
                    XuymmvaeqwActivity.this.webView.goBack();
                } else {
                    XuymmvaeqwActivity.this.finish();
                }
            }
        });
        // The horizontal style makes setProgress values from 0 to 100 draw as a filled bar.
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title is full width and only as tall
        // as its text, and the WebView fills the space left below.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Runs last because the WebView callbacks set up there use progressBar and titleView,
        // which must already exist.
        setupWebView();
    }

    /**
     * Deletes a file when the date in its name is on or before today's midnight minus saveDays
     * days. Example with saveDays 3: baseTime is midnight minus 259,200,000 ms. A file named three
     * days back parses to exactly that instant and is queued; one named two days back is kept.
     */
    public final void cleanupOldLogs() {
        File[] oldLogs;
        int saveDays = this.logConfig.getSaveDays();
        // Nothing happens when saving is turned off (saveDays 0 or less), when listing returns
        // null (not a directory, or an I/O error), or when the directory is empty.
        if (saveDays <= 0 || (oldLogs = new File(this.logPath).getParentFile().listFiles((file, name) -> true)) == null || oldLogs.length <= 0) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        try {
            long today = sdf.parse(this.dateString).getTime();
            // Files dated on or before this moment are deleted in the background
            long baseTime = today - this.logConfig.getSaveDays() * 86400000L;
            for (final File aFile : oldLogs) {
                String fileName = aFile.getName();
                int fileNameLength = fileName.length();
                String logDay = findDate(aFile.getName());
                // Files with no yyyy_MM_dd run in their name are left alone.
                if (logDay.isEmpty()) continue;
                // The catch is outside the loop, so a ParseException on one name stops the scan,
                // and later files are not checked in that call.
                long time = sdf.parse(logDay).getTime();
                if (time <= baseTime) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // A failed delete is only logged. It is not retried until the next run
                            // of cleanupOldLogs.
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

    /**
     * Returns the first run of the form 4 digits, underscore, 2 digits, underscore, 2 digits found
     * anywhere in the name, or an empty string. The pattern checks digit count only, not whether
     * the month or day is valid.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    public final void readMetaData() {
        PackageManager packageManager = Utils.getApp().getPackageManager();
        String currentPackageName = Utils.getApp().getPackageName();
        try {
            // GET_META_DATA is needed, or ApplicationInfo.metaData is not filled in. The lookup
            // uses the key in metaKey, "channel".
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(currentPackageName, PackageManager.GET_META_DATA);
            String.valueOf(applicationInfo.metaData.get(this.metaKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void listLogFiles() {
        String logDirPath = this.logConfig.getDir();
        File logDir = new File(logDirPath);
        // A missing log directory ends the method before any listing.
        if (!logDir.exists()) return;
        File[] files = logDir.listFiles((file, name) -> true);
        Collections.addAll(new ArrayList<>(), files);
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        // The page starts loading from the "url" extra, then the settings below are applied on the
        // same main-thread turn.
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pass the soft keyboard height on to the page
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Each change in keyboard height calls the page's setKeyBoardHeight function with
                // the height in pixels, for example setKeyBoardHeight(0) when the keyboard closes.
                // The value returned by the script is ignored.
                XuymmvaeqwActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });
        // LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 8 is View.GONE and 0 is View.VISIBLE. The bar hides at 100 and reappears when a
                // later load reports less than 100.
                if (newProgress == 100) {
                    XuymmvaeqwActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (XuymmvaeqwActivity.this.progressBar.getVisibility() == 8) {
                    XuymmvaeqwActivity.this.progressBar.setVisibility(0);
                }
                XuymmvaeqwActivity.this.progressBar.setProgress(newProgress);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            // An empty page title leaves the text already shown, such as the tpl_name value, in
            // place.
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    XuymmvaeqwActivity.this.titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url2) {
                super.onPageFinished(view, url2);
                // The title is read 500 ms after the page finishes loading, on titleView's
                // handler, not straight away.
                XuymmvaeqwActivity.this.titleView.postDelayed(() -> updateTitle(view), 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                // Any link that does not end in ".apk" loads in this same WebView; returning true
                // tells the WebView this client has handled it. The check is case-sensitive, so
                // ".APK", or ".apk" followed by a query string, also stays in the WebView.
                if (!url2.endsWith(".apk")) {
                    view.loadUrl(url2);
                    return true;
                }
                // Hand .apk links to the system viewer
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url2));
                    XuymmvaeqwActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Toast.makeText(XuymmvaeqwActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        // This first content view is replaced in initViews by the full layout, which takes
        // titleView over.
        setContentView(this.titleView);
        initViews();
        // Runs after initViews, so the page has already started loading before the log work
        // begins.
        listLogFiles();
        cleanupOldLogs();
        readMetaData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in setupWebView before the WebView is
        // destroyed, so no more heights are sent to it.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through WebView history first. Only when no history is left does the default
        // handling finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
