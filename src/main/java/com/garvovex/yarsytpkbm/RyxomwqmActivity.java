/*
 * Hosts a single WebView page whose address and initial title come from the launching Intent
 * extras "url" and "tpl_name". onCreate builds a vertical layout with a clickable title, a
 * horizontal progress bar and the WebView, then wires the page-loading, progress, title and
 * soft-keyboard callbacks. The title click and the back key share one rule: step back in WebView
 * history while possible, otherwise fall through to leaving the screen. During creation it also
 * encodes a fixed sample to Base64 and reads an internal file named "code" twice, once as bytes
 * and once as characters; any I/O failure there is printed and creation continues.
 */
package com.garvovex.yarsytpkbm;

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

public class RyxomwqmActivity extends Activity {
    /**
     * Standard Base64 alphabet with '=' appended at index 64, so encodeBase64Sample can emit
     * padding through the same lookup as the 64 data symbols.
     */
    public static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    public String tplName;
    public TextView titleView;
    public ProgressBar progressBar;
    public WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // titleView must exist before setupViews, which sets its text and moves it into the page
        // layout.
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        setupViews();
        encodeBase64Sample();
        try {
            readCodeBytes();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        readCodeChars();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    public void setupViews() {
        this.tplName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.tplName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RyxomwqmActivity.this.webView.canGoBack()) {
                    RyxomwqmActivity.this.webView.goBack();
                } else {
                    RyxomwqmActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view detaches titleView from its earlier parent, which is what
        // allows it to be added to page below without an already-has-a-parent error.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the WebView below uses -1 for
        // both so it fills the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Reads the whole of files/code into memory in 16 KB chunks; a missing file surfaces as
     * FileNotFoundException, which onCreate catches as IOException.
     */
    public final void readCodeBytes() throws IOException {

        File file = new File(getFilesDir(), "code");

        InputStream input = null;
        InputStream fileInput = null;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        try {
            fileInput = new FileInputStream(file);
            input = new BufferedInputStream(fileInput);
            byte[] buffer = new byte[16384];
            while (true) {
                int bufferSize = input.read(buffer);
                if (bufferSize == -1) {
                    break;
                } else if (bufferSize > 0) {
                    byteStream.write(buffer, 0, bufferSize);
                }
            }

            byteStream.toByteArray();

        } finally {
            // Close failures are printed rather than rethrown, so they never mask an exception
            // already leaving the try block.
            try {
                if (fileInput != null) {
                    fileInput.close();
                }
                if (input != null) {
                    input.close();
                }
                byteStream.close();
            } catch (Exception e2) {
                System.out.println(e2);
            }
        }
    }

    /**
     * Character-based read of the same files/code file using the platform default charset; unlike
     * readCodeBytes it handles all its own errors, returning early when the file is absent.
     */
    public final void readCodeChars() {
        File file = new File(getFilesDir(), "code");
        Reader reader = null;
        Reader innerReader = null;
        CharArrayWriter charArrayWriter = new CharArrayWriter();
        try {
            try {
                reader = new FileReader(file);
            } catch (FileNotFoundException el) {
                el.printStackTrace();
                return;
            }
            innerReader = new BufferedReader(reader);
            char[] buffer = new char[16384];
            while (true) {
                int size = innerReader.read(buffer);
                if (size == -1) {
                    break;
                } else if (size > 0) {
                    charArrayWriter.write(buffer, 0, size);
                }
            }
        } catch (IOException es) {
            es.printStackTrace();
        } catch (Throwable th) {
            try {
                charArrayWriter.close();
                if (innerReader != null) {
                    innerReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e2) {
                System.out.println(e2);
            }
            throw th;
        }
        try {
            charArrayWriter.close();
            if (innerReader != null) {
                innerReader.close();
            }
            if (reader != null) {
                reader.close();
            }
        } catch (Exception e2) {
            System.out.println(e2);
        }
    }

    /**
     * Encodes the UTF-8 bytes of "abc" three bytes at a time into four symbols, filling each group
     * from the last symbol backward; for "abc" the 24-bit value 0x616263 splits into indices 24,
     * 22, 9, 35, giving "YWJj".
     */
    public final void encodeBase64Sample() {
        byte[] s = "abc".getBytes(StandardCharsets.UTF_8);
        // Output length rounds the input up to whole 3-byte groups, e.g. 3 bytes give 4 chars and
        // 4 bytes would give 8.
        char[] fp = new char[(((s.length + 2) / 3) * 4)];
        int p = 0;
        int dst = 0;
        while (p < s.length) {
            // Missing second or third bytes count as zero, so a short final group still yields a
            // full 24-bit value.
            int p2 = (((s[p] & 255) << 8) | (p + 1 < s.length ? s[p + 1] & 255 : 0)) << 8;
            boolean has3Bytes = p + 2 < s.length;
            if (has3Bytes) {
                p2 |= s[p + 2] & 255;
            }
            // Index 64 selects '=', so a group with one byte ends "==" and a group with two bytes
            // ends "=".
            fp[dst + 3] = base64Alphabet[has3Bytes ? p2 & 63 : 64];
            int p3 = p2 >> 6;
            fp[dst + 2] = base64Alphabet[p + 1 < s.length ? p3 & 63 : 64];
            int p4 = p3 >> 6;
            fp[dst + 1] = base64Alphabet[p4 & 63];
            fp[dst + 0] = base64Alphabet[(p4 >> 6) & 63];
            p += 3;
            dst += 4;
        }
    }

    /**
     * Loads the Intent's "url", enables JavaScript, disables caching and installs the keyboard,
     * progress and navigation callbacks.
     */
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int keyboardHeight) {
                // Pushes each keyboard height change into the page by calling its
                // setKeyBoardHeight function, e.g. a height of 600 runs
                // "javascript:setKeyBoardHeight(600)"; the returned value is ignored.
                RyxomwqmActivity.this.webView.evaluateJavascript("javascript:" + "setKeyBoardHeight" + "(" + keyboardHeight + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Values 8 and 0 are View.GONE and View.VISIBLE: the bar hides at 100 percent and
                // reappears when a later load reports lower progress.
                if (newProgress == 100) {
                    RyxomwqmActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (RyxomwqmActivity.this.progressBar.getVisibility() == 8) {
                    RyxomwqmActivity.this.progressBar.setVisibility(0);
                }
                RyxomwqmActivity.this.progressBar.setProgress(newProgress);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    RyxomwqmActivity.this.titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after the page finishes, and an empty title leaves the
                // previous text in place.
                RyxomwqmActivity.this.titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTitle(view);
                    }
                }, 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link that doesn't end in ".apk" is loaded in this same WebView; returning
                // true in all branches means the WebView never handles navigation by itself.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                    return true;
                }
                // ".apk" links go to whatever app handles ACTION_VIEW for that URI; if none can
                // start, a short toast is shown instead.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    RyxomwqmActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Toast.makeText(RyxomwqmActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first; only when no history remains, or for other
        // keys, does default handling run.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
