/*
 * Hosts one web page in a full-screen WebView, with its address taken from the launching intent's
 * "url" extra and its first title from "tpl_name". onCreate creates the title view, then
 * setupViews builds a vertical layout of title bar, progress bar and WebView and calls
 * setupWebView to load the page and attach progress, title, link and soft-keyboard callbacks. Back
 * navigation, from a title tap or the Back key, steps through WebView history first and leaves the
 * activity only when there is none. onCreate also Base64-encodes a fixed string and reads the
 * app-private file "code" twice, once as bytes and once as text.
 */
package com.cylabex.umgqlsieq;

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

public class XbiActivity extends Activity {
    /**
     * The standard Base64 alphabet plus '=' at index 64, so encodeBase64 can use index 64 as its
     * padding character.
     */
    public static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String pageName;

    /**
     * Needs titleView already created, which onCreate does first; a missing "tpl_name" extra gives
     * null, which TextView shows as empty text.
     */
    public void setupViews() {
        this.pageName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.pageName);
        // A title tap acts as a back button: one history step in the page, or finish when there is
        // no history.
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XbiActivity.this.webView.canGoBack()) {
                    XbiActivity.this.webView.goBack();
                } else {
                    XbiActivity.this.finish();
                }
            }
        });
        // The horizontal style gives a bar whose default maximum of 100 matches WebChromeClient
        // progress values.
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // This must come before addView(titleView): it clears the content frame and so detaches
        // titleView from its onCreate parent, and adding a view that still has a parent throws
        // IllegalStateException.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT, so the title spans the width at its natural
        // height and the WebView, added last, takes the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Runs last because setupWebView uses both webView and progressBar.
        setupWebView();
    }

    /**
     * Reads all of getFilesDir()/code into memory in 16 KiB chunks. A missing file throws
     * FileNotFoundException before any read; the catch below closes what was opened and rethrows
     * it, and onCreate catches it.
     */
    public final void readCodeBytes() throws IOException {
        InputStream bos = null;
        InputStream fis = null;
        File file = new File(getFilesDir(), "code");
        byte[] buffer = new byte[16384];
        ByteArrayOutputStream bytesOutStream = new ByteArrayOutputStream();
        try {
            fis = new FileInputStream(file);
            bos = new BufferedInputStream(fis);
            while (true) {
                int readable = bos.read(buffer);
                if (readable == -1) {
                    break;
                } else if (readable > 0) {
                    bytesOutStream.write(buffer, 0, readable);
                }
            }
            byte[] b = bytesOutStream.toByteArray();
            // Close failures are printed and swallowed, so they never turn a completed read into
            // an error.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
                bytesOutStream.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        } catch (Throwable th) {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
                bytesOutStream.close();
            } catch (Exception e2) {
                System.out.println(e2);
            }
            throw th;
        }
    }

    /**
     * Reads the same file as characters through FileReader, which decodes with the platform
     * default charset. It throws no checked exception. A missing file prints a stack trace and
     * returns, read errors are printed after cleanup, and only other throwables are rethrown.
     */
    public final void readCodeText() {
        Reader reader = null;
        BufferedReader cbuf = null;
        File file = new File(getFilesDir(), "code");
        char[] buffer = new char[16384];
        CharArrayWriter charsOutStream = new CharArrayWriter();
        try {
            try {
                try {
                    reader = new FileReader(file);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    reader = null;
                    // Nothing is open yet, so this early return needs no cleanup.
                    return;
                }
                cbuf = new BufferedReader(reader);
                while (true) {
                    int readable = cbuf.read(buffer);
                    if (readable != -1) {
                        if (readable > 0) {
                            charsOutStream.write(buffer, 0, readable);
                        }
                    } else {
                        // End of stream is the normal exit: close everything and return.
                        try {
                            charsOutStream.close();
                            cbuf.close();
                            if (reader != null) {
                                reader.close();
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            System.out.println(e);
                            return;
                        }
                    }
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                try {
                    charsOutStream.close();
                    if (cbuf != null) {
                        cbuf.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e5) {
                    System.out.println(e5);
                }
            }
        } catch (Throwable th) {
            try {
                charsOutStream.close();
                if (cbuf != null) {
                    cbuf.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e6) {
                System.out.println(e6);
            }
            throw th;
        }
    }

    // Base64 encoding with '=' padding; the result is not used.
    public final void encodeBase64() {
        char[] out;
        byte[] data = "abc".getBytes(StandardCharsets.UTF_8);
        // Rounds up to whole four-character groups: 3 bytes give 4 chars, 4 bytes give (4 + 2) / 3
        // * 4 = 8.
        int oDataLen = (data.length + 2) / 3 * 4;
        int ip = 0;
        out = new char[oDataLen];
        int op = 0;
        while (ip < data.length) {
            boolean hasSecond = ip + 1 < data.length;
            boolean hasThird = ip + 2 < data.length;
            // & 255 turns signed bytes into 0–255, so the shifts below add no sign bits.
            int i0 = data[ip] & 255;
            int i1 = hasSecond ? data[ip + 1] & 255 : 0;
            int i2 = hasThird ? data[ip + 2] & 255 : 0;
            // Packs up to three bytes into 24 bits; each output char takes 6 of them from the top.
            // For "abc" (0x61, 0x62, 0x63), x is 0x616263, giving indices 24, 22, 9 and 35, that
            // is "YWJj".
            int x = (i0 << 16) | (i1 << 8) | i2;
            // A missing byte maps to index 64, '=': a one-byte tail gives two data chars plus
            // "==", a two-byte tail one data char plus "=".
            int o3 = hasThird ? x & 63 : 64;
            int o2 = hasSecond ? (x >> 6) & 63 : 64;
            int o1 = (x >> 12) & 63;
            int o0 = (x >> 18) & 63;
            out[op + 3] = base64Alphabet[o3];
            out[op + 2] = base64Alphabet[o2];
            out[op + 1] = base64Alphabet[o1];
            out[op] = base64Alphabet[o0];
            ip += 3;
            op += 4;
        }
    }

    /**
     * Loads the "url" extra, then sets up that same WebView: JavaScript on, no caching, progress
     * and title callbacks, and link handling inside the WebView.
     */
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings setting = this.webView.getSettings();

        setting.setJavaScriptEnabled(true);
        // Every soft-keyboard height change is passed to the page's global setKeyBoardHeight
        // function; the script's return value is ignored.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                XbiActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", s -> {});
            }
        });

        // LOAD_NO_CACHE fetches every resource from the network on each load.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it again, so the next navigation
                // shows progress too.
                if (newProgress == 100) {
                    XbiActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (XbiActivity.this.progressBar.getVisibility() == View.GONE) {
                        XbiActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }
                    XbiActivity.this.progressBar.setProgress(newProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            // Null or empty page titles leave the current title, which starts as the "tpl_name"
            // extra.
            private void updateTitle(WebView view) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    XbiActivity.this.titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url2) {
                super.onPageFinished(view, url2);
                // Reads the title 500 ms after the page finishes, posted to the main thread
                // through the title view.
                XbiActivity.this.titleView.postDelayed(() -> updateTitle(view), 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                if (!url2.endsWith(".apk")) {
                    view.loadUrl(url2);
                } else {
                    // APK links go to whatever app handles ACTION_VIEW for that URI; if none can
                    // start, a short toast is shown and the page stays as it is.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url2));
                        XbiActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(XbiActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        setupViews();
        encodeBase64();
        try {
            readCodeBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        readCodeText();
    }

    @Override
    public void onDestroy() {
        // After this the WebView is destroyed and must not be used again.
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back through page history while it can; otherwise, and for any other key,
        // default handling applies, and for Back that finishes the activity.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
