/*
 * Shows one web page in a WebView, with the URL and starting title taken from the Intent's "url"
 * and "tpl_name" extras. onCreate creates the title view, then setupViews lays out title, progress
 * bar and WebView and calls configureWebView to load the page and wire up its callbacks. The back
 * key and a title click both step back through history before closing. After setup, onCreate runs
 * three independent routines. One is a hand-written Base64 encoder over a fixed string that looks
 * up characters in the shared base64Alphabet table. The other two load a file named "code" into
 * memory, one as bytes and one as characters.
 */
package com.norvero.vzzk;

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
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class LusztActivity extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    public String templateName;

    /**
     * Uses titleView, which onCreate must create first. The page must replace the content view
     * before titleView is added to it, because that detaches titleView from the parent it was
     * given in onCreate.
     */
    public void setupViews() {
        // 从Intent中获取模板名称
        templateName = getIntent().getStringExtra("tpl_name");

        // 初始化WebView
        webView = new WebView(this);
        titleView.setText(templateName);

        // 点击标题栏返回上一页，无法返回时关闭页面
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        // 进度条
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        // 配置WebView
        configureWebView();
    }

    /**
     * Holds the 64 Base64 characters, where index n maps to the nth character, plus the padding
     * character '=' at index 64, which encodeBase64 uses for missing input bytes.
     */
    public static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    /**
     * Reads the file "code" from the app's private files directory. A missing file raises
     * FileNotFoundException from the FileInputStream constructor, which is passed up to the
     * caller; onCreate catches it.
     */
    public final void readCodeBytes() throws IOException {
        String filename = "code";
        // 创建文件对象
        File codeFile = new File(getFilesDir(), filename);
        InputStream fileIn = null;
        InputStream in = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // 从文件中读取数据
            fileIn = new FileInputStream(codeFile);
            in = new BufferedInputStream(fileIn);
            int read;
            // Reads in 16 KB chunks and appends only the count actually read, so a short final
            // read does not copy stale bytes from earlier chunks.
            byte[] buf = new byte[1024 * 16];
            while ((read = in.read(buf)) != -1) {
                if (read > 0) {
                    bos.write(buf, 0, read);
                }
            }
            // 读取到的全部字节
            byte[] fromFile = bos.toByteArray();
        } finally {
            // 保证 fileIn, in, bos 会被关闭
            try {
                if (fileIn != null) {
                    fileIn.close();
                }
                if (in != null) {
                    in.close();
                }
                bos.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * The File is built from the bare relative name, so it resolves against the process working
     * directory and not against getFilesDir as readCodeBytes does. A missing file is an
     * IOException here, so it is caught and printed rather than thrown to the caller.
     */
    public final void readCodeText() {
        String filename = "code";
        // 创建文件对象
        File codeFile = new File(filename);
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        CharArrayWriter arrayWriter = new CharArrayWriter();
        try {
            // 从文件中读取数据
            reader = new FileReader(codeFile);
            char[] buf = new char[1024 * 16];
            int read;
            bufferedReader = new BufferedReader(reader);
            // Same chunked loop as readCodeBytes, but over characters decoded with FileReader's
            // default charset.
            while ((read = bufferedReader.read(buf)) != -1) {
                if (read > 0) {
                    arrayWriter.write(buf, 0, read);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 保证 arrayWriter, bufferedReader, reader 会被关闭
            try {
                arrayWriter.close();
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * The string "abc" becomes UTF-8 bytes 0x61 0x62 0x63, and each group of three bytes becomes
     * four output characters.
     */
    public final void encodeBase64() {
        String text = "abc";
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);


        // Rounds up to whole groups of four: 3 bytes give (3+2)/3*4 = 4 characters, and 4 bytes
        // give 8, with padding filling the unused places.
        int len = (bytes.length + 2) / 3 * 4;
        char[] base64String = new char[len];
        int bits, index2, index, index3;
        for (int i = 0, j = 0; i < bytes.length; i += 3, j += 4) {
            // Packs up to three bytes into a 24-bit value, shifting left by 8 after each byte. A
            // missing byte stays zero but still takes its place, so the bit positions do not
            // change. For "abc" the value is 0x616263.
            bits = (0xFF & bytes[i]) << 8;

            boolean two = false;
            if (i + 1 < bytes.length) {
                bits |= (0xFF & bytes[i + 1]);
                two = true;
            }

            bits <<= 8;
            boolean three = false;
            if (i + 2 < bytes.length) {
                bits |= (0xFF & bytes[i + 2]);
                three = true;
            }

            // The four 6-bit indexes are taken from the low end first and written from the last
            // place back. A missing third byte gives index 64, the padding character. For 0x616263
            // the low six bits are 35, which is 'j'.
            index = three ? (bits & 0x3f) : 0b01000000;
            base64String[j + 3] = base64Alphabet[index];
            bits >>= 6;

            // Padding here requires a missing second byte, which also means the third is missing.
            // For "abc", 0x616263 shifted right by 6 gives index 9, which is 'J'.
            index2 = two ? (bits & 0x3f) : 0b01000000;
            base64String[j + 2] = base64Alphabet[index2];
            bits >>= 6;

            // The first two characters always come from real bits, because every group has at
            // least one byte. For "abc" these are 22 ('W') and 24 ('Y'), giving "YWJj".
            index3 = ((bits & 0x3f));
            base64String[j + 1] = base64Alphabet[index3];
            bits >>= 6;

            index = ((bits & 0x3f));
            base64String[j + 0] = base64Alphabet[index];
        }
    }

    /**
     * Needs webView and progressBar from setupViews, since they are used here and inside the
     * callbacks. The keyboard listener registered below stays active until onDestroy.
     */
    public void configureWebView() {
        // 获取传递进来的URL
        String urlString = getIntent().getStringExtra("url");

        // 加载URL
        webView.loadUrl(urlString);

        // 启用JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(LusztActivity.this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int keyboardHeight) {
                // 将键盘高度传给页面
                String js = "javascript:setKeyBoardHeight(" + keyboardHeight + ")";
                webView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });

        // 设置加载策略
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The bar is hidden at 100 and shown again when a new load reports progress below
                // 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE); // 加载完成时隐藏进度条
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE); // 加载过程中显示进度条
                    }
                    progressBar.setProgress(newProgress);      // 设置进度条的进度
                }
            }
        });

        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {

            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The title is updated half a second after the load finishes, and only when the
                // page title is not empty; otherwise the earlier text stays.
                titleView.postDelayed(() -> updateTitle(webView), 500);
            }

            // Returning true in every case keeps navigation under this code's control. Non-".apk"
            // links reload in the same view. A case-sensitive ".apk" ending sends the URL to the
            // system through ACTION_VIEW, and a toast appears when no app can take it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 处理其他链接跳转
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri apkUri = Uri.parse(url);
                        intent.setData(apkUri);
                        LusztActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(LusztActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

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

        // readCodeBytes declares IOException, so it is wrapped here. readCodeText handles its own
        // exceptions and needs no wrapping.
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
        // Unregisters the listener from configureWebView before the WebView it calls is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history while there is any, and otherwise falls through to
        // the default behaviour, which finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // 返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
