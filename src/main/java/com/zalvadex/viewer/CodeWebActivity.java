/*
 * Hosts a web page under a tappable title and a horizontal progress bar, and on creation also
 * Base64-encodes a fixed sample and reads the internal file named "code" twice, once as bytes and
 * once as characters. onCreate creates titleView, initViews builds the layout and calls
 * setupWebView, and then encodeBase64, readCodeBytes and readCodeChars run in that order.
 * readCodeBytes throws its I/O errors to onCreate, which prints them, whereas readCodeChars
 * catches its own. A soft-keyboard listener forwards keyboard heights to the page's script and is
 * removed in onDestroy before the WebView is destroyed.
 */
package com.zalvadex.viewer;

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

public class CodeWebActivity extends Activity {
    public WebView webView;
    /**
     * Created in onCreate before initViews, which sets its text and click listener immediately.
     */
    public TextView titleView;
    public ProgressBar progressBar;
    public String templateName;

    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the title goes back in page history and finishes the activity only when
                // none is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else finish();
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Setting page as the content detaches titleView from the window, which is required before
        // page.addView can take it as a child.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the title takes its own height and the
        // WebView fills the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void readCodeBytes() throws IOException {
        // "code" is resolved inside getFilesDir, the app's private internal storage.
        File sourceFile = new File(getFilesDir(), "code");
        ByteArrayOutputStream outputStream;
        InputStream inputStream = null;
        FileInputStream fileInputStream = null;
        byte[] buffer = null;
        outputStream = new ByteArrayOutputStream();
        try {
            // If the file is missing, this constructor throws before any stream is assigned, so
            // finally closes only outputStream and the FileNotFoundException reaches onCreate.
            fileInputStream = new FileInputStream(sourceFile);
            inputStream = new BufferedInputStream(fileInputStream);
            // Each read takes at most 16 384 bytes, so a 40 000-byte file needs at least three
            // reads before -1 signals the end.
            byte[] data = new byte[1024 * 16];
            while (true) {
                int len = inputStream.read(data);
                if (len == -1) {
                    break;
                } else if (len > 0) {
                    outputStream.write(data, 0, len);
                }
            }
            buffer = outputStream.toByteArray();
        } finally {
            // Close failures are printed rather than thrown, so they cannot replace an exception
            // already leaving the try block.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                outputStream.close();
            } catch (Exception e2) {
                System.out.println(e2);
            }
        }

    }

    public final void readCodeChars() {
        File sourceFile = new File(getFilesDir(), "code");
        Reader reader = null;
        BufferedReader bufferedReader = null;
        CharArrayWriter writer = new CharArrayWriter();
        try {
            try {
                // FileReader decodes with the platform default charset, which is UTF-8 on Android.
                reader = new FileReader(sourceFile);
                bufferedReader = new BufferedReader(reader);
                int len = 0;
                char[] chars = new char[1024 * 16];
                while ((len = bufferedReader.read(chars)) != -1) {
                    if (len > 0) {
                        writer.write(chars, 0, len);
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } finally {
            // The readers are closed only if they were opened; any exception while closing is
            // printed.
            try {
                writer.close();
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e3) {
                System.out.println(e3);
            }
        }
    }

    // Base64-encodes a sample string; index 64 of the alphabet is the '=' padding.
    public final void encodeBase64() {
        byte[] in = "abc".getBytes(StandardCharsets.UTF_8);
        // Every 3 input bytes, or a partial group of 1 or 2, yields 4 output chars: 3 bytes give
        // ((3+2)/3)*4 = 4, and 4 bytes give 8.
        char[] out = new char[((in.length + 2) / 3) * 4];
        for (int i = 0, index = 0; i < in.length; i += 3, index += 4) {
            boolean quad = false;
            boolean trip = false;
            // The first byte is shifted twice by 8, into bits 16 to 23, so the three bytes form
            // one 24-bit group that is then cut into four 6-bit indices from the low end.
            int var = (0xFF & in[i]) << 8;
            if (i + 1 < in.length) {
                var |= (0xFF & in[i + 1]);
                trip = true;
            }
            var <<= 8;
            if (i + 2 < in.length) {
                var |= (0xFF & in[i + 2]);
                quad = true;
            }
            // For "abc" the group is 0x616263; the 6-bit values taken from the low end are 35, 9,
            // 22 and 24, which gives "YWJj". A lone tail byte "a" leaves trip and quad false and
            // yields "YQ==".
            out[index + 3] = ALPHABET[quad ? (var & 0x3F) : 64];
            var >>= 6;
            out[index + 2] = ALPHABET[trip ? (var & 0x3F) : 64];
            var >>= 6;
            out[index + 1] = ALPHABET[(var & 0x3F)];
            var >>= 6;
            out[index + 0] = ALPHABET[var & 0x3F];
        }
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings settings = webView
                .getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Each keyboard height is sent as a setKeyBoardHeight(height) call into the page,
                // and its result is ignored.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view,
                                          int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 hides the bar; a value such as 40 makes it visible again if needed
                // and sets it to 40 out of the default maximum of 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            private void updateTitle(android.webkit.WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(final android.webkit.WebView view,
                                       String url) {
                super.onPageFinished(view, url);
                // The title is refreshed 500 ms after loading ends, on the UI thread, and is kept
                // when the page title is empty.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {

                // Only URLs whose text ends in ".apk" go to an external viewer; a query suffix
                // such as "app.apk?v=2" keeps the link inside the WebView.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(CodeWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }
                // true tells the WebView not to load the URL itself, since non-apk links were
                // loaded explicitly above.
                return true;
            }
        });
    }

    /**
     * Indices 0 to 63 map each 6-bit value to its standard Base64 character; as a static field it
     * is set when the class loads, before any call to encodeBase64.
     */
    public static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
            .toCharArray();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();
        // These run after the layout exists; an IOException from readCodeBytes is printed, so
        // readCodeChars still runs.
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
        // The keyboard listener calls webView, so it is removed before the WebView is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when page history exists; otherwise the default handling leaves
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
