package com.talrabex.wtuepmdd;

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
import java.nio.charset.StandardCharsets;

public class QpqbpplActivity extends Activity {

    public WebView webView;
    public String templateName;
    public TextView titleView;
    public ProgressBar progressBar;
    public static char[] base64Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    public void initViews() {
        Intent intent = getIntent();
        this.templateName = intent.getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void readCodeBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            byte[] buffer = new byte[16384];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                } else if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            }
            byteArrayOutputStream.toByteArray();
            try {
                fileInputStream.close();
                bufferedInputStream.close();
                byteArrayOutputStream.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                byteArrayOutputStream.close();
            } catch (Exception e2) {
                System.out.println(e2);
            }
        }
    }

    public final void readCodeText() {
        File file = new File(getFilesDir(), "code");
        CharArrayWriter charArrayWriter = new CharArrayWriter();
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            char[] buffer = new char[16384];
            while (true) {
                int read = bufferedReader.read(buffer);
                if (read == -1) {
                    break;
                } else if (read > 0) {
                    charArrayWriter.write(buffer, 0, read);
                }
            }
            try {
                charArrayWriter.close();
                bufferedReader.close();
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } finally {
            try {
                charArrayWriter.close();
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e5) {
                System.out.println(e5);
            }
        }
    }

    public final void encodeBase64() {
        byte[] bytes = "abc".getBytes(StandardCharsets.UTF_8);
        char[] charArray = new char[((bytes.length + 2) / 3) * 4];
        int i = 0;
        int outIndex = 0;
        while (i < bytes.length) {
            boolean hasSecond = false;
            boolean hasThird = true;
            int block = (bytes[i] & 255) << 8;
            if (i + 1 < bytes.length) {
                block |= bytes[i + 1] & 255;
                hasSecond = true;
            }
            int triple = block << 8;
            if (i + 2 < bytes.length) {
                triple |= bytes[i + 2] & 255;
            } else {
                hasThird = false;
            }
            // index 64 is the '=' padding character
            charArray[outIndex + 3] = base64Chars[hasThird ? 63 & triple : 64];
            int shifted = triple >> 6;
            charArray[outIndex + 2] = base64Chars[hasSecond ? 63 & shifted : 64];
            int upper = shifted >> 6;
            charArray[outIndex + 1] = base64Chars[63 & upper];
            charArray[outIndex + 0] = base64Chars[(upper >> 6) & 63];
            i += 3;
            outIndex += 4;
        }
    }

    public void setupWebView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        this.webView.loadUrl(url);

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 监听软键盘
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                // 通过js注入来传递键盘的高度
                // i 键盘的高度(px像素)
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", value -> { });
            }
        });

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                if (i == 100) {
                    QpqbpplActivity.this.progressBar.setVisibility(View.GONE);
                    return;
                }
                if (QpqbpplActivity.this.progressBar.getVisibility() == View.GONE) {
                    QpqbpplActivity.this.progressBar.setVisibility(View.VISIBLE);
                }
                QpqbpplActivity.this.progressBar.setProgress(i);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void showTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    QpqbpplActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(final WebView webView, String str) {
                super.onPageFinished(webView, str);
                QpqbpplActivity.this.titleView.postDelayed(() -> showTitle(webView), 500L);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                } else {
                    // hand the package download over to another app
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        QpqbpplActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(QpqbpplActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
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
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(i, keyEvent);
        }
        this.webView.goBack();
        return true;
    }
}
