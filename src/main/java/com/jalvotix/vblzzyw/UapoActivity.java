/*
 * Shows a WebView page loaded from the Intent's "url" extra, titled first by "tpl_name" and later
 * by the page's own title. onCreate creates the title view, setupViews builds the layout and calls
 * configureWebView, which sets up JavaScript, no caching, keyboard-height forwarding, progress
 * display and link handling. After the views are ready, onCreate Base64-encodes a short sample and
 * reads the app-private file "code" twice, once as bytes and once as characters. Back navigation
 * goes through the WebView history first, and the keyboard listener is unregistered and the
 * WebView destroyed in onDestroy.
 */
package com.jalvotix.vblzzyw;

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

public class UapoActivity extends Activity {

    /**
     * Index 0 to 63 are the standard Base64 digits in order; index 64 holds the padding character,
     * so one table covers both digits and padding.
     */
    public static char[] BASE64_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
                    .toCharArray();
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;

    public UapoActivity() {
    }

    /**
     * Requires titleView to be set first, as onCreate does; it creates the WebView and progress
     * bar before configureWebView uses them.
     */
    public void setupViews() {
        Intent intent = getIntent();
        this.templateName = intent.getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onKeyDown: go back in page history if possible, otherwise finish
                // the activity.
                if (UapoActivity.this.webView.canGoBack()) {
                    UapoActivity.this.webView.goBack();
                } else {
                    UapoActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view detaches titleView from its earlier parent, which lets the
        // next line add it to this layout.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        this.configureWebView();
    }

    // Reads the file "code" fully as bytes; the contents are not used.
    public final void readCodeBytes() throws IOException {
        // The file lives in the app's private files directory; if it is missing, the
        // FileInputStream constructor throws and the IOException reaches onCreate, which prints
        // it.
        File file = new File(getFilesDir(), "code");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream is = null;
        BufferedInputStream bis = null;

        try {
            is = new FileInputStream(file);
            bis = new BufferedInputStream(is);
            // 16 KB chunks are copied until read returns -1; only the bytes actually read are
            // appended, so a short final read adds no stale data.
            byte[] chunks = new byte[16384];

            while (true) {
                int len = bis.read(chunks);
                if (len == -1) {
                    break;
                }

                if (len > 0) {
                    bos.write(chunks, 0, len);
                }
            }

            bos.toByteArray();
        } finally {
            // Close errors are printed rather than thrown so that they cannot hide an exception
            // already leaving the try block.
            try {
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }
                bos.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    // Reads the file "code" fully as characters; the contents are not used.
    public final void readCodeChars() {
        CharArrayWriter caw = new CharArrayWriter();
        FileReader fileReader = null;
        BufferedReader reader = null;
        File file = new File(getFilesDir(), "code");

        try {
            // A missing file is reported here and the method returns early; the finally block
            // still closes the writer.
            try {
                fileReader = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (fileReader == null) {
                return;
            }

            reader = new BufferedReader(fileReader);

            int len;
            char[] data;
            // Same 16 KB chunk copy as readCodeBytes, but decoding characters with FileReader's
            // default charset.
            for (data = new char[16384]; (len = reader.read(data)) != -1; ) {
                if (len > 0) {
                    caw.write(data, 0, len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                caw.close();
                if (reader != null) {
                    reader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e) {
                System.out.println(e);
            }

        }

    }

    // Base64-encodes a fixed sample string; the result is not used.
    public final void encodeBase64Sample() {
        String data = "abc";
        byte[] rawData = data.getBytes(StandardCharsets.UTF_8);
        // Four output characters per started 3-byte group: 3 bytes give 4, 4 bytes give 8, 0 bytes
        // give an empty array.
        char[] cipher = new char[4 * ((rawData.length + 2) / 3)];
        int i = 0;

        int left;
        // i walks the input three bytes at a time and left walks the output four characters at a
        // time.
        for (left = 0; i < rawData.length; i += 3) {
            boolean multiTimes = false;
            boolean hasThird = false;
            // Packs up to three bytes into a 24-bit value, first byte highest; a missing byte
            // leaves zero bits in its place.
            int bitGroup = (rawData[i] & 255) << 8;
            if (i + 1 < rawData.length) {
                bitGroup |= rawData[i + 1] & 255;
                multiTimes = true;
            }

            bitGroup <<= 8;
            if (i + 2 < rawData.length) {
                bitGroup |= rawData[i + 2] & 255;
                hasThird = true;
            }

            // Index 64 is the '=' padding character.
            cipher[left + 3] = BASE64_ALPHABET[hasThird ? bitGroup & 63 : 64];
            bitGroup >>= 6;
            // With only one byte left, both this and the last position become '=', e.g. "a" gives
            // "YQ==".
            cipher[left + 2] = BASE64_ALPHABET[multiTimes ? bitGroup & 63 : 64];
            bitGroup >>= 6;
            cipher[left + 1] = BASE64_ALPHABET[bitGroup & 63];
            bitGroup >>= 6;
            cipher[left + 0] = BASE64_ALPHABET[bitGroup & 63];
            left += 4;
        }

    }

    public void configureWebView() {
        Intent intent = this.getIntent();
        String url = intent.getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Each soft-keyboard height change runs setKeyBoardHeight with that height in the page,
        // e.g. setKeyBoardHeight(0); the result is ignored.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                UapoActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });

        // Every load bypasses the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 hides the bar; lower values make it visible again and update it,
                // e.g. 65 shows the bar at 65.
                if (newProgress == 100) {
                    UapoActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (UapoActivity.this.progressBar.getVisibility() == View.GONE) {
                        UapoActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }

                    UapoActivity.this.progressBar.setProgress(newProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits 500 ms after the page finishes before reading its title, and keeps the
                // current text if the title is empty.
                UapoActivity.this.titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(view.getTitle())) {
                            UapoActivity.this.titleView.setText(view.getTitle());
                        }

                    }
                }, 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs whose text ends in lowercase ".apk" leave the WebView; all others load
                // in place.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // Opens the link in an external app through a VIEW intent; when no app can
                        // handle it, the exception is caught and a short toast is shown instead.
                        UapoActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(UapoActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }

                // Always true, since both branches have already dealt with the navigation.
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        this.setContentView(this.titleView);
        this.setupViews();
        // Runs after setupViews, so the page load has already started before the file reads below.
        this.encodeBase64Sample();

        try {
            // readCodeBytes throws its I/O errors, including a missing file, while readCodeChars
            // catches its own, which is why only this call is wrapped.
            this.readCodeBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.readCodeChars();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in configureWebView so that keyboard events stop reaching the
        // destroyed WebView.
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView can go back; after that the default handling
        // ends the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
