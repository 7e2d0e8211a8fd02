/*
 * Hosts a web page whose address comes from the launching Intent, in a WebView placed below a
 * clickable title and a horizontal progress bar. onCreate makes the title TextView and calls
 * initViews, which builds the layout and WebView and then setupWebView. That method begins loading
 * the "url" extra, turns on JavaScript, forwards soft-keyboard height to the page, and sets
 * clients that drive the progress bar, route links and update the title. Both the back key and a
 * title tap navigate back in WebView history first, and onDestroy drops the keyboard listener then
 * destroys the WebView.
 */
package com.solbetor.rskguo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PjlpwmxhjActivity extends Activity {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Created in onCreate ahead of initViews, which needs it for setText, the click listener and
     * the layout; onPageFinished later writes page titles into it.
     */
    public TextView titleView;
    public WebView webView;

    /**
     * Holds the "tpl_name" extra, the first text in the title bar before any page title replaces
     * it.
     */
    public String templateName;
    public ProgressBar progressBar;

    public void initViews() {
        this.templateName = this.getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        // The title works as a back control: one step back in WebView history, or finish() when
        // there is nothing to go back to.
        this.titleView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (PjlpwmxhjActivity.this.webView.canGoBack()) {
                    PjlpwmxhjActivity.this.webView.goBack();
                } else {
                    PjlpwmxhjActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view detaches the TextView set in onCreate, which is required
        // before page.addView(titleView) or that call would throw IllegalStateException.
        setContentView(page);
        // -1 means MATCH_PARENT and -2 WRAP_CONTENT: the title takes full width and its natural
        // height, and the WebView added after the bar takes all remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Called only after webView and progressBar exist, since setupWebView and its clients use
        // both.
        this.setupWebView();
    }

    public final void readFile() {
        File mf = new File("");
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(mf));
            byte[] buffer = new byte[1024];
            int length = -1;
            if (LINE_SEPARATOR.endsWith("\n")) {
                while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    for (int i = 0; i < length; i++) {
                        byte b = buffer[i];
                    }

                }

            } else {
                while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    for (int i = 0; i < length; i++) {
                        byte b = buffer[i];
                    }

                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void loadDefaults() {
    }

    public final void readHeader() {
        File jarFile = new File("");
        InputStream inputStream = null;
        try {
            byte data[] = new byte[24];
            inputStream = new BufferedInputStream(new FileInputStream(jarFile));
            int length = inputStream.read(data);
            if (length != -1) {
                byte[] target = new byte[length];
                System.arraycopy(data, 0, target, 0, length);


            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    public void setupWebView() {
        String url = this.getIntent().getStringExtra("url");
        // The load is requested before JavaScript, cache mode and clients are configured.
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Each keyboard height change from KeyboardUtils becomes a call to the page's global
        // setKeyBoardHeight, e.g. setKeyBoardHeight(0) on close; the returned value is discarded.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                PjlpwmxhjActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", s -> {
                });
            }
        });

        // LOAD_NO_CACHE makes each load fetch from the network rather than reuse cached responses.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Progress 100 hides the bar; any smaller value shows it again if hidden and sets
                // its position, e.g. 35 shows the bar at 35.
                if (i == 100) {
                    PjlpwmxhjActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (PjlpwmxhjActivity.this.progressBar.getVisibility() == View.GONE) {
                        PjlpwmxhjActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }
                    PjlpwmxhjActivity.this.progressBar.setProgress(i);
                }

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Only URLs ending exactly in ".apk", lowercase, leave the WebView; all other
                // links are loaded in place.
                if (!s.endsWith(".apk")) {
                    webView.loadUrl(s);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(s));
                        // When no app can handle the Intent, startActivity throws, and the catch
                        // shows a short toast so the activity keeps running.
                        PjlpwmxhjActivity.this.startActivity(intent);
                    } catch (Exception ignore) {
                        Toast.makeText(PjlpwmxhjActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }
                // Returning true means the WebView does not load the URL on its own, since both
                // branches already dealt with it.
                return true;
            }

            private void updateTitle(WebView webView) {
                // Null or empty titles are skipped, so the existing title text, such as the
                // template name, stays.
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    PjlpwmxhjActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The title is read 500 ms after the page finishes, posted through the title view
                // so it updates on the UI thread.
                PjlpwmxhjActivity.this.titleView.postDelayed(() -> updateTitle(webView), 500);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // Setting titleView as content here is temporary, as initViews swaps in the full vertical
        // layout right away.
        super.onCreate(bundle);
        this.titleView = new TextView(this);
        this.setContentView(titleView);
        this.initViews();
        this.readHeader();
        loadDefaults();
        this.readFile();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed before the WebView is destroyed so no keyboard change calls evaluateJavascript
        // on a destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(PjlpwmxhjActivity.this.getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the page has history to return to; otherwise the normal back
        // behavior closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
