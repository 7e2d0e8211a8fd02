package com.lorvitix.browser;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BrowserActivity extends Activity {
    public WebView webView;
    public String templateName;
    public ProgressBar progressBar;
    public TextView titleView;
    public static final ExecutorService executor;
    public LogUtils.Config logConfig = LogUtils.getConfig();
    public String logPath = LogUtils.getCurrentLogFilePath();
    public String dateText = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    public String metaKey = "channel";
    
    static {
        final ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap();
        executor = Executors.newSingleThreadExecutor();
        final String property = System.getProperty("line.separator");
    }
    
    public void initViews() {
        this.templateName = this.getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (BrowserActivity.this.webView.canGoBack()) {
                    BrowserActivity.this.webView.goBack();
                }
                else {
                    BrowserActivity.this.finish();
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
        this.setupWebView();
    }
    
    public final void cleanOldLogs() {
        if (this.logConfig.getSaveDays() <= 0) {
            return;
        }
        final File[] listFiles = new File(this.logPath).getParentFile().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(final File file, final String s) {
                return true;
            }
        });
        if (listFiles == null || listFiles.length <= 0) {
            return;
        }
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        try {
            final long n = dateFormat.parse(this.dateText).getTime() - this.logConfig.getSaveDays() * 86400000L;
            for (int length = listFiles.length, i = 0; i < length; ++i) {
                final File file = listFiles[i];
                file.getName().length();
                String logDay = findDate(file.getName());
                if (!logDay.isEmpty() && dateFormat.parse(logDay).getTime() <= n) {
                    BrowserActivity.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!file.delete()) {
                                Log.e("LogUtils", "delete " + file + " failed!");
                            }
                        }
                    });
                }
            }
        }
        catch (ParseException ex2) {
            ex2.printStackTrace();
        }
    }

    private static String findDate(String name) {
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }
    
    public final void readMetaData() {
        final PackageManager packageManager = Utils.getApp().getPackageManager();
        final String packageName = Utils.getApp().getPackageName();
        try {
            String.valueOf(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.get(this.metaKey));
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
    }
    
    public final void scanLogFiles() {
        final String logDir = this.logConfig.getDir();
        final File file = new File(logDir);
        if (!file.exists()) return;
        final File[] listFiles = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(final File file, final String s) {
                return true;
            }
        });
        final ArrayList<File> list = new ArrayList<>();
        Collections.addAll(list, listFiles);
    }
    
    public void setupWebView() {
        final String stringExtra = this.getIntent().getStringExtra("url");
        this.webView.loadUrl(stringExtra);
        final WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pass the soft keyboard height on to the page
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(final int n) {
                BrowserActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + n + ")", value -> {
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView webView, final int n) {
                super.onProgressChanged(webView, n);
                if (n == 100) {
                    BrowserActivity.this.progressBar.setVisibility(8);
                }
                else {
                    if (BrowserActivity.this.progressBar.getVisibility() == 8) {
                        BrowserActivity.this.progressBar.setVisibility(0);
                    }
                    BrowserActivity.this.progressBar.setProgress(n);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView webView, final String s) {
                super.onPageFinished(webView, s);
                BrowserActivity.this.titleView.postDelayed(() -> this.updateTitle(webView), 500L);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
                if (!s.endsWith(".apk")) {
                    webView.loadUrl(s);
                } else {
                    try {
                        final Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(s));
                        BrowserActivity.this.startActivity(intent);
                    }
                    catch (Exception ex) {
                        Toast.makeText(BrowserActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
            
            private void updateTitle(final WebView obj) {
                if (!TextUtils.isEmpty(obj.getTitle())) {
                    BrowserActivity.this.titleView.setText(obj.getTitle());
                }
            }
        });
    }
    
    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(this.titleView = new TextView(this));
        this.initViews();
        this.scanLogFiles();
        this.cleanOldLogs();
        this.readMetaData();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        this.webView.destroy();
    }
    
    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        if (n == 4 && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(n, keyEvent);
    }
}
