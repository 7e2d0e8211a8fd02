/*
 * Hosts a web page in a full-screen WebView under a tappable title bar and a horizontal progress
 * bar, taking the URL and first title from the launching intent's "url" and "tpl_name" extras.
 * After building the views, onCreate does log housekeeping: it lists the log folder, queues
 * deletion of dated log files older than the configured retention on a shared single-thread
 * executor, and reads the "channel" manifest meta-data. Back presses and title taps both step back
 * through WebView history before closing. The keyboard listener registered in setupWebView is
 * removed in onDestroy.
 */
package com.cyrefen.golz;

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

public class DvshActivity extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    /**
     * log_path and log_date are fixed when the activity object is created; log_date is today's
     * date as yyyy_MM_dd in the default locale, the same shape findDate looks for in file names.
     */
    public String tplName,meta_key = "channel",log_path = LogUtils.getCurrentLogFilePath(),log_date = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    /**
     * Static and single-threaded, so file deletions queued by any instance run one at a time off
     * the main thread, in the order they were queued.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final ConcurrentHashMap<String, SimpleDateFormat> LOCAL_FORMAT = new ConcurrentHashMap<>();
    private static final String TAG = "LogUtils";
    public LogUtils.Config config = LogUtils.getConfig();
    private static final String PRINT_LINE = System.getProperty("line.separator");
    /**
     * titleView must already exist (onCreate creates it), since it is used here before anything
     * else touches it.
     */
    public void initViews() {
        Intent intent = getIntent();
        tplName = intent.getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(tplName);
        // Tapping the title acts like back: it goes one page back in history when possible and
        // closes the activity only when there is no history.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                finish();
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view detaches titleView from the frame onCreate put it in, which
        // lets page.addView take it below without a parent conflict.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the title spans the width at its text
        // height, and the WebView below takes all remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // setupWebView dereferences webView and progressBar, so it must run after both are
        // assigned.
        setupWebView();
    }

    public final void deleteOldFiles() {
        // A retention of zero or fewer days turns deletion off entirely.
        if (config.getSaveDays() <= 0) return;
        File logFile = new File(log_path);
        // Old logs are looked for in the folder that holds the current log file.
        File dirFile = logFile.getParentFile();
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        };
        File[] files = dirFile.listFiles(filter);
        if (files != null && files.length > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
            try {
                // config.getSaveDays() days (86400000 ms each) before log_date
                long valid = sdf.parse(log_date).getTime() - config.getSaveDays() * 86400000L;
                for (final File aFile : files) {
                    aFile.getName().length();
                    // A name with no yyyy_MM_dd run yields an empty string, so such files are
                    // never deleted.
                    String logDay = findDate(aFile.getName());
                    if (!logDay.isEmpty() && sdf.parse(logDay).getTime() <= valid) {
                        // Deletion is handed to EXECUTOR so disk work leaves the main thread;
                        // aFile is final so the anonymous Runnable can capture it.
                        EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (!aFile.delete()) Log.e(TAG, "delete " + aFile + " failed!");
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
     * Returns the first run of four digits, underscore, two digits, underscore, two digits found
     * anywhere in the name, or an empty string when there is none.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    public final void readMetaData() {
        PackageManager pm = Utils.getApp().getPackageManager();
        String pkgName = Utils.getApp().getPackageName();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // metaData holds the manifest's meta-data entries; String.valueOf turns the null of a
            // missing key into the text "null".
            Object val = bundle.get(meta_key);
            String test = String.valueOf(val);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void listLogFiles(){
        File dir = new File(config.getDir());
        // A missing log directory ends the listing early.
        if (!dir.exists()) return;
        // The filter accepts every name, so every entry in the directory, subfolders included, is
        // collected.
        FilenameFilter getFilter = new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                return true;
            }
        };
        File[] files = dir.listFiles(getFilter);
        ArrayList<File> fs = new ArrayList<>();
        Collections.addAll(fs,files);
    }

    public void setupWebView() {
        Intent intent = getIntent();
        String tpl_url = intent.getStringExtra("url");

        webView.loadUrl(tpl_url);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Every soft keyboard height change is pushed to the page by calling its global
        // setKeyBoardHeight function; the page must define it, and the JavaScript result is
        // ignored.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {

                });
            }
        });

        // LOAD_NO_CACHE makes each load go to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value afterwards, as when a new page starts,
                // shows it again before setting the progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // An empty page title leaves the current text, initially tpl_name, in place.
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits 500 ms before reading the title, giving the page time to set it after
                // loading finishes.
                titleView.postDelayed(() -> {
                    updateTitle(view);
                }, 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps all navigation inside this WebView; only URLs
                // ending exactly in ".apk" leave it, and the check is case-sensitive, so ".APK" or
                // a trailing query string loads as a page.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (Exception ignored) {
                        Toast.makeText(DvshActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }

        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleView must exist before initViews, which sets its text and moves it into the final
        // layout.
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();
        // The log housekeeping runs on the main thread after the views are built; only the file
        // deletions are pushed to EXECUTOR.
        listLogFiles();
        deleteOldFiles();
        readMetaData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener added in setupWebView before the WebView it calls into is
        // destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first; only when there is none does the default handling
        // close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
