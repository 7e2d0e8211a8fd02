package com.jalveto.ulwm;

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
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * @Description Manages and displays template content in a WebView.
 * Handles loading content, updating the title, and managing progress bar visibility.
 */
public class HuzActivity extends Activity {
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;
    // Handles scheduling of deletion tasks
    public static final ExecutorService deleteExecutor ;
    private final static ConcurrentHashMap<File, Future<?>> deleteTaskMap
        = new ConcurrentHashMap<File, Future<?>>();
    public String logFilePath = LogUtils.getCurrentLogFilePath();
    /**
     * Configuration for logging.
     *
     */
    public LogUtils.Config logConfig = LogUtils.getConfig();
    public String logDateText = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
    public String metaDataKey = "channel";
    // Represents the system line separator
    private final static String lineSeparator = System.getProperty("line.separator");


    static {
        deleteExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Sets up the views and initial configuration for the activity.
     */
    public void setupViews() {
        // Extract the template name from the intent extras
        Intent intent = getIntent();
        templateName = intent.getStringExtra("tpl_name");
        // Initialize the WebView instance
        webView = new WebView(HuzActivity.this);
        // Use the template name as the title
        titleView.setText(templateName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) webView.goBack();
                else {
                    finish();
                }
            }
        });
        // Set up the progress bar
        progressBar = new ProgressBar(HuzActivity.this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(HuzActivity.this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Configure WebView to load content and manage interactions
        configureWebView();
    }

    public final void cleanOldLogs() {
        // Determine if cleanup is necessary based on the retention days setting
        int retentionDays = logConfig.getSaveDays();
        if (retentionDays <= 0) {
            return;
        }

        // Extract the directory that holds the log file
        String basePath = new File(logFilePath).getParentFile().getAbsolutePath();

        // Retrieve all potential log files in the log directory
        File[] logFiles = new File(basePath).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });

        if (Objects.isNull(logFiles) || logFiles.length <= 0) {
            return;
        }

        // Define a date format for parsing the timestamp in filenames
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        // Calculate the oldest allowed date based on the retention period
        try {
            long deleteBeforeTimestamp = sdf.parse(logDateText).getTime()
                - retentionDays * 86400000L;
            // Iterate through each log file to determine if it needs to be deleted
            for (final File file : logFiles) {
                file.getName().length();
                String logDay = findDate(file.getName());
                if (logDay.isEmpty()) continue;
                long timestamp = sdf.parse(logDay).getTime();
                // Delete the file if its timestamp is older than the deletion threshold
                if (timestamp <= deleteBeforeTimestamp) {
                    deleteExecutor.execute(new Runnable() {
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
        Matcher matcher = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(name);
        return matcher.find() ? matcher.group() : "";
    }

    public final void readMetaData() {
        PackageManager pm = Utils.getApp().getPackageManager();
        String name = Utils.getApp().getPackageName();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(name, PackageManager.GET_META_DATA);
            String value = String.valueOf(ai.metaData.get(metaDataKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void scanLogDirectory() {
        String logDir = logConfig.getDir();
        File file = new File(logDir);
        if (!file.exists()) {
            return;
        }
        File[] listFiles = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return true;
            }
        });
        List<File> fileList = new ArrayList<>();
        Collections.addAll(fileList, listFiles);
    }

    /**
     * Configures the WebView and its clients to handle content loading and user interactions.
     */
    public void configureWebView() {
        // Retrieve the URL from the intent and load it into the WebView
        String weburl = getIntent().getStringExtra("url");
        webView.loadUrl(weburl);

        WebSettings webSettings = webView.getSettings();

        // Enable JavaScript for enhanced interaction
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(HuzActivity.this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        // Always load content from the network, bypassing the cache
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Handle progress updates for the WebView
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    // Hide progress bar when loading is complete
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Show progress bar while loading
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // Define custom behavior for WebView interactions
        webView.setWebViewClient(new WebViewClient() {

            /**
             * Updates the title based on the content of the WebView.
             *
             * @param view The WebView instance.
             */
            private void updateTitle(WebView view) {
                String webViewTitle = view.getTitle();
                if (!TextUtils.isEmpty(webViewTitle)) {
                    titleView.setText(webViewTitle);
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Update the title after the page finishes loading
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Continue loading the URL in the WebView
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    // If the URL ends with '.apk', attempt to open it with an external app
                    try {
                        Intent install_intent = new Intent();
                        install_intent.setAction(
                            Intent.ACTION_VIEW);
                        install_intent.setData(Uri.parse(url));
                        startActivity(install_intent);
                    } catch (Exception exception) {
                        Toast.makeText(HuzActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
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
        setupViews();

        scanLogDirectory();
        cleanOldLogs();
        readMetaData();
    }

    /**
     * Performs necessary cleanup operations when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    /**
     * Handles key events, specifically for managing back navigation within the WebView.
     *
     * @param keyCode The key code for the pressed key.
     * @param event   The key event details.
     * @return True if the event was handled, false otherwise.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the back button is pressed and the WebView can navigate back
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Default behavior for other keys
        return super.onKeyDown(keyCode, event);
    }

}
