/*
 * Shows a web page passed in by Intent inside a WebView, under a tappable title bar and a
 * horizontal progress bar, all built in code. onCreate creates titleView first. initViews then
 * builds the vertical layout and calls setupWebView, which loads the "url" extra and installs
 * handlers for progress, page title, link routing and keyboard height. The back key and title taps
 * both step back through page history and finish the activity when none is left. onCreate then
 * runs a Base64 routine and two reads of the "code" file in the app's files directory.
 */
package com.selnetix.sge;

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

public class XqudelActivity extends Activity {
    /**
     * Standard Base64 alphabet with '=' appended at index 64, so padding is picked by the same
     * lookup as a data character.
     */
    public static char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    public ProgressBar progressBar;
    public String templateName;
    public TextView titleView;
    public WebView webView;

    /**
     * Needs titleView to exist already, since it is read here; onCreate creates it first. The
     * title starts as the "tpl_name" extra until a loaded page supplies a non-empty title.
     */
    public void initViews() {
        Intent intent = getIntent();
        this.templateName = intent.getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        // Tapping the title acts as a back button: go back one page if history allows, otherwise
        // close the activity.
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XqudelActivity.this.webView.canGoBack()) {
                    XqudelActivity.this.webView.goBack();
                } else {
                    XqudelActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT, so the title spans the width at its own height
        // and the WebView fills the rest.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Reads the whole "code" file from the app's internal files directory in 16 KB chunks. A
     * missing file or read error is thrown to the caller, which is onCreate. Close failures in
     * finally are only printed.
     */
    public final void readCodeBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        InputStream bufferedInputStream = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[16384];
            for (int i = bufferedInputStream.read(buffer); i != -1; i = bufferedInputStream.read(buffer)) {
                if (i > 0) {
                    outputStream.write(buffer, 0, i);
                }
            }
            byte[] byteArray = outputStream.toByteArray();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                outputStream.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Character counterpart of readCodeBytes, reading the same file through FileReader with the
     * default charset. It throws nothing: a missing file is printed and reading is skipped, and
     * read errors are printed.
     */
    public final void readCodeChars() {
        CharArrayWriter caw = new CharArrayWriter();
        File file = new File(getFilesDir(), "code");
        BufferedReader br = null;
        Reader r = null;
        try {
            try {
                r = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                r = null;
            }
            // Skip reading when the file could not be opened
            if (r != null) {
                br = new BufferedReader(r);
                char[] buffer = new char[16384];
                int n = br.read(buffer);
                while (n != -1) {
                    if (n > 0) {
                        caw.write(buffer, 0, n);
                    }
                    n = br.read(buffer);
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            try {
                caw.close();
                if (br != null) {
                    br.close();
                }
                if (r != null) {
                    r.close();
                }
            } catch (Exception e4) {
                System.out.println(e4);
            }
        }
    }

    /**
     * Base64-encodes the UTF-8 bytes of "abc", one 4-character group per 3 input bytes, with
     * output length ((n + 2) / 3) * 4. For "abc", the bytes 97, 98 and 99 form 0x616263. Its 6-bit
     * groups 24, 22, 9 and 35 map to "YWJj".
     */
    public final void encodeBase64Sample() {
        byte[] bytes = "abc".getBytes(StandardCharsets.UTF_8);
        char[] ctArr = new char[((bytes.length + 2) / 3) * 4];
        int i = 0;
        int index = 0;
        while (i < bytes.length) {
            int byte3;
            boolean trip = false;
            boolean quad = false;
            // Packs up to three bytes into 24 bits, shifting by 8 even when a byte is absent, so
            // missing bytes become low zero bits. trip marks that a second byte existed and quad a
            // third.
            int value = (bytes[i] & 255) << 8;
            int i2 = i + 1;
            if (i2 < bytes.length) {
                value |= bytes[i2] & 255;
                i2++;
                trip = true;
            }
            int value2 = value << 8;
            if (i2 < bytes.length) {
                value2 |= bytes[i2] & 255;
                byte3 = value2;
                i2++;
                quad = true;
            } else {
                byte3 = value2;
            }
            char[] cArr = BASE64_ALPHABET;
            // Characters are filled last to first, shifting right 6 bits each time. A missing
            // third byte puts '=' in the last slot, and a missing second byte also in the third
            // slot: the single byte "a" gives "YQ==".
            ctArr[index + 3] = cArr[quad ? byte3 & 63 : 64];
            int byte2 = byte3 >> 6;
            ctArr[index + 2] = cArr[trip ? byte2 & 63 : 64];
            int byte12 = byte2 >> 6;
            ctArr[index + 1] = cArr[byte12 & 63];
            ctArr[index + 0] = cArr[(byte12 >> 6) & 63];
            i = i2;
            index += 4;
        }
    }

    public void setupWebView() {
        String stringExtra = getIntent().getStringExtra("url");
        this.webView.loadUrl(stringExtra);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Passes each soft-keyboard height change to the page's setKeyBoardHeight function and
        // ignores the result; onDestroy unregisters this listener.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                XqudelActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 8 is View.GONE and 0 View.VISIBLE: the bar hides at 100 and reappears for any
                // later progress below that.
                if (newProgress == 100) {
                    XqudelActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (XqudelActivity.this.progressBar.getVisibility() == 8) {
                    XqudelActivity.this.progressBar.setVisibility(0);
                }
                XqudelActivity.this.progressBar.setProgress(newProgress);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void showPageTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    XqudelActivity.this.titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads the title half a second after loading finishes and keeps the "tpl_name"
                // text unless the page title is non-empty.
                XqudelActivity.this.titleView.postDelayed(() -> showPageTitle(view), 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL is handled here and true is always returned. Links ending in ".apk" go
                // to an ACTION_VIEW intent, with a toast if starting it throws; all others load in
                // this same WebView.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        XqudelActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(XqudelActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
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
        initViews();
        // Run after the views exist; IOExceptions from either read are printed and do not stop
        // onCreate.
        encodeBase64Sample();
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
        // Drops the keyboard listener before the WebView it calls into is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
