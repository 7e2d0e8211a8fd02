package com.belsalio.lkyvjptqy;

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

public class DngqyrcgActivity extends Activity {

    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String tplName;

    public void setupViews() {
        tplName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(tplName);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                finish();
            }
        });

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        configureWebView();
    }

    public final void readFileBytes() throws IOException {
        File file= new File(getFilesDir(), "code");
        ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
        InputStream inStream = null;
        InputStream stream = null;
        try {
            stream = new FileInputStream(file);
            inStream = new BufferedInputStream(stream);
            byte[] bytes = new byte[16 * 1024];
            int n = 0;
            while((n = inStream.read(bytes)) != -1){
                if (n > 0) {
                    byteOS.write(bytes,0, n);
                }
            }
            byte[] contentInBytes = byteOS.toByteArray();
        } finally {
            try {
                if (stream != null)
                    stream.close();
                if (inStream != null)
                    inStream.close();

                byteOS.close();
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }

    public final void readFileText() {
        File file= new File(getFilesDir(), "code");
        CharArrayWriter charOS = new CharArrayWriter();
        Reader reader = null;
        Reader fr = null;
        try {
            try {
                fr = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // nothing to read when the file could not be opened
            if (fr == null) {
                return;
            }
            reader = new BufferedReader(fr);
            char[] chars = new char[16 * 1024];
            int len = 0;
            while((len = reader.read(chars)) != -1){
                if (len > 0) {
                    charOS.write(chars,0,len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                charOS.close();

                if (reader != null)
                    reader.close();

                if (fr!=null)
                    fr.close();
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }

    public static  char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    public final void base64Encode() {
        byte[] iuiTaker = "abc".getBytes(StandardCharsets.UTF_8);
        char[] result = new char[(iuiTaker.length + 2) / 3 * 4];
        for (int i = 0, j = 0; i < iuiTaker.length; i += 3, j += 4) {
            int j2 = (iuiTaker[i] & 0xFF) << 8;
            if (i + 1 < iuiTaker.length) { j2 |= iuiTaker[i + 1] & 0xFF; }
            j2 <<= 8;
            if (i + 2 < iuiTaker.length) { j2 |= iuiTaker[i + 2] & 0xFF; }
            result[j+3] = base64Alphabet[i + 2 < iuiTaker.length ? j2 & 0x3F : 64];
            j2 >>= 6;
            result[j+2] = base64Alphabet[i + 1 < iuiTaker.length ? j2 & 0x3F : 64];
            j2 >>= 6;
            result[j+1] = base64Alphabet[i < iuiTaker.length ? j2 & 0x3F : 64];
            j2 >>= 6;
            result[j+0] = base64Alphabet[j2 & 0x3F];
        }
    }

    public void configureWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //处理键盘挡住输入框
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")",
                        new ValueCallback<String>(){
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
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
        webView.setWebViewClient(new WebViewClient() {
            private void showTitle(WebView webview) {
                if (!TextUtils.isEmpty(webview.getTitle())) {
                    titleView.setText(webview.getTitle());
                }
            }
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                titleView.postDelayed(() -> showTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    // 如果url的结尾是.apk认为是下载链接
                    try {
                        Intent i = new Intent();
                        i.setAction("android.intent.action.VIEW");
                        Uri apk_url = Uri.parse(url);
                        i.setData(apk_url);
                        startActivity(i);
                    } catch (Exception ignore) {
                        Toast.makeText(DngqyrcgActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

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
        base64Encode();
        try {
            readFileBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        readFileText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
