/*
 * Shows a web page inside the activity: onCreate builds a title bar, a horizontal progress bar and
 * a WebView in a vertical layout, then loads the URL from the "url" intent extra. setupWebView
 * connects the page to the activity: the Chrome client drives the progress bar, the view client
 * copies the page title into the title bar and routes link clicks, and a soft-keyboard listener
 * sends the keyboard height to the page's JavaScript. Both the title bar and the Back key step
 * back through page history before closing. onCreate also reads the private file "code" as bytes
 * and as characters and runs a small Base64 encoding routine.
 */
package com.solbezo.xumpsjh;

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
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class DvacActivity extends Activity {
    public String templateName;
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    /**
     * 65 characters: indexes 0–63 are the standard Base64 digits and index 64 is the '=' padding
     * used by encodeBase64Demo.
     */
    public static char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    /**
     * Requires titleView to be created already, which onCreate does first; setupWebView runs last
     * because it uses webView and progressBar.
     */
    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        // A tap on the title goes back one page, or finishes the activity when there is nothing to
        // go back to.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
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
        // Must precede addView(titleView): titleView is still the content view from onCreate, and
        // replacing the content view detaches it, otherwise addView throws IllegalStateException
        // for a view that already has a parent.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: a full-width title only as tall as its text,
        // with the WebView filling the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }
    /**
     * Loads the whole of filesDir/code into memory, 16 KiB per read. Open or read failures
     * propagate as IOException to onCreate, which prints them; close failures are only printed.
     */
    public final void readCodeBytes() throws IOException {
        final File file = new File(getFilesDir(), "code");
        InputStream fis = null;
        InputStream bis = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);

            byte[] buf = new byte[16384];
            int bytesRead;

            while ((bytesRead = bis.read(buf)) != -1) {
                if (bytesRead > 0) {
                    out.write(buf, 0, bytesRead);
                }
            }

            out.toByteArray();

        } finally {
            try {
                if (fis != null) fis.close();
                if (bis != null) bis.close();
                out.close();
            } catch (Exception e) {
                System.out.println(e );
            }
        }
    }
    /**
     * Reads the same file as characters via FileReader, decoding with the platform default
     * charset. All errors are handled here: a missing file is printed and the method returns, with
     * the finally block still running.
     */
    public final void readCodeChars() {
        final File file = new File(getFilesDir(), "code");
        Reader fr = null;
        Reader br = null;
        CharArrayWriter out = new CharArrayWriter();

        try {
            try {
                fr = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Nothing to read when the file could not be opened
            if (fr == null) {
                return;
            }
            br = new BufferedReader(fr);

            char[] buf = new char[16384];
            int charsRead;

            while ((charsRead = br.read(buf)) != -1) {
                if (charsRead > 0) {
                    out.write(buf, 0, charsRead);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
                if (br != null) br.close();
                if (fr != null) fr.close();
            } catch (Exception e) {
                System.out.println(e );
            }
        }
    }
    /**
     * Base64-encodes the UTF-8 bytes of "abc", turning each three bytes into four characters. The
     * bits 0x616263 split into 6-bit values 24, 22, 9, 35, which map to "YWJj". The array size (n
     * + 2) / 3 * 4 rounds up to full groups, so 1 to 3 bytes take 4 chars.
     */
    public final void encodeBase64Demo() {
        byte[] input = "abc".getBytes(StandardCharsets.UTF_8);
        int sourceIndex = 0, destIndex = 0;
        char[] dest = new char[((input.length + 2) / 3) * 4];
        while (sourceIndex < input.length) {
            int bits = (input[sourceIndex++] & 0xff) << 8;
            // These flags count the real bytes in the group; absent bytes stay zero and their
            // slots get '='. For a single "a", bits are 0x610000 and only 24 and 16 are used,
            // producing "YQ==".
            boolean twoMoreBytes = false;
            boolean oneMoreByte = false;
            if (sourceIndex < input.length) {
                oneMoreByte = true;
                bits |= input[sourceIndex++] & 0xff;
            }
            bits = bits << 8;
            if (sourceIndex < input.length) {
                bits |= input[sourceIndex++] & 0xff;
                twoMoreBytes = true;
            }
            // Slots are written from the fourth to the first, dropping 6 bits after each.
            dest[destIndex + 3] = BASE64_ALPHABET[twoMoreBytes ? (bits & 0x3f) : 64];
            bits >>= 6;
            dest[destIndex + 2] = BASE64_ALPHABET[oneMoreByte ? (bits & 0x3f) : 64];
            bits >>= 6;
            dest[destIndex + 1] = BASE64_ALPHABET[bits & 0x3f];
            bits >>= 6;
            dest[destIndex + 0] = BASE64_ALPHABET[bits & 0x3f];
            destIndex += 4;
        }
    }
    public void setupWebView() {
        String pageUrl = getIntent().getStringExtra("url");
        webView.loadUrl(pageUrl);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//js
        // On each keyboard height change the page's setKeyBoardHeight function is run with that
        // value, e.g. setKeyBoardHeight(300); the page has to define it, and what it returns is
        // ignored. The listener is removed in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {

            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")",new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //此处为 js 返回的结果
                    }
                });
            }
        });
        // Bypasses the WebView cache so every load comes from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower progress makes it visible again, so each new
                // page load shows it.
                if (newProgress == 100) {
                    //加载完毕进度条消失
                    progressBar.setVisibility(View.GONE);
                } else {
                    //更新进度
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after loading ends; if it is empty, the current text
                // (tpl_name or the last page title) stays.
                titleView.postDelayed(() -> updateTitle(view), 500);

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every path returns true, so the WebView never navigates by itself: other links
                // load here in the same view, and links ending in ".apk" (case-sensitive) are
                // handed to the system as a VIEW intent.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    // 以 .apk 结尾的链接，交给系统打开。
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        // When no app can open the link, startActivity throws and a short toast
                        // replaces the crash.
                        Toast.makeText(DvacActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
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

        // Swaps the title-only content view for the full page layout.
        initViews();
        encodeBase64Demo();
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
        // Drops the keyboard listener from setupWebView before destroying the WebView, so no
        // script is sent to a destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    /**
     * Back moves through page history while there is any; after that the default handling closes
     * the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听webView是否可以返回
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // 返回上一页
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
