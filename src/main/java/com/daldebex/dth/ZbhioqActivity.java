/*
 * Hosts one web page in a WebView, with the address taken from the launching intent's "url" extra
 * and the first title from its "tpl_name" extra. onCreate puts a bare TextView on screen, then
 * initViews swaps in a vertical layout of title, progress bar and WebView and calls setupWebView
 * to configure and load the page. After the UI is built, onCreate runs log housekeeping, in which
 * deleteExpiredLogs queues removal of dated log files older than the configured retention on a
 * process-wide single-thread executor. Tapping the title or pressing back steps through WebView
 * history before the activity closes, and onDestroy removes the keyboard listener and destroys the
 * WebView.
 */
package com.daldebex.dth;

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
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 通用web类型
 */
public class ZbhioqActivity extends Activity {
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String templateName; //模板名称
    /**
     * LogUtils configuration captured when the activity is constructed; deleteExpiredLogs reads
     * the retention days from it and scanLogDir reads the log directory.
     */
    public LogUtils.Config logConfig = LogUtils.getConfig();


    /**
     * Needs titleView to exist already, as onCreate arranges, because the view is configured here
     * and then moved into the new layout; the "tpl_name" text is only a placeholder until a loaded
     * page reports its own title.
     */
    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);

        titleView.setText(templateName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Tapping the title acts as a back button: go one page back in WebView history, or
                // finish the activity when there is nothing to go back to.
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
        // Replacing the content view detaches the TextView that onCreate installed, which is what
        // lets it be added to this layout; adding it before this call would throw, since a view
        // can have only one parent.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the width at its natural
        // height and the WebView below takes all remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Manifest meta-data key looked up by readMetaData.
     */
    public String metaDataKey = "channel";
    private final static ConcurrentHashMap<String, Byte> mLogFileStringBuilder = new ConcurrentHashMap<>();
    /**
     * Path of the current LogUtils file; deleteExpiredLogs sweeps the directory that contains it.
     */
    public String logFilePath = LogUtils.getCurrentLogFilePath();
    /**
     * Today's date in the same yyyy_MM_dd shape that findDate pulls out of file names, so both
     * sides parse with one formatter.
     */
    public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());

    /**
     * Static, so every instance shares one worker thread and queued deletions run one after
     * another off the main thread.
     */
    public final static ExecutorService executor = Executors.newSingleThreadExecutor();

    private final static String LINE_SEP = System.getProperty("line.separator");

    /**
     * A retention of zero or fewer days disables cleanup. Otherwise every file next to the current
     * log is checked, and any whose name holds a yyyy_MM_dd date at or before today minus the
     * retention is queued for deletion; names with no date are skipped.
     */
    public final void deleteExpiredLogs() {
        if (logConfig.getSaveDays() <= 0) {
            return;
        }

        File[] files = new File(logFilePath).getParentFile().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(final File dir, final String name) {
                return true;
            }
        });
        if (files != null && files.length > 0) {
            @SuppressLint("SimpleDateFormat") final SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
            try {
                // Today's midnight minus the retention, computed in long arithmetic because of the
                // L literal; with 7 save days it subtracts 7 × 86400000 = 604800000 ms.
                final long due = sdf.parse(logDate).getTime() - logConfig.getSaveDays() * 86400000L;
                for (final File file : files) {
                    file.getName().length();
                    String logDay = findDate(file.getName());
                    if (logDay.isEmpty()) continue;
                    final long time = sdf.parse(logDay).getTime();
                    // The comparison is inclusive: with 7 save days a file dated exactly seven
                    // days ago is removed and one dated six days ago is kept.
                    if (time <= due) {
                        // Deletion runs later on the shared executor, so this method returns
                        // before files are gone; a failed delete is only logged.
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
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first run of the form dddd_dd_dd in the name, or an empty string when there is
     * none; for log_1234_56_78.txt it returns 1234_56_78. Only the digit shape is checked, not
     * whether it is a real date.
     */
    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Reads this application's manifest meta-data through the app context held by Utils and turns
     * the entry under metaDataKey into text; String.valueOf renders a missing entry as "null".
     */
    public final void readMetaData() {
        PackageManager pm = Utils.getApp().getPackageManager();
        String pkgName = Utils.getApp().getPackageName();

        try {
            ApplicationInfo info = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            Object value = info.metaData.get(metaDataKey);
            String code = String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once when the configured log directory does not exist; otherwise lists every
     * entry in it.
     */
    public final void scanLogDir() {
        String logDirPath = logConfig.getDir();
        File logDir = new File(logDirPath);
        if (!logDir.exists()) return;
        File[] logs = logDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(final File dir, String name) {
                return true;
            }
        });

        Collections.addAll(new ArrayList<File>(), logs);
    }

    /**
     * Loads the "url" extra with JavaScript on and caching off, and attaches the keyboard,
     * progress and navigation callbacks that drive the title and progress bar.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        /*
         * 监听键盘高度
         */
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(final int height) {
                // Each soft keyboard height change is passed to the page's global
                // setKeyBoardHeight function; the empty callback discards whatever the script
                // returns.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", s -> {
                });
            }
        });
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and is shown again the next time a load reports less, so it
                // reappears for each navigation.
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

        webView.setWebViewClient(new WebViewClient() {
            // An empty page title leaves the current text in place, which is the template name or
            // the previous page's title.
            private void updateTitle(final WebView currenWebView) {
                if (!TextUtils.isEmpty(currenWebView.getTitle())) {
                    titleView.setText(currenWebView.getTitle());
                }
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // The title is read half a second after loading finishes, posted through the title
                // view so it runs on the UI thread.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String downUrl) {
                if (!downUrl.endsWith(".apk")) {
                    view.loadUrl(downUrl);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(downUrl);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception ignored) {
                        // Any failure to start the intent, such as no app able to view the link,
                        // shows a short toast that the download link cannot be opened.
                        Toast.makeText(ZbhioqActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }
                return true;
            }
        });
    }


    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        // Temporary content; initViews replaces it with the full layout and reuses this same
        // TextView as the title bar.
        setContentView(titleView);
        initViews();
        // Log housekeeping runs only after initViews has started the page load.
        scanLogDir();
        deleteExpiredLogs();
        readMetaData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in setupWebView, located through this
        // activity's window.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks WebView history; only with no history left does the default handling
        // close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
