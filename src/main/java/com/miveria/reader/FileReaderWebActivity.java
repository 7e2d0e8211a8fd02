/*
 * Shows the web page named by the "url" extra in a WebView, under a tappable title and a progress
 * bar, then runs three local routines. onCreate builds the layout through initViews and
 * setupWebView. It then Base64-encodes a fixed string in doBase64 and reads the file "code" from
 * the app's internal files directory twice: once as bytes, catching and printing the IOException,
 * and once as characters. The keyboard listener that setupWebView registers is removed in
 * onDestroy, which then destroys the WebView.
 */
package com.miveria.reader;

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

public class FileReaderWebActivity extends Activity {

    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;

    /**
     * Needs titleView set beforehand; tapping the title goes back in the WebView history or
     * finishes the activity.
     */
    public void initViews() {

        templateName = getIntent().getStringExtra("tpl_name");

        webView = new WebView(this);

        titleView.setText(templateName);
        titleView.setOnClickListener(view -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content first detaches titleView from the frame onCreate placed it in,
        // which must happen before it can be added to the column.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        setupWebView();
    }


    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String ss) {

                    }
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView w, int p) {
                super.onProgressChanged(w, p);
                if (p == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Any value below 100 reshows a hidden bar, so each new page load displays
                    // progress again.
                    if (progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(p);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) titleView.setText(webView.getTitle());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is handled here: ".apk" URLs go to an external ACTION_VIEW intent,
                // with a toast if that fails, and all others reload in this WebView.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }catch (Exception ignore){
                        Toast.makeText(FileReaderWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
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

        initViews();
        doBase64();
        // A missing "code" file surfaces here as FileNotFoundException, a subclass of IOException,
        // and is only printed so that onCreate continues.
        try {
            readFromFileToBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        readFromFileToChars();
    }


    /**
     * Indices 0 to 63 hold the standard Base64 alphabet in order; the static initializer fills the
     * array once when the class loads.
     */
    public static char[] BASE64_CHARS;
    static {
        BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    }
    /**
     * Encodes the UTF-8 bytes of "abc" into values, four output characters for every three input
     * bytes. Trace: 0x61 0x62 0x63 packs into 0x616263, which splits into the six-bit groups 24,
     * 22, 9, 35, giving "YWJj".
     */
    public final void doBase64(){
        byte[] sources = "abc".getBytes(StandardCharsets.UTF_8);
        int length = sources.length;
        // Rounds the block count up: 3 bytes give 1 block, 4 bytes give 2, and 0 bytes give 0, so
        // the loop never runs.
        int blocks = (length+2)/3;
        char[] values = new char[4*blocks];
        int index = 0;
        int updateIndex = 0;
        while (index < length){
            // packs up to three bytes into 24 bits
            int value = (sources[index] & 0xFF) << 8;
            boolean hasSecond = false;
            if (index + 1 < length) {
                // Masking with 0xFF keeps bytes above 0x7F from sign-extending into the high bits
                // of value.
                value |= sources[index + 1] & 0xFF;
                hasSecond = true;
            }
            value <<= 8;
            boolean hasThird = false;
            if (index + 2 < length) {
                value |= sources[index + 2] & 0xFF;
                hasThird = true;
            }
            // index 64 is the '=' padding for missing bytes
            values[updateIndex + 3] = BASE64_CHARS[hasThird ? value & 0x3F : 64];
            value >>= 6;
            values[updateIndex + 2] = BASE64_CHARS[hasSecond ? value & 0x3F : 64];
            value >>= 6;
            values[updateIndex + 1] = BASE64_CHARS[value & 0x3F];
            value >>= 6;
            values[updateIndex] = BASE64_CHARS[value & 0x3F];
            // Each pass consumes three input bytes and fills four output slots, even when the last
            // block is short.
            index += 3;
            updateIndex += 4;
        }
    }


    /**
     * Copies the whole "code" file into memory in 16 KB chunks. It throws if the file can't be
     * opened, and it ends when read returns -1.
     */
    public final void readFromFileToBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        InputStream p = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            p = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(p);
            byte[] bytes = new byte[16*1024];
            int read;
            while (true) {
                read = bufferedInputStream.read(bytes);
                if (read == -1) {
                    break;
                } else if (read > 0) {
                    outputStream.write(bytes, 0, read);
                }
            }
            outputStream.toByteArray();
        } finally {
            // Exceptions from closing are printed and not rethrown; each stream is checked for
            // null because opening may have failed before it was assigned.
            try {
                if (p != null) {
                    p.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                outputStream.close();
            } catch (Exception ignore) {
                System.out.println(ignore);
            }
        }
    }


    /**
     * Same read as readFromFileToBytes but through a FileReader, which decodes with the platform
     * default charset (UTF-8 on Android). Every failure here is caught and printed, so this method
     * never throws.
     */
    public final void readFromFileToChars(){
        File file = new File(getFilesDir(), "code");

        CharArrayWriter charArrayWriter = new CharArrayWriter();
        Reader reader = null;
        BufferedReader bufferedReader = null;
        try {
            try {
                reader = new FileReader(file);
            }catch (FileNotFoundException fe){
                fe.printStackTrace();
                // Returning from inside the try still runs the finally block, where both readers
                // are still null and only the writer is closed.
                return;
            }
            bufferedReader = new BufferedReader(reader);
            char[] str = new char[16*1024];
            int read;
            while (true) {
                read = bufferedReader.read(str);
                if (read == -1) {
                    break;
                } else if (read > 0) {
                    charArrayWriter.write(str, 0, read);
                }
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            try {
                charArrayWriter.close();
                // The null checks cover the early return above, where no reader was ever created.
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignore) {
                System.out.println(ignore);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back through WebView pages first and falls back to default handling only when
        // there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
