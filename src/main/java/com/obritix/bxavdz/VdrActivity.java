package com.obritix.bxavdz;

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

public class VdrActivity extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    public String templateName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        this.setContentView(this.titleView);
        this.initViews();
        encodeBase64();
        try {
            readFileBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        readFileText();
    }

    public final void readFileBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        InputStream in = null;
        try {
            int bufferSize = 16384;
            //指定缓冲区域大小 16K
            byte[] buffer = new byte[bufferSize];
            in = new BufferedInputStream(new FileInputStream(file));
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (read > 0) {
                    baos.write(buffer, 0, read);
                }
            }
            buffer = baos.toByteArray();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                baos.close();
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }

    @SuppressWarnings("all")
    public final void readFileText() {

            File file = new File(getFilesDir(), "code");
            CharArrayWriter caw = new CharArrayWriter();

            Reader in = null;
            Reader reader = null;
            try {
                try {
                    try {
                        reader = new FileReader(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    in = new BufferedReader(reader);
                    int read;
                    int bufferSize = 16384;
                    char[] buffer = new char[bufferSize];
                    while ((read = in.read(buffer)) != -1) {
                        if (read > 0) {
                            caw.write(buffer, 0, read);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    caw.close();
                    if (in != null)
                        in.close();
                    if (reader != null)
                        reader.close();
                } catch (Exception ex) {
                    System.out.println(ex);
                }
            }
    }

    public static char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    public final void encodeBase64() {
        String str = "abc";
        byte[] bs = str.getBytes(StandardCharsets.UTF_8);
        int len = (bs.length + 2) / 3 * 4;
        char[] charArr = new char[len];
        char padding = 64, mask = 63;

        int i = 0, j = 0;
        while (i < bs.length) {
            // 接下来的几行代码把每3个字节（24位）重新组合为0~63之间的4个整数
            int bb = (bs[i++] & 0xFF) << 8;
            boolean hasMore = i < bs.length;
            if (hasMore) {
                bb |= (bs[i] & 0xFF);
            }
            i++;
            bb <<= 8;
            boolean hasThird = i < bs.length;
            if (hasThird) {
                bb |= (bs[i] & 0xFF);
            }
            i++;
            charArr[j + 3] = BASE64_ALPHABET[hasThird ? bb & mask : padding];
            bb >>= 6;
            charArr[j + 2] = BASE64_ALPHABET[hasMore ? bb & mask : padding];
            bb >>= 6;
            charArr[j + 1] = BASE64_ALPHABET[bb & mask];
            bb >>= 6;
            charArr[j + 0] = BASE64_ALPHABET[bb & mask];
            j += 4;
        }
    }

    public void initViews() {
        this.templateName = this.getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (VdrActivity.this.webView.canGoBack()) {
                    VdrActivity.this.webView.goBack();
                } else {
                    VdrActivity.this.finish();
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
        this.setupWebView();
    }

    public void setupWebView() {
        String url = this.getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings websetting = this.webView.getSettings();
        websetting.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                VdrActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    VdrActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (VdrActivity.this.progressBar.getVisibility() == View.GONE) {
                        VdrActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }

                    VdrActivity.this.progressBar.setProgress(newProgress);
                }

            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                VdrActivity.this.titleView.postDelayed(() -> updateTitle(view), 500L);
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    VdrActivity.this.titleView.setText(view.getTitle());
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        VdrActivity.this.startActivity(intent);
                    } catch (Exception ignored) {
                        Toast.makeText(VdrActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }

                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        this.webView.destroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
