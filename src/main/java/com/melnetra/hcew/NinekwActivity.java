/*
 * Shows one web page in a WebView under a title bar and a progress bar, with the address and title
 * read from the launching Intent, and handles back navigation and .apk links. During onCreate it
 * also Base64-encodes a fixed sample string into a char array using a shared 65-character table,
 * then reads the private file named "code" twice, once as bytes and once as text. The layout and
 * web callbacks are built by initViews, which calls setupWebView; the keyboard listener registered
 * there is removed again in onDestroy.
 */
package com.melnetra.hcew;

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

public class NinekwActivity extends Activity {

    /**
     * Index 0 to 63 are the standard Base64 digits, and index 64 is the '=' padding sign chosen
     * when a 3-byte group is short.
     */
    public static  char[] BASE64_ALPHABET =  "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;

    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");

        webView = new WebView(this);

        titleView.setText(templateName);
        titleView.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
                return;
            }

            finish();
        });

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        setupWebView();
    }

    /**
     * Copies the whole file in 16 KB chunks into an in-memory byte stream; a missing file throws
     * FileNotFoundException, which onCreate catches as an IOException.
     */
    public final void readCodeBytes() throws IOException {
        // 读取 code 文件
        File file = new File(getFilesDir(), "code");

        FileInputStream fileIn = null;
        InputStream fis = null;
        ByteArrayOutputStream bos   = new ByteArrayOutputStream();

        try {
            fileIn = new FileInputStream(file);
            fis = new BufferedInputStream(fileIn);
            byte[] buffer = new byte[16 * 1024];
            // read returns -1 only at end of stream, so a file of any length, including an empty
            // one, ends the loop.
            for(int current = 0;(current = fis.read(buffer)) != -1;){
                if(current>0){
                    bos.write(buffer, 0, current);//写入缓存流
                }
            }
            bos.toByteArray();
        }
        finally {//关闭InputStream输入流
            // Closing errors are printed rather than thrown, so they never replace an exception
            // raised while reading.
            try {
                if (fileIn != null)
                    fileIn.close();
                if (fis != null)
                    fis.close();
                bos.close();
            } catch (Exception e) {
                System.out.println(e);
            }

        }
    }

    /**
     * Same read as readCodeBytes but as characters through FileReader, which decodes with the
     * platform default charset; every error is printed, not thrown.
     */
    public final void readCodeText() {
        // 读取 code 文件
        File file = new File(getFilesDir(), "code");

        FileReader fis = null;
        BufferedReader bf = null;
        CharArrayWriter caw   = new CharArrayWriter();;

        try {
            try {
                fis = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (fis == null) {
                // Returning here still runs the finally block, which closes the writer; the reader
                // references stay null and are skipped.
                return;
            }
            bf = new BufferedReader(fis);
            char[] buf = new char[16 * 1024];
            int current = 0;
            while ((current = bf.read(buf)) != -1) {
                if (current > 0) {
                    caw.write(buf, 0, current);//写入缓存流
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally {//关闭输入流
            try {
                caw.close();
                if (bf != null)
                    bf.close();
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    public final void encodeBase64Sample() {
        String value = "abc";
        // Encodes the UTF-8 bytes, so a non-ASCII character adds more than one input byte.
        byte[] srcBytes = value.getBytes(StandardCharsets.UTF_8);
        // base64 中1个字节8位 src 中3个字节转化为4个单元
        //(srcBytes.length + 2) / 3 * 4 确保不为单元整除是，目标字节数组数量够用
        char[] resultChars = new char[(srcBytes.length + 2) / 3 * 4];
        // i steps over 3 input bytes while j steps over 4 output chars, one group per pass.
        for (int i = 0, j = 0; i < srcBytes.length; i = i + 3, j = j + 4) {
            //& 0xFF 确保为8位，不然符号扩展后高位会被置1
            int b1 = srcBytes[i] & 0xFF;
            //下一位存在
            boolean hasSecondByte = (i + 1) < srcBytes.length;
            // 与上下一个有效下标，不然就是0
            int b2 = hasSecondByte ? srcBytes[i + 1] & 0xFF : 0;
            // 第三以此
            boolean hasThirdByte = (i + 2) < srcBytes.length;
            int b3 = hasThirdByte ? (srcBytes[i + 2] & 0xFF) : 0;
            // base64 规定，每三个字节为一个单元，一个字节8位 一个单元24位，
            // 由于要转化为 6位 base64码，所以24/6=4位
            int c = b1 << 16 | b2 << 8 | b3;
            // 第四组二进制码
            resultChars[j + 3] = BASE64_ALPHABET[hasThirdByte ? (c & 0x3F) : 64];
            //c =c>>6 除去第四组二进制码
            c >>= 6;
            //第三组二进制码
            resultChars[j + 2] = BASE64_ALPHABET[hasSecondByte ? c & 0x3F : 64];
            //第二组二进制码
            resultChars[j + 1] = BASE64_ALPHABET[(c >>= 6) & 0x3F];
            //第一组二进制码
            resultChars[j + 0] = BASE64_ALPHABET[(c >>= 6) & 0x3F];
        }
    }

    public void setupWebView() {

        String url = getIntent().getStringExtra("url");

        WebSettings settings = null;

        webView.loadUrl(url);

        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Keyboard height changes are passed to a page function setKeyBoardHeight, which the
        // loaded page must define; the callback result is discarded.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> { });
        });
        //设置不使用缓存，只从网络获取数据
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // A value of 100 hides the bar; any lower value makes a hidden bar visible again
                // and moves it to that value.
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
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Waits 500 ms after the page finishes before reading its title; an empty title
                // leaves the current text unchanged.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the URL ending is tested, so a link with a query after ".apk" still loads
                // inside this WebView.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(NinekwActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }
                // Returning true stops the WebView's own load, so in-page navigation depends on
                // the loadUrl call above.
                return true;
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // titleView has to exist before initViews, which sets its text and moves it into the
        // vertical layout.
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();
        encodeBase64Sample();
        try {
            // Only the byte read declares IOException; the text read handles its own errors.
            readCodeBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        readCodeText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in setupWebView before the WebView is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://回退键
                // Back first goes back in page history; with none left, default handling finishes
                // the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
