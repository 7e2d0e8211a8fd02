/*
 * Shows one web page in a WebView, taking its address from the Intent's "url" extra and its first
 * title from "tpl_name". onCreate sets a bare TextView as content, and initViews lays out that
 * title, a horizontal progress bar and the WebView before setupWebView loads the page, forwards
 * keyboard heights to it and updates progress and title. After building the views, onCreate runs a
 * Base64 encoding of a fixed string and reads the internal file "code" twice, once as bytes and
 * once as characters, with all results kept in locals. Back navigation walks WebView history
 * before finishing.
 */
package com.tordenia.oalhfq;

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
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class KychqyaActivity extends Activity {
    public TextView titleView;
    public String templateName;
    public WebView webView;

    public ProgressBar progressBar;
    /**
     * Sixty-four digit characters followed by '=' at index 64, which encodeBase64 uses as the
     * padding character.
     */
    public static char[] BASE64_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");

        webView = new WebView(this);

        titleView.setText(templateName);

        // Tapping the title acts like Back: it goes to the previous page if there is one,
        // otherwise it closes the activity.
        titleView.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content detaches titleView from the window, which is needed before it can
        // be added to page.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        setupWebView();
    }

    public final void 读取assets文件字节() throws IOException {
        BufferedInputStream bufferedInputStream = null;
        FileInputStream inputStream = null;
        // Reads from the app's internal files directory, not from assets; a missing file throws
        // FileNotFoundException, which onCreate catches and prints.
        File file = new File(getFilesDir(), "code");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 16];

        try {
            inputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(inputStream);
            int hasReadLength;

            // Copies in 16 KB chunks until read returns -1; the check for a positive count skips
            // writing empty chunks.
            while ((hasReadLength = bufferedInputStream.read(buffer)) != -1) {
                if (hasReadLength > 0) {
                    output.write(buffer, 0, hasReadLength);
                }
            }

            byte[] response = output.toByteArray();
        } finally {
            try {
                // Errors while closing are printed and not rethrown, so they never reach onCreate.
                if (inputStream != null)
                    inputStream.close();
                if (bufferedInputStream != null)
                    bufferedInputStream.close();
                output.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    //读取文件字符
    public final void 读取assets文件字符() {
        File file = new File(getFilesDir(), "code");
        CharArrayWriter cw = null;
        Reader reader = null;
        BufferedReader bufferedReader = null;
        try {
            cw = new CharArrayWriter();
            try {
                reader = new FileReader(file);
            } catch (FileNotFoundException ex) {
                // A missing file is printed here and leaves reader null, which skips reading and
                // leaves cw empty.
                ex.printStackTrace();
            }
            // 文件不存在时不读取
            if (reader != null) {
                try {
                    bufferedReader = new BufferedReader(reader);
                    // Same 16 KB chunked copy as the byte reader, but decoded to characters by
                    // FileReader's default charset.
                    char[] buffer = new char[1024 * 16];
                    int hasRead = 0;

                    while ((hasRead = bufferedReader.read(buffer)) != -1) {
                        if (hasRead > 0) {
                            cw.write(buffer, 0, hasRead);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } finally {
            try {
                // cw is always assigned before this point, so it is closed unconditionally, while
                // the readers are closed only if they were opened.
                cw.close();
                if (bufferedReader != null)
                    bufferedReader.close();
                if (reader != null)
                    reader.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }


    public final void encodeBase64() {
        byte[] input = "abc".getBytes(StandardCharsets.UTF_8);
        // Four output characters for every started group of three bytes: 0 bytes gives 0, 3 gives
        // 4 and 4 gives 8.
        char[] buf = new char[(input.length + 2) / 3 * 4];
        int offset = 0;
        for (int i = 0; i < input.length; ) {
            int byte0 = input[i++] & 0xff;
            // When the input runs out, the missing bytes are taken as 0, and the flags record them
            // so padding can be written.
            boolean hasByte1 = i < input.length;
            int byte1 = hasByte1 ? input[i++] & 0xff : 0;
            boolean hasByte2 = i < input.length;
            int byte2 = hasByte2 ? input[i++] & 0xff : 0;

            // Packs up to three bytes into 24 bits, which are then split into four 6-bit indices
            // from last to first.
            int outputTriad = (byte0 << 0x10) | (byte1 << 0x8) | byte2;
            // For "abc" the packed value is 0x616263 and its indices 24, 22, 9 and 35 give "YWJj";
            // a lone "a" gives "YQ==".
            buf[offset + 3] = BASE64_ALPHABET[hasByte2 ? (outputTriad & 0x3f) : 64];
            outputTriad >>= 6;
            buf[offset + 2] = BASE64_ALPHABET[hasByte1 ? (outputTriad & 0x3f) : 64];
            outputTriad >>= 6;
            buf[offset + 1] = BASE64_ALPHABET[outputTriad & 0x3f];
            outputTriad >>= 6;
            buf[offset] = BASE64_ALPHABET[outputTriad & 0x3f];
            offset += 4;
        }
    }



    public void setupWebView() {
        String tplUrl = getIntent().getStringExtra("url");
        webView.loadUrl(tplUrl);

        WebSettings settings = webView.getSettings();
        // The keyboard callback below calls a function in the page, which needs JavaScript
        // enabled.
        settings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override public void onSoftInputChanged(int height) {
                // Runs on every keyboard height change, and the returned value is ignored by the
                // empty callback.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")",
                        new ValueCallback<String>() {

                            @Override
                            public void onReceiveValue(String s) {
                                //不需要处理任何数据
                            }
                        });
            }
        });

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);                   //cache 模式

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Shows the bar again whenever a load restarts after an earlier one had hidden
                    // it at 100.
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        /**
         * 加载H5
         */
        webView.setWebViewClient(new WebViewClient() {
            //更新页面标题
            private void updateTitle(WebView v) {
                if (!TextUtils.isEmpty(v.getTitle())) {
                    titleView.setText(v.getTitle());
                }
            }

            @Override
            public void onPageFinished(final WebView v, String url) {
                super.onPageFinished(v, url);
                // Waits 500 ms before reading the title; an empty title keeps the "tpl_name" text.
                titleView.postDelayed(() -> updateTitle(v), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Exact, case-sensitive suffix test: other links load in this same WebView, and
                // ".apk" links go to ACTION_VIEW.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    Intent intent = null;
                    try {
                        intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        // Reached when no activity can handle the address, or when startActivity
                        // fails in some other way.
                        Toast.makeText(KychqyaActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                // Always true, so every link is either loaded here or handed to another app, and
                // is never left to the WebView default.
                return true;
            }
        });
    }

    //入口
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(titleView = new TextView(this));
        initViews();
        encodeBase64();
        try {
            // Only a failure to open the file reaches this catch, since errors while closing are
            // handled inside the method.
            读取assets文件字节();
        } catch (IOException e) {
            e.printStackTrace();
        }
        读取assets文件字符();


    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Stops keyboard callbacks first so that none of them calls evaluateJavascript on the
        // destroyed WebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the WebView has history; otherwise the default handling finishes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
