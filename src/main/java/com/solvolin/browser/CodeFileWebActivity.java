/*
 * The same coded web page screen (title, progress bar, and a JavaScript-enabled, uncached WebView
 * on the Intent's "url" extra), plus three start-up routines. encodeBase64Sample builds the Base64
 * form of the UTF-8 bytes of "abc" by hand, three input bytes to four output characters.
 * copyByteToX and copyByteToY each read the whole file named "code" in the app's private files
 * directory, once as raw bytes and once as characters decoded with the platform default charset.
 * onCreate runs these after the views are built, and a failure in the byte read doesn't stop the
 * character read.
 */
package com.solvolin.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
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

public class CodeFileWebActivity extends Activity {
    public WebView webView;//WebView控件
    public TextView titleView;//标题控件
    public ProgressBar progressBar;//用于显示网页加载进度

    public String templateName;

    /**
     * titleView must be created before this runs; webView and progressBar are assigned here before
     * setupWebView wires callbacks that use them.
     */
    public void initViews() {
        // 获取启动该 WebActivity 的意图
        Intent current_intent = getIntent();
        // 获得意图中对应的数据
        templateName = current_intent.getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);//设置标题
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断webView是否可以回退
                if (webView.canGoBack()) {
                    //回退上一步
                    webView.goBack();
                } else {
                    //finish当前activity
                    finish();
                }
            }
        });

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // -1 and -2 mean MATCH_PARENT and WRAP_CONTENT; the WebView, added last with MATCH_PARENT
        // height, fills what's left below the title and bar.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();

    }

    // 将 code 文件的内容读入字节数组
    public final void copyByteToX() throws IOException {
        File file = new File(getFilesDir(), "code");
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // 16 KiB per read; each chunk is appended to the in-memory stream until read returns
            // -1 at end of file.
            byte[] bytes = new byte[1024 * 16];
            int n = 0;
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            while ((n = bufferedInputStream.read(bytes)) != -1) {
                // Only the n bytes actually read are copied, so a short final chunk adds no stale
                // bytes from the previous pass.
                if (n > 0) {
                    byteArrayOutputStream.write(bytes, 0, n);
                }
            }
            byte[] data = byteArrayOutputStream.toByteArray();
        } finally {
            // Both streams are closed even after a read failure; any exception while closing is
            // printed, and the first close failure skips the remaining closes.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                byteArrayOutputStream.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    // 将 code 文件的内容读入字符数组
    public final void copyByteToY() {
        // Unlike copyByteToX, this never throws: a missing file prints a stack trace and returns,
        // and read errors are printed and swallowed.
        File file = new File(getFilesDir(), "code");
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        CharArrayWriter charArrayWriter = new CharArrayWriter();
        try {
            try {
                fileReader = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Returning from inside the try still runs the finally block, where the null
                // checks skip the reader that was never opened.
                return;
            }
            bufferedReader = new BufferedReader(fileReader);
            // Same chunk size as the byte version, counted in chars; FileReader decodes with the
            // platform default charset.
            char[] data = new char[16384];
            int n = 0;
            while ((n = bufferedReader.read(data)) != -1) {
                if (n > 0) {
                    charArrayWriter.write(data, 0, n);
                }
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            try {
                charArrayWriter.close();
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

    /**
     * Entries 0 to 63 are the Base64 digits in value order; entry 64 is '=', used for padding.
     */
    public static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    /**
     * Trace for "abc": bytes 0x61 0x62 0x63 form the 24-bit block 0x616263, whose 6-bit groups 24,
     * 22, 9, 35 give "YWJj". The output array always holds ((len + 2) / 3) * 4 chars, four per
     * started group of three bytes.
     */
    public final void encodeBase64Sample() {
        byte[] bytes = "abc".getBytes(StandardCharsets.UTF_8);
        // base64 编码的字符结果数量为 4 * Math.ceil(len / 3)
        char[] base64 = new char[((bytes.length + 2) / 3) * 4];
        // 索引
        int base64Index = 0;
        // 每次处理 3 个 byte，不足部分用 '=' 填充
        for (int i = 0; i < bytes.length; i += 3) {
            // 第一个 byte，后移8位，低八位空隙给第二个 byte
            int byteBlock = (bytes[i] & 0xFF) << 8;
            // The hasSecond and hasThird flags record which bytes existed, so missing ones become
            // '=' instead of encoding the zero bits shifted in.
            boolean hasSecond = false;
            if (i + 1 < bytes.length) {
                // 加入第二个字节
                byteBlock |= bytes[i + 1] & 0xFF;
                hasSecond = true;
            }
            // 后移 8 位，低八位空隙给第三个 byte
            byteBlock <<= 8;
            boolean hasThird = false;
            if (i + 2 < bytes.length) {
                // 加入第三个字节
                byteBlock |= bytes[i + 2] & 0xFF;
                hasThird = true;
            }

            // 取出第 4 个字符，64 为填充字符 '=' 的下标
            base64[base64Index + 3] = base64Alphabet[hasThird ? byteBlock & 0x3F : 64];
            // 取出第 3 个字符
            byteBlock >>= 6;
            // For the one-byte input "a", block 0x610000 gives groups 24 and 16 and then two pads,
            // producing "YQ==".
            base64[base64Index + 2] = base64Alphabet[hasSecond ? byteBlock & 0x3F : 64];
            // 取出第 2 个字符
            byteBlock >>= 6;
            // The first two characters are never padding, because every group starts with at least
            // one real byte.
            base64[base64Index + 1] = base64Alphabet[byteBlock & 0x3F];
            // 取出第 1 个字符
            byteBlock >>= 6;
            // After three 6-bit shifts only the top 6 bits of the original 24-bit block remain, so
            // the mask takes exactly the first character.
            base64[base64Index] = base64Alphabet[byteBlock & 0x3F];

            // 每结束一组，base64 结果向后移动 4 位
            base64Index += 4;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {
        Intent intent = getIntent();
        // A missing "url" extra reaches loadUrl as null.
        String url = intent.getStringExtra("url");
        // 将webView渲染到指定的URL
        webView.loadUrl(url);
        // 获取 WebView 的设置
        android.webkit.WebSettings settings = webView.getSettings();

        // 设置支持 Javascript
        settings.setJavaScriptEnabled(true);

        // Keyboard height changes are passed into the page's setKeyBoardHeight function; the
        // listener is removed in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // 将软键盘高度传给网页
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });


        // 设置 WebView 的缓存模式

        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);  // 禁止使用缓存

        // 使用 WebChromeClient 处理网页内容的改变
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                // With the default maximum of 100, newProgress is used unscaled; 100 hides the
                // bar, and a later load re-shows it.
                super.onProgressChanged(view, newProgress);
                //改变进度条
                //判断进度条是否已经加载完毕
                if (newProgress == 100) {
                    // 加载完毕 隐藏进度条
                    progressBar.setVisibility(View.GONE);
                } else {
                    //未加载完毕  显示进度条
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    //设置进度值
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // 使用 WebViewClient 处理网页加载
        webView.setWebViewClient(new android.webkit.WebViewClient() {

            // An empty page title leaves the tpl_name extra or the previous page's title in place.
            private void updateTitle(android.webkit.WebView view) {
                if (!android.text.TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                // 获取网页的标题
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // 使当前的WebView加载新的URL
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intentInstall = new Intent();
                        intentInstall.setAction("android.intent.action.VIEW");
                        intentInstall.setData(Uri.parse(url));
                        startActivity(intentInstall);
                    } catch (Exception ignored) {
                        Toast.makeText(CodeFileWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }


                // 返回 true 表示由应用自行处理该 URL
                return true;
            }
        });
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The title view comes first because initViews configures it; the encoding and file reads
        // then run on the main thread.
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        encodeBase64Sample();
        // The catch is local, so copyByteToY still runs when copyByteToX throws.
        try {
            copyByteToX();
        } catch (IOException e) {
            e.printStackTrace();
        }
        copyByteToY();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the WebView is destroyed, so late height changes don't
        // reach it.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates WebView history while it has any; otherwise the default key handling
        // applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //后退

            // 已处理返回键事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
