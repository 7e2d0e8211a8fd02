/*
 * Shows the web page named by the launching intent's "url" extra in a full-screen WebView, under a
 * tappable title bar and a horizontal load-progress bar. onCreate creates titleView first, then
 * initViews builds the layout and calls setupWebView, which loads the page and wires the progress,
 * title, link and soft-keyboard callbacks. Tapping the title and pressing back both step back
 * through WebView history when there is any; otherwise the title tap finishes the activity and the
 * back key gets the default handling. onCreate then Base64-encodes a fixed string and reads the
 * app-private file "code" as bytes and as characters.
 */
package com.fenlevo.tsifdh;

import android.app.Activity;
import android.content.Intent;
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

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class DaauhdoActivity extends Activity {
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    /**
     * Comes from the "tpl_name" extra and stays as the title until a loaded page reports a
     * non-empty title of its own.
     */
    public String templateName;

    /**
     * Needs titleView to exist already, since it sets its text and click listener before adding it
     * to the layout.
     */
    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // This replaces the earlier content that held titleView and so detaches it, letting the
        // addView below succeed instead of failing on a view that already has a parent.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the title spans the width at its natural
        // height, and the WebView takes all remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Index 64 is '=', the padding character the encoder picks when a group of three input bytes
     * is short.
     */
    public static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    /**
     * Reads "code" from the app's internal files directory into memory in 16 KB chunks; a missing
     * file reaches the caller as FileNotFoundException.
     */
    public final void readCodeBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        InputStream is = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            is = new FileInputStream(file);
            bis = new BufferedInputStream(is);
            byte[] buffer = new byte[0x4000];
            int length;
            while ((length = bis.read(buffer)) != -1)
                if (length > 0)
                    output.write(buffer, 0, length);
            byte[] data = output.toByteArray();
        } finally {
            // Close failures are printed instead of thrown, so they cannot replace an exception
            // that is already leaving the try block.
            try {
                if (is != null)
                    is.close();
                if (bis != null)
                    bis.close();
                output.close();
            } catch (Exception exception) {
                System.out.println(exception);
            }
        }
    }

    /**
     * Reads the same file as characters in the platform default charset; open and read failures
     * are printed, not thrown.
     */
    public final void readCodeChars() {
        File file = new File(getFilesDir(), "code");
        FileReader in = null;
        BufferedReader bis = null;
        CharArrayWriter output = new CharArrayWriter();
        try {
            try {
                in = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // nothing to read when the file could not be opened
            if (in == null)
                return;
            // The early return above still runs the finally block, so the writer is closed even
            // when the file is missing.
            bis = new BufferedReader(in);
            char[] buffer = new char[0x4000];
            int length;
            while ((length = bis.read(buffer)) != -1)
                if (length > 0)
                    output.write(buffer, 0, length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
                if (bis != null)
                    bis.close();
                if (in != null)
                    in.close();
            } catch (Exception exception) {
                System.out.println(exception);
            }
        }
    }

    /**
     * Packs each group of up to three bytes into a 24-bit value and emits four 6-bit alphabet
     * indices; the output always has ((n + 2) / 3) * 4 characters, so "abc" (n = 3) gives four.
     */
    public final void encodeBase64() {
        String code = "abc";
        byte[] data = code.getBytes(StandardCharsets.UTF_8);
        int i = 0, j = 0, n = data.length;
        char[] out = new char[((n + 2) / 3) * 4];
        while (i < n) {
            boolean quad = false;
            boolean trip = false;
            int val = (0xFF & (int) data[i]);
            val <<= 8;
            // trip records that a second byte exists and quad a third; absent bytes stay zero
            // after the shifts.
            if ((i + 1) < n) {
                val |= (0xFF & (int) data[i + 1]);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < n) {
                val |= (0xFF & (int) data[i + 2]);
                quad = true;
            }
            // For "abc" val is 0x616263, which splits from the top into 24, 22, 9 and 35 and gives
            // "YWJj"; for a lone "a" both flags are false and the last two characters become '='.
            out[j + 3] = base64Alphabet[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[j + 2] = base64Alphabet[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            out[j + 1] = base64Alphabet[val & 0x3F];
            val >>= 6;
            out[j + 0] = base64Alphabet[val & 0x3F];
            i += 3;
            j += 4;
        }
    }

    public void setupWebView() {
        String templateUrl = getIntent().getStringExtra("url");
        webView.loadUrl(templateUrl);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Passes every soft-keyboard height change to the page's own setKeyBoardHeight function
        // and ignores the value it returns.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int keyboardHeight) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + keyboardHeight + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // A horizontal ProgressBar's default maximum is 100, so raw progress is used
                // directly; the bar hides at completion and reappears when a later load reports
                // less than 100.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits half a second before reading the page title and keeps the current text
                // when that title is empty.
                titleView.postDelayed(new Runnable() {
                    public void run() {
                        updateTitle(view);
                    }
                }, 500L);
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle()))
                    titleView.setText(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Ordinary links load into this same WebView; links ending in ".apk" go to
                // whatever app handles ACTION_VIEW for that URI, with a short toast if none can be
                // started.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception exception) {
                        Toast.makeText(DaauhdoActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                    // Both branches return true, telling the WebView the navigation was handled
                    // here.
                    return true;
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
        encodeBase64();
        try {
            readCodeBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        readCodeChars();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in setupWebView before the WebView is released.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks page history first; with no history left the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
