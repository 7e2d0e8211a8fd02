/*
 * Hosts a single web page in a WebView beneath a tappable title bar and a horizontal progress bar.
 * onCreate builds the views through initViews, which configures the WebView in setupWebView and
 * starts loading the "url" extra. It then runs base64Encode, readFileBytes and readFileText in
 * that order. Page callbacks drive the progress bar and replace the title with the page title.
 * Link clicks stay in the WebView except links ending in .apk, which go to a VIEW intent, and the
 * back key and title taps step back through WebView history before closing.
 */
package com.mirevel.smlborx;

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
import java.nio.charset.StandardCharsets;

public class KhcxwActivity extends Activity {
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;
    /**
     * Lookup table of 65 characters indexed by 6-bit values 0 to 63; base64Encode reads index 64
     * as the padding entry for a missing second or third byte.
     */
    public static char[] BASE64_ALPHABET = new char[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47, 61};

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The TextView must exist before initViews, which adds it to the vertical layout, and
        // initViews must run before anything touches webView, since webView is created there and
        // onDestroy calls destroy on it.
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        base64Encode();
        try {
            // readFileBytes throws FileNotFoundException, an IOException, when filesDir/code is
            // absent, so it is caught here and onCreate still goes on to readFileText.
            readFileBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        readFileText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the soft-input listener that setupWebView attached to this window, before
        // the WebView it calls into is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    public void initViews() {
        // Both tpl_name here and url in setupWebView come from the launching Intent; a missing
        // tpl_name leaves the title empty until a page reports a non-empty title.
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);

        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View arg0) {
                // Tapping the title acts like the back key: one step back in page history, or
                // closing the activity when there is no earlier page.
                if (KhcxwActivity.this.webView.canGoBack()) {
                    KhcxwActivity.this.webView.goBack();
                } else {
                    KhcxwActivity.this.finish();
                }
            }
        });

        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view with the layout detaches titleView from the window's content
        // frame, which lets it be added to page below without already having a parent.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the title spans the width at its natural
        // height, and the WebView added last fills the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        setupWebView();
    }

    public final void readFileBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        InputStream inputStream = null;
        BufferedInputStream buffStream = null;

        try {
            inputStream = new FileInputStream(file);
            buffStream = new BufferedInputStream(inputStream);
            byte[] bytes = new byte[16384];
            int realLen = -1;
            // read returns -1 only at end of file; each chunk of up to 16384 bytes is appended in
            // order, so outSteam ends up holding the whole file.
            while ((realLen = buffStream.read(bytes)) != -1) {
                if (realLen <= 0) continue;
                outSteam.write(bytes, 0, realLen);
            }
            byte[] outbytes = outSteam.toByteArray();
        } finally {
            // Close failures are printed rather than thrown, so they cannot replace an exception
            // already propagating from the try block.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (buffStream != null) {
                    buffStream.close();
                }
                outSteam.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    public final void readFileText() {
        File file = new File(getFilesDir(), "code");
        CharArrayWriter writer = new CharArrayWriter();//内存字符流
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            try {
                fileReader = new FileReader(file);//打开文本文件
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            // A missing file is reported by the stack trace above and leaves fileReader null, so
            // the method returns with nothing read; the finally block still runs and closes the
            // writer.
            if (fileReader == null) {
                return;
            }
            reader = new BufferedReader(fileReader);//缓存
            char[] buffer = new char[16384];
            int realLen = -1;
            // Characters are decoded with FileReader's default charset and copied up to 16384 at a
            // time into the in-memory writer.
            while ((realLen = reader.read(buffer)) != -1) {
                if (realLen <= 0) continue;
                writer.write(buffer, 0, realLen);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                writer.close();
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

    public final void base64Encode() {
        String s = "abc";
        byte[] b = s.getBytes(StandardCharsets.UTF_8);

        // Output length rounds the byte count up to whole 3-byte groups of 4 characters each: 3
        // bytes give 4 characters, 4 bytes would give 8.
        char[] outbuffer = new char[((b.length + 2) / 3) * 4];
        for (int i = 0, index = 0; i < b.length; i += 3, index += 4) {
            boolean quad = false;
            boolean trip = false;
            // Each group packs up to three bytes into the low 24 bits of val, masking with 0xFF so
            // negative bytes don't carry sign bits; trip and quad record whether the second and
            // third bytes were present.
            int val = (((int) b[i]) & 0xFF);
            val <<= 8;
            if ((i + 1) < b.length) {
                val |= (((int) b[i + 1]) & 0xFF);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < b.length) {
                val |= (((int) b[i + 2]) & 0xFF);
                quad = true;
            }

            // Characters are filled from last to first, taking 6 bits per step, and an absent byte
            // selects index 64 instead. For "abc" (97, 98, 99) val is 0x616263, giving indices 24,
            // 22, 9 and 35 for positions 0 to 3.
            outbuffer[index + 3] = BASE64_ALPHABET[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            outbuffer[index + 2] = BASE64_ALPHABET[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            outbuffer[index + 1] = BASE64_ALPHABET[val & 0x3F];
            val >>= 6;
            outbuffer[index + 0] = BASE64_ALPHABET[val & 0x3f];
        }
    }




    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override // com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener
            public void onSoftInputChanged(int softInputHeight) {
                // Each keyboard height change is passed to the page by calling its global
                // setKeyBoardHeight function; the result callback ignores the return value, and
                // the page must define that function for the call to have effect.
                KhcxwActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + softInputHeight + ")", value -> {
                });
            }
        });
        // LOAD_NO_CACHE makes each load fetch from the network instead of using the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 8 and 0 are View.GONE and View.VISIBLE: the bar hides at 100 and reappears when
                // a new load reports lower progress.
                if (newProgress == 100) {
                    KhcxwActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (KhcxwActivity.this.progressBar.getVisibility() == 8) {
                    KhcxwActivity.this.progressBar.setVisibility(0);
                }
                KhcxwActivity.this.progressBar.setProgress(newProgress);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    KhcxwActivity.this.titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url2) {
                super.onPageFinished(view, url2);
                // The title is read 500 ms after the page finishes, and only a non-empty title
                // replaces the text, so a page without one keeps the previous title.
                KhcxwActivity.this.titleView.postDelayed(() -> {
                    updateTitle(view);
                }, 500L);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                // The check is case-sensitive and applies to the whole URL, so a link like
                // file.apk?v=1 or FILE.APK is loaded in the WebView. Returning true in both
                // branches means the WebView never handles the click itself.
                if (!url2.endsWith(".apk")) {
                    view.loadUrl(url2);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url2));
                        KhcxwActivity.this.startActivity(intent);
                    } catch (Exception e2) {
                        // Reached when starting the VIEW intent fails, for example when no
                        // installed app handles the link; the toast says the download link cannot
                        // be opened.
                        Toast.makeText(KhcxwActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the activity only once the WebView has no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
