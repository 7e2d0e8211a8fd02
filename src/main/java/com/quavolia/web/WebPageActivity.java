/*
 * Hosts a single WebView page whose address and initial title come from the launching Intent's
 * "url" and "tpl_name" extras, with the same title bar, progress bar and back handling as a plain
 * browser screen. After building the views, onCreate lists the log cache directory, deletes old
 * dated log files and reads a manifest meta-data entry. Log settings come from LogUtils' current
 * configuration and log file path, captured when the activity is constructed. File deletions are
 * queued on a shared single-thread executor, so they run one at a time away from the UI thread.
 */
package com.quavolia.web;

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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebPageActivity extends Activity {
  /**
   * Static and shared by every instance of the activity. Tasks run in submission order on one
   * background thread.
   */
  public static final ExecutorService executor;
  /**
   * The manifest meta-data name that readMetaData looks up.
   */
  public String metaDataKey = "channel";
  public String tplName;
  public WebView webView;
  public TextView titleView;
  public ProgressBar progressBar;

  /**
   * Today's date in the same yyyy_MM_dd form that findDate extracts from file names. deleteOldLogs
   * measures file age from this value.
   */
  public String logDate = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis());
  public String logFilePath = LogUtils.getCurrentLogFilePath();
  public LogUtils.Config cacheConfig = LogUtils.getConfig();

  static {
    new ConcurrentHashMap<>();
    executor = Executors.newSingleThreadExecutor();
    System.getProperty("line.separator");
  }

  /**
   * Needs titleView to exist already, because onCreate creates it first. The layout must also be
   * built before setupWebView wires callbacks that use progressBar and titleView.
   */
  public void initViews() {
    tplName = getIntent().getStringExtra("tpl_name");
    webView = new WebView(this);
    titleView.setText(tplName);
    titleView.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View v) {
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
    setContentView(page);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The title is full width with its natural
    // height, and the WebView fills the remaining space.
    page.addView(titleView, -1, -2);
    page.addView(progressBar);
    page.addView(webView, -1, -1);
    setupWebView();
  }

  // Schedules deletion of files next to the log file that are older than the configured days
  public final void deleteOldLogs() {
    // A save-days setting of zero or less turns deletion off.
    if (cacheConfig.getSaveDays() <= 0) return;
    // Lists every entry in the directory that holds the current log file. The filter accepts all
    // names.
    File[] files =
        new File(logFilePath)
            .getParentFile()
            .listFiles(
                new FilenameFilter() {
                  @Override
                  public boolean accept(File dir, String name) {
                    return true;
                  }
                });
    if (files == null || files.length <= 0) return;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
    try {
      // The threshold is the start of today minus saveDays whole days. For saveDays 3 that is
      // 259200000 ms earlier, so a file whose name carries a date three or more days before today
      // is deleted.
      long delThreshold = sdf.parse(logDate).getTime() - cacheConfig.getSaveDays() * 86400000L;
      for (final File file : files) {
        String logDay = findDate(file.getName());
        // Skips names with no yyyy_MM_dd date.
        if (logDay.isEmpty()) continue;
        if (sdf.parse(logDay).getTime() <= delThreshold) {
          // Deletion is queued rather than done inline. A failed delete is only logged.
          executor.execute(
              new Runnable() {
                @Override
                public void run() {
                  if (!file.delete()) Log.e("LogUtils", "delete " + file + " failed!");
                }
              });
        }
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the first run of four digits, underscore, two digits, underscore, two digits in the
   * name, or "" when there is none.
   */
  private static String findDate(String str) {
    Matcher m = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}").matcher(str);
    return m.find() ? m.group() : "";
  }

  /**
   * Looks up the manifest <meta-data> entry named by metaDataKey for the application package. An
   * unknown package name is printed, not thrown.
   */
  public final void readMetaData() {
    PackageManager packageManager = Utils.getApp().getPackageManager();
    String packageName = Utils.getApp().getPackageName();
    try {
      ApplicationInfo appInfo =
          packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
      String.valueOf(appInfo.metaData.get(metaDataKey));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns early when the configured log directory does not exist. Otherwise it copies the full
   * directory listing into a list.
   */
  public final void listCacheFiles() {
    String path = cacheConfig.getDir();
    File cacheDir = new File(path);
    if (!cacheDir.exists()) return;
    File[] files =
        cacheDir.listFiles(
            new FilenameFilter() {
              @Override
              public boolean accept(File dir, String name) {
                return true;
              }
            });

    List<File> fileList = new ArrayList<File>();
    Collections.addAll(fileList, files);
  }

  public void setupWebView() {
    String url = getIntent().getStringExtra("url");
    webView.loadUrl(url);
    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    KeyboardUtils.registerSoftInputChangedListener(
        this,
        new KeyboardUtils.OnSoftInputChangedListener() {
          // For a keyboard height of 300, this runs "javascript:setKeyBoardHeight(300)" in the
          // page. The script's result is ignored.
          public void onSoftInputChanged(int height) {
            String key = "setKeyBoardHeight";
            String args = "javascript:" + key + "(" + height + ")";
            ValueCallback<String> string = s -> {};
            webView.evaluateJavascript(args, string);
          }
        });
    // LOAD_NO_CACHE makes the WebView fetch pages from the network and ignore cached copies.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.setWebChromeClient(
        new WebChromeClient() {
          public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden. Any lower value re-shows it if needed and sets its
            // position, so each new navigation makes it visible again.
            if (newProgress == 100) {
              progressBar.setVisibility(View.GONE);
            } else {
              if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
              progressBar.setProgress(newProgress);
            }
          }
        });
    webView.setWebViewClient(
        new WebViewClient() {
          public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Waits 500 ms so the page can set its title. An empty title keeps the current text,
            // which starts as tplName.
            titleView.postDelayed(() -> updateTitle(view), 500);
          }

          private void updateTitle(WebView view) {
            if (!TextUtils.isEmpty(view.getTitle())) {
              titleView.setText(view.getTitle());
            }
          }

          // Returning true keeps every navigation under this code's control. Ordinary links load
          // in place. URLs ending exactly in ".apk" (the check is case-sensitive) go to another
          // app through ACTION_VIEW, with a short message if no app can open them.
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.endsWith(".apk")) {
                view.loadUrl(url);
            } else {
              try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
              } catch (Exception e) {
                  Toast.makeText(WebPageActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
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
    initViews();
    // The log cleanup steps read the LogUtils settings captured at construction. deleteOldLogs
    // only queues work, so onCreate does not wait for file deletion.
    listCacheFiles();
    deleteOldLogs();
    readMetaData();
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes the keyboard listener registered in setupWebView, then releases the WebView.
    KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    webView.destroy();
  }


  public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
    // Back steps through WebView history first and falls through to the default handling once none
    // remains.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
