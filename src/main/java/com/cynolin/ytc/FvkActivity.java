/*
 * Shows a web page passed in the launching intent inside a WebView, with a tappable title bar and
 * a horizontal progress bar stacked above it. onCreate creates the title view, then initViews
 * builds the vertical layout and calls setupWebView. setupWebView loads the url extra only when
 * its scheme is http or https, then installs the settings, the keyboard listener, the progress
 * client and the navigation client. Navigation stays inside the WebView except for links ending in
 * .apk, which go to the system, and non-web schemes, which are dropped. Back presses and title
 * taps walk the WebView history before closing, and onDestroy releases the keyboard listener and
 * the WebView.
 */
package com.cynolin.ytc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 加载传入链接的网页页面
 */
public class FvkActivity extends Activity {

    /**
     * Created in initViews, so setupWebView, onKeyDown and onDestroy all assume initViews has
     * already run.
     */
    public WebView webView ;

    public TextView titleView ;

    public ProgressBar progressBar ;

    /**
     * Read from the "tpl_name" extra and shown as the title until a loaded page reports a
     * non-empty title of its own.
     */
    public String tplName ;

    public void initViews(){
        tplName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(tplName);
        // A title tap acts like the back key: it steps back in the WebView history and closes the
        // activity only when there is none.
        titleView.setOnClickListener(v -> {
            if (webView.canGoBack()){
                webView.goBack();
            }else{
                finish();
            }
        });
        // The horizontal style makes setProgress draw a bar, and its default maximum of 100
        // matches the 0 to 100 range WebChromeClient reports.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view detaches titleView from the content frame where onCreate
        // placed it, so the addView below does not fail with a view that already has a parent.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the title spans the width at its natural
        // height.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();

    }

    public final void readClipboard(){
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first item of the primary clip is coerced to text; an absent or empty clip is
        // skipped.
        if (clip != null && clip.getItemCount() > 0){
            ClipData.Item item = clip.getItemAt(0);
            CharSequence text = item.coerceToText(Utils.getApp());
        }
    }

    public final void checkApkSignature(){
        File apkFile = new File("");
        PackageManager pm = Utils.getApp().getPackageManager();
        // From API 28 the GET_SIGNING_CERTIFICATES flag fills signingInfo; older releases take the
        // else branch with GET_SIGNATURES.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNING_CERTIFICATES);
            // 文件不是可解析的 APK 时返回 null
            if (packageInfo == null) {
                return;
            }
            SigningInfo signingInfo = packageInfo.signingInfo;
            // getSigningCertificateHistory only applies to a single signer, whose rotation history
            // it returns, so multiple signers fall back to the current content signers.
            if (signingInfo.hasMultipleSigners()) {
                Signature[] signatures = signingInfo.getApkContentsSigners();
            } else {
                Signature[] signatures = signingInfo.getSigningCertificateHistory();
            }
        }else{
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        }
    }

    public final void readClipLabel(){
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the clip description is read here, so the clip content itself is not touched.
        ClipDescription clipDescription = clipboard.getPrimaryClipDescription();
        // 剪贴板为空时没有描述
        if (clipDescription != null) {
            CharSequence label = clipDescription.getLabel();
        }
    }

    public void setupWebView(){

        // A null or non-web url loads nothing and leaves the WebView blank, while the settings and
        // clients below are still installed.
        String url = getIntent().getStringExtra("url");

        if (isWebUrl(url)) {
            webView.loadUrl(url);
        }
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the setKeyBoardHeight call below and for the page's own
        // scripts.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // The reported height is pasted into the script, so 600 becomes
                // setKeyBoardHeight(600); the page must define that function, and the result
                // callback ignores the return value.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });

        //去掉自带的缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; the next page start reports less than 100 and makes it
                // visible again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            private void updateTitle(WebView view){
                // Empty titles are ignored, so the tpl_name text stays until a page supplies a
                // real title.
                if (!TextUtils.isEmpty(view.getTitle())){
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after onPageFinished rather than at once.
                titleView.postDelayed(() -> updateTitle(view),500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true without loading drops links such as tel:, mailto: or intent:
                // inside the WebView.
                if (!isWebUrl(url)) {
                    return true;
                }
                if (!url.endsWith(".apk")) {
                    // http and https links are loaded by hand; the return value of true at the end
                    // means the WebView never navigates on its own.
                    view.loadUrl(url);
                } else {
                    // An .apk link is offered to ACTION_VIEW instead. The match is case-sensitive and
                    // checks the whole string, so "a.apk?x=1" or "A.APK" does not match.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }catch (Exception e){
                        // Reached when starting the view intent throws, for example when no
                        // installed app handles the URL.
                        Toast.makeText(FvkActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }

                return true;
            }
        });
    }


    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view must exist before initViews sets its text
        // and click listener.
        titleView = new TextView(this);
        // Temporary content only; initViews replaces it with the full layout and re-adds titleView
        // there.
        setContentView(titleView);
        initViews();
        // These run after initViews, so the WebView and its clients already exist.
        readClipLabel();
        readClipboard();
        checkApkSignature();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in setupWebView; it is looked up by this activity's
        // window.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no history left, the default handling below closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  //表示按返回键 时的操作
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }
}
