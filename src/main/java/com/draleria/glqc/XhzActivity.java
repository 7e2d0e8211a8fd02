package com.draleria.glqc;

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

public class XhzActivity extends Activity {

    public static final ExecutorService executor;
    public LogUtils.Config logConfig = LogUtils.getConfig();
    public String logDateText = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    public String logFilePath = LogUtils.getCurrentLogFilePath();
    public WebView webView;
    public String templateName;
    public TextView titleView;
    public ProgressBar progressBar;
    public String metaDataKey = "channel";

    static {
        new ConcurrentHashMap<>();
        executor = Executors.newSingleThreadExecutor();
        System.getProperty("line.separator");
    }

    public void initViews() {
        Intent intent = getIntent();
        this.templateName = intent.getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        if (this.logConfig.getSaveDays() <= 0) {
            return;
        }
        File[] listFiles = new File(this.logFilePath).getParentFile().listFiles(new FilenameFilter() {
            public boolean accept(File file, String str) {
                return true;
            }
        });
        if (listFiles == null || listFiles.length <= 0) {
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        try {
            long time = simpleDateFormat.parse(this.logDateText).getTime() - (((long) this.logConfig.getSaveDays()) * 24 * 60 * 60 * 1000);
            for (final File file : listFiles) {
                file.getName().length();
                String logDay = findDate(file.getName());
                if (!logDay.isEmpty() && simpleDateFormat.parse(logDay).getTime() <= time) {
                    executor.execute(new Runnable() {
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
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    public final void readMetaData() {
        PackageManager packageManager = Utils.getApp().getPackageManager();
        String packageName = Utils.getApp().getPackageName();
        try {
            String.valueOf(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.get(this.metaDataKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void listLogFiles() {
        String dirPath = logConfig.getDir();
        File file = new File(dirPath);
        if (!file.exists()) return;
        File[] files = file.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File file, String str) {
                return true;
            }
        });
        ArrayList arrayList = new ArrayList();
        Collections.addAll(arrayList, files);
    }

    public void setupWebView() {

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        webView.loadUrl(url);

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", value -> {
                });
            }
        });
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(i);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void showTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }

            public void onPageFinished(final WebView webView, String str) {
                super.onPageFinished(webView, str);
                titleView.postDelayed(() -> showTitle(webView), 500L);
            }

            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                } else {
                    // hand the package download over to another app
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        startActivity(intent);
                    } catch (Exception e2) {
                        Toast.makeText(XhzActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        listLogFiles();
        deleteOldLogs();

        readMetaData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(i, keyEvent);
        }
        this.webView.goBack();
        return true;
    }
}
