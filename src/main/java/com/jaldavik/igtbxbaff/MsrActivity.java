package com.jaldavik.igtbxbaff;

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

public class MsrActivity extends Activity {
    public TextView titleView;
    public ProgressBar progressBar;

    public void setupViews() {
        title = getIntent().getStringExtra("tpl_name");
        
        webView = new WebView(this);
        titleView.setText(title);
        titleView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        );
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        configureWebView();
    }


    // Standard Base64 alphabet; index 64 is the '=' padding character.
    public static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    // Base64-encodes a fixed sample string; the result is discarded.
    public final void encodeBase64() {
        byte[] bytes = "abc".getBytes(StandardCharsets.UTF_8);
        char[] encoded = new char[(2 + bytes.length) / 3 * 4];
        int out = 0;

        for(int i = 0; i < bytes.length; i += 3) {
            int group = (255 & bytes[i]) << 8;
            group |= i + 1 < bytes.length ? 255 & bytes[i + 1] : 0;
            group <<= 8;
            group |= i + 2 < bytes.length ? 255 & bytes[i + 2] : 0;
            encoded[out + 3] = base64Alphabet[i + 2 < bytes.length ? (group & 63) : 64];
            group >>= 6;
            encoded[out + 2] = base64Alphabet[i + 1 < bytes.length ? (group & 63) : 64];
            group >>= 6;
            encoded[out + 1] = base64Alphabet[group & 63];
            group >>= 6;
            encoded[out + 0] = base64Alphabet[group & 63];
            out += 4;
        }

    }

    public final void readCodeBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream fileStream = null;
        BufferedInputStream bufferedStream = null;

        try {
            fileStream = new FileInputStream(file);
            bufferedStream = new BufferedInputStream(fileStream);

            byte[] chunk = new byte[16384];

            int read;
            while((read = bufferedStream.read(chunk)) != -1) {
                if (read > 0) {
                    buffer.write(chunk, 0, read);
                }
            }

            byte[] data = buffer.toByteArray();
        } finally {
            try {
                if (fileStream != null) {
                    fileStream.close();
                }
                if (bufferedStream != null) {
                    bufferedStream.close();
                }
                buffer.close();
            } catch (Exception e) {
                System.out.println(e);
            }

        }
    }


    public final void readCodeChars() {
        File file = new File(getFilesDir(), "code");
        CharArrayWriter writer = new CharArrayWriter();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            try {
                fileReader = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }

            bufferedReader = new BufferedReader(fileReader);
            char[] chunk = new char[16384];

            int read;
            while((read = bufferedReader.read(chunk)) != -1) {
                if (read > 0) {
                    writer.write(chunk, 0, read);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                writer.close();
                if (bufferedReader != null) {
                    bufferedReader.close();
                }

                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e) {
                System.out.println(e);
            }

        }
    }

    public WebView webView;
    public String title;

    public void configureWebView() {
        String url = getIntent().getStringExtra("url");

        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                MsrActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", (value) -> {
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    MsrActivity.this.progressBar.setVisibility(8);
                } else {
                    if (MsrActivity.this.progressBar.getVisibility() == 8) {
                        MsrActivity.this.progressBar.setVisibility(0);
                    }

                    MsrActivity.this.progressBar.setProgress(newProgress);
                }

            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MsrActivity.this.titleView.postDelayed(() -> {
                    this.updateTitle(view);
                }, 500L);
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    MsrActivity.this.titleView.setText(view.getTitle());
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        MsrActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(MsrActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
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

        setupViews();

        encodeBase64();
        try {
            this.readCodeBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.readCodeChars();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
