/*
 * Shows one web page beneath a tappable title and a horizontal progress bar, with the address and
 * first title read from the launching Intent's "url" and "tpl_name" extras. onCreate creates
 * titleView, then initViews builds the layout and calls setupWebView, which wires JavaScript, the
 * soft-keyboard listener, progress updates, title updates and link routing. After that, onCreate
 * Base64-encodes a fixed string and reads a private file named "code" twice, once as bytes and
 * once as text. onDestroy removes the keyboard listener and releases the WebView, and Back steps
 * through WebView history before leaving.
 */
package com.selnemex.ecrnwn;

import android.annotation.SuppressLint;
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

public class GfmActivity extends Activity {

    public ProgressBar progressBar;
    public TextView titleView;
    public WebView webView;
    public String tplName;
    /**
     * Sixty-four Base64 digits followed by '=', so the encoder can fetch padding from the same
     * table.
     */
    public static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    /**
     * titleView must already exist; it is moved from the content frame into the vertical page.
     */
    public void initViews() {
        tplName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(tplName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Set before titleView is added, which detaches it from its old parent; otherwise addView
        // would throw IllegalStateException.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Reads the whole file into memory in 16 KB chunks. A missing file throws
     * FileNotFoundException to the caller, and onCreate catches it as an IOException.
     */
    public final void readCodeBytes() throws IOException {
        final File code = new File(getFilesDir(), "code");
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();

        InputStream fis = null;
        BufferedInputStream is = null;
        try {
            fis = new FileInputStream(code);
            is = new BufferedInputStream(fis);

            final byte[] buffer = new byte[16384];

            for (; ; ) {
                int bread = is.read(buffer);
                if (bread == -1) break;
                // Only -1 ends the loop; a read of zero bytes just goes round again without
                // writing.
                if (bread > 0) baos.write(buffer, 0, bread);
            }
            byte[] array = baos.toByteArray();
        } catch (Throwable t) {
            // Rethrows unchanged; Java's precise rethrow lets this compile with only IOException
            // declared, since that is the only checked type the try can throw.
            throw t;
        } finally {

            // Close failures are printed instead of thrown, so they never replace an exception
            // already leaving the try.
            try {
                if (fis != null) fis.close();
                if (is != null) is.close();
                baos.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Performs the same read as text through FileReader, which decodes with the platform default
     * charset. A missing file prints its stack trace and returns at once.
     */
    public final void readCodeAsText() {
        final File code = new File(getFilesDir(), "code");
        final CharArrayWriter caw = new CharArrayWriter();

        Reader in = null;
        BufferedReader is = null;
        try {
            in = null;
            try {
                in = new FileReader(code);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The finally block still runs on this return; is and in are still null, so only
                // caw is closed.
                return;
            }
            is = new BufferedReader(in);

            final char[] buffer = new char[16384];

            for (; ; ) {
                int readLen = is.read(buffer);
                if (readLen == -1) {
                    break;
                }
                if (readLen > 0) {
                    caw.write(buffer, 0, readLen);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                caw.close();
                if (is != null) is.close();
                if (in != null) in.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Encodes three bytes into four 6-bit digits per pass. For "abc", the bytes 0x61 0x62 0x63
     * form 0x616263, whose 6-bit groups 24, 22, 9 and 35 give "YWJj".
     */
    public final void encodeBase64() {
        final String original = "abc";
        final byte[] bytes = original.getBytes(StandardCharsets.UTF_8);
        final char[] base64Alphabet = GfmActivity.base64Alphabet;

        // Output length is ceil(n / 3) * 4: 3 bytes give 4 chars, 4 bytes give 8.
        final char[] out = new char[((bytes.length + 2) / 3) * 4];
        for (int i = 0, index = 0; i < bytes.length; i += 3, index += 4) {

            // trip and quad record whether the second and third bytes exist; a missing byte leaves
            // its bits zero and turns the matching output char into padding.
            boolean quad = false;
            boolean trip = false;

            // Masking with 0xFF undoes sign extension, so a byte like 0xE4 adds 228 rather than
            // -28.
            int val = (0xFF & (int) bytes[i]);
            val <<= 8;
            if ((i + 1) < bytes.length) {
                val |= (0xFF & (int) bytes[i + 1]);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < bytes.length) {
                val |= (0xFF & (int) bytes[i + 2]);
                quad = true;
            }
            // Index 64 is the '=' padding character
            out[index + 3] = base64Alphabet[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 2] = base64Alphabet[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            // The first two digits always come from real bits, since every group has at least one
            // input byte; the single byte 0x61 encodes as "YQ==".
            out[index + 1] = base64Alphabet[val & 0x3F];
            val >>= 6;
            out[index] = base64Alphabet[val & 0x3F];
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void setupWebView() {
        String urlString = getIntent().getStringExtra("url");
        this.webView.loadUrl(urlString);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Registered with this activity and removed through the window in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {


            @Override
            public void onSoftInputChanged(int height) {
                // Passes the new keyboard height to the page's setKeyBoardHeight function; the
                // result callback does nothing.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", (n) -> {
                });
            }
        });
        // Every load bypasses the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A value of 100 hides the bar; any later lower value shows it again before
                // updating it.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // After a 500 ms pause, swaps tplName for the page's own title when that title is
                // not empty.
                titleView.postDelayed(() -> updateTitle(view), 500L);
            }

            // Always returns true, loading non-".apk" URLs into this view by hand; the suffix
            // match is exact and case-sensitive.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri apkUri = Uri.parse(url);
                        intent.setData(apkUri);
                        // startActivity throws when no app handles the URI, and the catch turns
                        // that into a short toast.
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(GfmActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        this.initViews();

        encodeBase64();
        // A failure in the byte read is printed here, and the text read below still runs.
        try {
            readCodeBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        readCodeAsText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        // Releases the WebView; it must not be used afterwards.
        this.webView.destroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the WebView has history; otherwise the default handling
        // applies.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
