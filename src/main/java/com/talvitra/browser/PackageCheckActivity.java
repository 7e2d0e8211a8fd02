/*
 * Displays a web page in a WebView under a title and progress bar, and on creation also checks
 * whether a named package is installed and writes a bitmap to a PNG file. onCreate creates the
 * title view, and setupViews builds the layout and calls setupWebView. Then checkInstalledPackage,
 * saveThumbnail and noop run in that order on the main thread. Both helper methods catch and print
 * their own exceptions, so neither stops creation, and Back, by key or title tap, steps through
 * WebView history before finishing.
 */
package com.talvitra.browser;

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

public class PackageCheckActivity extends Activity
{
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String tplName;
    /**
     * Puts the title, the horizontal progress bar and the full-size WebView into a vertical
     * LinearLayout; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
     */
    public void setupViews() {
        String templateName = getIntent().getStringExtra("tpl_name");
        this.tplName = templateName;
        this.webView = new WebView(this);

        this.titleView.setText(templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Tapping the title steps back in page history or, with none left, closes the
                // screen.
                if (PackageCheckActivity.this.webView.canGoBack()) {
                    PackageCheckActivity.this.webView.goBack();
                } else {
                    PackageCheckActivity.this.finish();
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
    /**
     * Creates the parent directory if needed, removes any earlier target file, then compresses the
     * bitmap as PNG into a new output stream. PNG is lossless, so the quality value 90 has no
     * effect, and any exception is printed and swallowed.
     */
    public final void saveThumbnail() {
        File parentDir = new File("");
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        File targetFile = new File("", "");
        if (targetFile.exists()) {
            targetFile.delete();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(targetFile)) {
            Bitmap bitmap=null;
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            // The explicit flush and close sit inside try-with-resources, which closes the stream
            // again on exit; closing a FileOutputStream twice is harmless.
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the installed-package list and returns at the first package name equal to the target.
     * An empty target throws an exception that the outer catch prints, as does any failure from
     * the package manager.
     */
    public final void checkInstalledPackage() {
        try {
            String targetPackage = "abc";

            if (!TextUtils.isEmpty(targetPackage)) {
                PackageManager manager = getPackageManager();
                // Flag 0 asks for basic PackageInfo only; on newer Android versions the list
                // includes only packages visible to this app.
                List<PackageInfo> packageList = manager.getInstalledPackages(0);
                if (packageList != null) {
                    for (int i = 0; i < packageList.size(); i++) {
                        String pkgName=packageList.get(i).packageName;
                        boolean flag=targetPackage.equals(pkgName);
                        if(flag)
                        {
                            return; // 退出函数
                        }
                    }
                }
            } else {
                throw new Exception("请传入指定包名！");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Starts loading the url extra and configures the WebView: JavaScript on, cache off, keyboard
     * height forwarding, progress reporting and link handling.
     */
    public void setupWebView() {

        final String url= getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                PackageCheckActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView wv, int newProgress) {
                super.onProgressChanged(wv, newProgress);
                // Progress 100 hides the bar (8 is View.GONE); any lower value, such as 55, shows
                // it again (0 is View.VISIBLE) and sets it to 55.
                if (newProgress == 100) {
                    PackageCheckActivity.this.progressBar.setVisibility(8);
                } else {
                    if (PackageCheckActivity.this.progressBar.getVisibility() == 8) {
                        PackageCheckActivity.this.progressBar.setVisibility(0);
                    }
                    PackageCheckActivity.this.progressBar.setProgress(newProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // Half a second after each page finishes, the title view shows the page title,
                // keeping the old text when that title is empty.
                PackageCheckActivity.this.titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTitle(view);
                    }
                }, 500L);
            }

            private void updateTitle(WebView wv) {
                if (!TextUtils.isEmpty(wv.getTitle())) {
                    PackageCheckActivity.this.titleView.setText(wv.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
                // Returning true for every URL keeps navigation in this activity. Normal links
                // load here, .apk links go to an ACTION_VIEW intent, and a failed launch shows a
                // toast.
                if (!pageUrl.endsWith(".apk")) {
                    view.loadUrl(pageUrl);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(pageUrl));
                        PackageCheckActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(PackageCheckActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }
    /**
     * setupViews needs the title view created here; the package check and the file write follow it
     * on the main thread.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        setupViews();
        checkInstalledPackage();
        saveThumbnail();
        noop();
    }

    /**
     * Empty; onCreate calls it last.
     */
    public final void noop() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the keyboard listener set in setupWebView and destroys the WebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back while the WebView can go back; otherwise defers to the default key
        // handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
