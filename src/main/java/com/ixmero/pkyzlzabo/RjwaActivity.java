/*
 * Hosts a WebView that loads the page named by the "url" intent extra, under a title bar that
 * starts with the "tpl_name" extra and a horizontal progress bar. onCreate creates the title view,
 * then initViews builds the vertical layout and calls setupWebView to wire up JavaScript, the
 * soft-keyboard bridge, progress, title updates and link routing. Every in-page navigation stays
 * in the WebView except links ending in ".apk", which are handed to the system through a VIEW
 * intent. Back presses and title taps step back through WebView history before closing the
 * activity, and onDestroy unregisters the keyboard listener and destroys the WebView.
 */
package com.ixmero.pkyzlzabo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class RjwaActivity extends Activity {
    /**
     * Created in initViews and read by the callbacks, onKeyDown and onDestroy, so those rely on
     * onCreate having run first.
     */
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Created in onCreate before initViews runs, because initViews sets its text and click
     * listener straight away.
     */
    public TextView titleView;
    public String tplName;

    /**
     * Builds the screen from top to bottom as title, progress bar, WebView. setupWebView must come
     * last because it loads into webView and its callbacks use progressBar and titleView.
     */
    public void initViews() {
        tplName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(tplName);
        titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A tap on the title acts like the back key: it goes back one history entry while
                // one exists, and otherwise closes the activity.
                if (RjwaActivity.this.webView.canGoBack()) {
                    RjwaActivity.this.webView.goBack();
                } else {
                    RjwaActivity.this.finish();
                }
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // The page must become the content view before titleView is added to it. That call clears
        // the old content, which held titleView, so titleView no longer has a parent and can be
        // attached to the page.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title fills the width at its natural
        // height and the WebView takes the remaining area.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();
        checkInstalledPackage();
        saveImageFile();
        setupExtras();
    }

    public final void saveImageFile() {
        String saveImageDir = "";//保存bitmap的路径
        String saveImageName = ""; //保存的名字
        Bitmap getBitmap = null; // never assigned, so compress() throws and is caught below
        File saveImageDirFile = new File(saveImageDir);
        if (!saveImageDirFile.exists()) {
            saveImageDirFile.mkdirs();
        }
        File saveImageNameFile = new File(saveImageDir, saveImageName);
        if (saveImageNameFile.exists()) {
            saveImageNameFile.delete();
        }
        try (FileOutputStream saveImageNameOutputStream = new FileOutputStream(saveImageNameFile)) {
            getBitmap.
                    compress(Bitmap.CompressFormat.PNG,
                            90,
                            saveImageNameOutputStream);
            try {
                saveImageNameOutputStream.flush();
                saveImageNameOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupExtras() {
    }

    /**
     * Walks the list that PackageManager returns with flags 0 and stops at the first entry whose
     * packageName equals str. Any exception is printed and swallowed, so onCreate always carries
     * on.
     */
    public final void checkInstalledPackage() {
        try {
            String str = "abc";
            if (TextUtils.isEmpty(str)) {
                throw new Exception("请传入指定包名！");
            }
            PackageManager pm = getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            if (packageInfos != null) {
                for (int i = 0; i < packageInfos.size(); i++) {
                    PackageInfo packageInfo = packageInfos.get(i);
                    if (str.equals(packageInfo.packageName)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the WebView is destroyed, so a late keyboard change
        // cannot call evaluateJavascript on a destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    public void setupWebView() {
        String intentUrl = getIntent().getStringExtra("url");
        webView.loadUrl(intentUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        /**
         *  键盘弹起/关闭监听
         */
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Passes the new keyboard height to the page's setKeyBoardHeight function each
                // time the soft input opens or closes. The returned value is ignored.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });

        // LOAD_NO_CACHE makes every load go to the network and skip the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // At 100 the bar is hidden. Any lower value shows it again if an earlier page had
                // hidden it, so a new load after a finished one still shows progress.
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(i);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Waits 500 ms before reading the page title. The tpl_name text set in initViews
                // stays in place when the page has no title.
                titleView.postDelayed(() -> updateTitle(webView), 500);
            }

            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // The test is case-sensitive: "x.apk" goes to the intent branch, while "x.APK" or
                // "x.apk?v=1" is loaded in the WebView.
                if (!s.endsWith(".apk")) {
                    webView.loadUrl(s);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(s);
                        intent.setData(content_url);
                        RjwaActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        // Reached when no installed app can handle the VIEW intent, for example
                        // when startActivity throws ActivityNotFoundException. The user sees a
                        // short toast instead of a crash.
                        Toast.makeText(RjwaActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }
                // Returning true in both branches means the WebView never loads the URL by itself.
                // Ordinary links are loaded again here explicitly.
                return true;
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key consumes the event only while WebView history exists. Otherwise the default
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
