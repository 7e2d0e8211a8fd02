/*
 * Shows a web page full-screen: onCreate builds a vertical layout of a tappable title bar, a
 * horizontal progress bar and a WebView, then loads the intent's "url" extra with JavaScript
 * enabled. The title starts as the "tpl_name" extra and is replaced by the page's own title half a
 * second after each page finishes. Navigation stays inside the WebView, except links ending in
 * ".apk", which go to the system through ACTION_VIEW. Both the back key and a tap on the title
 * step back through page history before leaving. After the layout is built, onCreate also runs a
 * base64 pass and two reads of the app-private file named "code".
 */
package com.syberio.npjcvmj;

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

public class CgdActivity extends Activity {
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String templateName;
    /**
     * Indices 0 to 63 map six-bit groups to characters, and index 64 is the '=' padding character
     * written when an input group is short of bytes.
     */
    public static char[] ALPHABET
            = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    /**
     * Needs titleView already assigned, since it sets its text and listener and adds it to the new
     * layout. configureWebView runs last because it uses the webView and progressBar created here.
     */
    public void setupViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Steps back in page history, and closes the activity only when there is no
                // earlier page.
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // setContentView(page) replaces the content set in onCreate, which detaches titleView so
        // it can be added to page below.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the width at its own
        // height, while the WebView below takes MATCH_PARENT for both.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        configureWebView();
    }


    /**
     * Reads all of files/code into memory in 16 KB chunks until read returns -1. A missing file
     * makes the FileInputStream constructor throw, and that leaves through the declared
     * IOException, which onCreate catches. The finally block still closes both streams and only
     * prints a failure to close.
     */
    public final void readCodeBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        InputStream in = null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024 * 16];
            while (true) {
                int bytesRead = in.read(buffer);
                if (bytesRead == -1) break;
                // A zero-length read writes nothing, and the loop keeps going until end of stream.
                if (bytesRead > 0) {
                    bytes.write(buffer, 0, bytesRead);
                }
            }
            byte[] contents = bytes.toByteArray();
        } finally {
            try {
                if (in != null) in.close();
                bytes.close();
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }

    /**
     * Same chunked read as readCodeBytes, but it decodes characters with FileReader's default
     * charset. Unlike that method, a missing file is caught here and ends the method early, and
     * read errors are printed rather than thrown.
     */
    public final void readCodeChars() {
        File file = new File(getFilesDir(), "code");
        Reader in = null;
        CharArrayWriter writer = new CharArrayWriter();
        try {
            FileReader reader = null;
            try {
                reader = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // reader is still null only when opening the file failed.
            if (reader == null) {
                // Returning inside the try still runs the finally, which closes the writer and
                // skips in because it is still null.
                return;
            }
            in = new BufferedReader(reader);
            char[] buffer = new char[1024 * 16];
            while (true) {
                int bytesRead = in.read(buffer);
                if (bytesRead == -1) break;
                if (bytesRead > 0) {
                    writer.write(buffer, 0, bytesRead);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                writer.close();
                if (in != null) in.close();
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }

    /**
     * Each pass packs up to three bytes into the 24-bit value i2, then fills out[j+3] down to
     * out[j] from the low six bits upward. For "abc", i2 is 0x616263, giving indices 24, 22, 9 and
     * 35, which encode to "YWJj".
     */
    public final void encodeBase64() {
        byte[] raw = "abc".getBytes(StandardCharsets.UTF_8);
        int len = raw.length;
        // Four characters per started group of three bytes: 3 bytes need 4 characters, and 4 bytes
        // need 8.
        char[] out = new char[((len + 2) / 3) * 4];
        int i = 0;
        int j = 0;
        while (i < len) {
            boolean truncated = false;
            boolean truncatedTwoBytes = false;

            // & 0xff stops a negative byte from sign-extending into the upper bits of i2.
            int i2 = raw[i++] & 0xff;
            i2 <<= 8;
            if (i < len) {
                i2 |= (raw[i++] & 0xff);
                truncatedTwoBytes = true;
            }
            // The shifts happen even when no further byte exists, so the first byte always ends up
            // in bits 16 to 23.
            i2 <<= 8;
            if (i < len) {
                i2 |= (raw[i++] & 0xff);
                truncated = true;
            }

            // truncated is true only when a third byte was read, and truncatedTwoBytes only when a
            // second one was. A missing byte selects index 64, the '=' character, so "a"
            // (0x610000) encodes to "YQ==".
            out[j + 3] = ALPHABET[truncated ? (i2 & 0x3f) : 64];
            i2 >>= 6;
            out[j + 2] = ALPHABET[truncatedTwoBytes ? (i2 & 0x3f) : 64];
            i2 >>= 6;
            out[j + 1] = ALPHABET[i2 & 0x3f];
            i2 >>= 6;
            out[j + 0] = ALPHABET[i2 & 0x3f];

            j += 4;
        }
    }

    /**
     * The soft-keyboard listener passes each new keyboard height to a setKeyBoardHeight function
     * in the page and ignores its return value. LOAD_NO_CACHE makes every load go to the network
     * instead of the WebView cache.
     */
    public void configureWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView p1, int p2) {
                super.onProgressChanged(p1, p2);
                // At 100 the bar is hidden. Any lower value shows it again and sets the progress,
                // so the next navigation brings it back.
                if (p2 == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(p2);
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
                // Reads the title 500 ms after the page finishes. updateTitle keeps the previous
                // text when the page title is null or empty.
                titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTitle(view);
                    }
                }, 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView p1, String url) {
                // Returning true tells the WebView not to handle the URL itself. Other URLs are
                // loaded into the same view explicitly, while .apk URLs go to whatever app handles
                // ACTION_VIEW. When no app can open one, startActivity throws and a short toast is
                // shown instead.
                if (!url.endsWith(".apk")) {
                    p1.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(CgdActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }
                return true;
            }

        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleView must exist before setupViews, which reuses it in the full layout.
        titleView = new TextView(this);
        setContentView(titleView);
        setupViews();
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
        // Drops the keyboard listener registered in configureWebView before destroying the WebView
        // that its callback calls into.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        // Without page history, the back key falls through to the default handling, which closes
        // the activity.
        return super.onKeyDown(keyCode, event);
    }

}
