/*
 * Presents a full-screen WebView beneath a clickable title and, during onCreate, also reads the
 * "channel" manifest meta-data, lists the log directory and removes dated logs past the retention
 * period. Log locations and retention come from the LogUtils config stored in fields. The
 * reference day is a yyyy_MM_dd string formatted when the object is constructed. Deletions are
 * queued on a static single-thread executor shared by every instance, so they run serially off the
 * main thread. The WebView loads the "url" extra, and both the back key and title taps move back
 * through history before the activity closes.
 */
package com.obtalix.browser;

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
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MetaDataWebActivity extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * The folder containing this file is the one scanned for expired logs.
     */
    public String filePath = LogUtils.getCurrentLogFilePath();
    public TextView titleView;
    /**
     * Captured once at construction and parsed back to local midnight in deleteExpiredLogs to set
     * the cutoff.
     */
    public String dateString = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    public String metaKey = "channel";
    public String templateName;
    public LogUtils.Config logConfig = LogUtils.getConfig();
    /**
     * Static, so deletion tasks from all instances share one worker thread and run one after
     * another.
     */
    public static final ExecutorService executor;

    static {
        new ConcurrentHashMap<>();
        executor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    public void initViews() {
        this.templateName = this.getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        // A title tap goes back a page when possible and closes the activity when there is no
        // history.
        this.titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                finish();
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // The layout must be the content view before titleView is added, so titleView is detached
        // from the content set in onCreate and no IllegalStateException is thrown.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Runs after progressBar and titleView exist, since the WebView callbacks update both.
        setupWebView();
    }

    public final void deleteExpiredLogs() {
        // 获取有效时长
        if (logConfig.getSaveDays() <= 0) {
            return;
        }
        File parentFolder = new File(filePath).getParentFile();
        // 获取所有日志文件
        File[] logs = parentFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return true;
            }
        });
        // A null result, for a path that is not a readable directory, or an empty listing stops
        // the method here.
        if (logs == null || logs.length <= 0) {
            return;
        }
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        try {
            // The cutoff is saveDays days before today's midnight, and the long literal avoids int
            // overflow in the product. For saveDays 3 the offset is 3 × 86400000 = 259200000 ms. A
            // file stamped three days back equals the cutoff and is removed; one stamped two days
            // back survives.
            long millis = dateFormat.parse(dateString).getTime() - logConfig.getSaveDays() * 86400000L;
            for (final File file : logs) {
                file.getName().length();
                String logDay = findDate(file.getName());
                // Only names carrying a yyyy_MM_dd-shaped stamp are considered.
                if (logDay.isEmpty()) continue;
                // Lenient parsing, the default for SimpleDateFormat, rolls out-of-range months or
                // days into later dates instead of throwing.
                long fileMillis = dateFormat.parse(logDay).getTime();
                // 满足删除条件，执行删除操作
                if (fileMillis <= millis) {
                    // Each expired file is deleted on the executor thread. If delete returns
                    // false, only an error line tagged "LogUtils" is logged.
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

    private static String findDate(String name) {
        // Finds the first substring made of four digits, underscore, two digits, underscore, two
        // digits; the digits are not range-checked. An empty string means no match.
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    /*
     * 读取应用自定义的meta-data数据
     */
    public final void readMetaData() {
        // Uses the application held by Utils to look up its own package, asking for manifest
        // meta-data.
        PackageManager packageManager = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            // The value under "channel" becomes a string; an absent key yields "null".
            String metaValue = String.valueOf(applicationInfo.metaData.get(this.metaKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void listCacheFiles() {
        // The directory comes from the LogUtils config.
        String cacheDirPath = this.logConfig.getDir();
        File cacheDir = new File(cacheDirPath);
        // Stops before listing when the directory does not exist.
        if (!cacheDir.exists()) return;

        File[] files = cacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return true;
            }
        });
        List<File> cacheList = new ArrayList<>();
        // Copies every entry, files and folders, into a local list.
        Collections.addAll(cacheList, files);
    }

    public void setupWebView() {
        String url = this.getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Keyboard height changes are forwarded to the page's setKeyBoardHeight function, and the
        // script result is ignored.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        // No cached responses are used; each load goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // The bar disappears at 100 and reappears with the current value for anything
                // lower.
                if(progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    if(progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                if(!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is picked up 500 ms after load completes, and an empty page title
                // leaves the text unchanged.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links not ending in ".apk" open inside this WebView. ".apk" links launch an
                // ACTION_VIEW intent, and a toast appears if that throws.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(MetaDataWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }

                // Always true, so the WebView never loads the URL itself after this call.
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews because that method sets its text and adds it to the layout.
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        // Runs after the views exist: list the log folder, queue expired deletions, then read the
        // channel value.
        listCacheFiles();
        deleteExpiredLogs();
        readMetaData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the keyboard listener added in setupWebView before the WebView is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through page history when possible; otherwise the default handling finishes
        // the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
