/*
 * Hosts a web page in a WebView with a tappable title and a progress bar, taking the address and
 * first title from the "url" and "tpl_name" extras; setupViews builds the layout and setupWebView
 * starts the load and attaches the handlers. After the views exist, onCreate Base64-encodes a
 * fixed sample with the class's 65-character table, then reads the file "code" in the app's files
 * directory twice, once as bytes and once as characters. A missing file surfaces as an IOException
 * from readFileBytes, caught in onCreate, and as an early return in readFileChars. onDestroy
 * releases the keyboard listener and the WebView.
 */
package com.garteza.base64web;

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

public class Base64WebActivity extends Activity {
    public TextView titleView;
    public String templateName;
    public WebView webView;
    public ProgressBar progressBar ;

    public void setupViews() {

        Intent intent = getIntent();
        templateName = intent.getStringExtra("tpl_name");

        webView = new WebView(this);
        titleView.setText(this.templateName);

        titleView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // Steps back one history entry when there is one; otherwise closes the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content detaches titleView from its earlier place as the content view, so
        // it can be added to page without a still-has-a-parent error.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public final void readFileBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        FileInputStream ex = null;
        BufferedInputStream bis = null;

        try {
            // FileInputStream throws FileNotFoundException if "code" is absent; it passes out of
            // this method, and the finally block still closes bos.
            ex = new FileInputStream(file);
            bis = new BufferedInputStream(ex);
            byte[] buffer = new byte[16384];

            int n;
            // Reads up to 16384 bytes per call until -1 marks the end; for example, a 40000-byte
            // file gathers 16384 + 16384 + 7232 bytes when each read fills the buffer.
            while((n = bis.read(buffer)) != -1) {
                if(n > 0) {
                    bos.write(buffer, 0, n);
                }
            }

            bos.toByteArray();
        } finally {
            try {
                // Any exception while closing is printed instead of thrown, so it can't replace an
                // exception already leaving the try block.
                if(ex != null) {
                    ex.close();
                }
                if(bis != null) {
                    bis.close();
                }
                bos.close();
            } catch (Exception closeError) {
                System.out.println(closeError);
            }
        }

    }

    public final void readFileChars(){
        char[] charbuffer = new char[16384];
        File file = new File(getFilesDir(), "code");
        CharArrayWriter caw = new CharArrayWriter();
        FileReader fileReader = null;
        BufferedReader br = null;

        try {
            try {
                fileReader = new FileReader(file);
            } catch (FileNotFoundException notFound) {
                notFound.printStackTrace();
            }

            // Nothing to read without the file
            if (fileReader == null) {
                return;
            }

            br = new BufferedReader(fileReader);

            int count;
            while((count = br.read(charbuffer)) != -1) {
                if(count > 0) {
                    caw.write(charbuffer, 0, count);
                }
            }
        } catch (IOException readError) {
            readError.printStackTrace();
        } finally {
            // Runs on the early return too, so caw is closed even when no file was opened; the
            // null checks skip readers that were never created.
            try {
                caw.close();
                if(br != null) {
                    br.close();
                }

                if(fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception closeError) {
                System.out.println(closeError);
            }

        }

    }

    public final void encodeBase64(){
        byte[] input = "abc".getBytes(StandardCharsets.UTF_8);
        // Each 3 input bytes become 4 characters, with a short last group rounded up: 3 bytes give
        // 1 group and 4 characters, 4 bytes give 2 groups and 8.
        int l = (input.length + 2) / 3;
        char[] output = new char[l * 4];
        int ioi = 0;
        int ooi;
        int bits;
        for(ooi = 0; ioi < input.length; ooi += 4) {
            bits = (input[ioi++] & 255) << 8;
            // The second and third bytes join bits only if they exist; missing ones leave zero
            // bits, so the group always holds 24 bits.
            bits = (ioi < input.length? (bits | input[ioi] & 255):bits) << 8;
            ++ioi;
            bits = ioi < input.length? (bits | input[ioi] & 255):bits;
            // Index 64 is '=' padding: the last char pads when the third byte is missing, the
            // third char when the second byte is. "abc" gives groups 24, 22, 9, 35, i.e. "YWJj";
            // "a" alone would give "YQ==".
            output[ooi + 3] = base64Chars[ioi < input.length? bits & 63:64];
            bits >>= 6;
            output[ooi + 2] = base64Chars[ioi - 1 < input.length? bits & 63:64];
            bits >>= 6;
            output[ooi + 1] = base64Chars[bits & 63];
            bits >>= 6;
            output[ooi + 0] = base64Chars[bits & 63];
            ++ioi;
        }

    }

    /**
     * 64 digits in Base64 order followed by '=' at index 64, reached only through the padding
     * choices in encodeBase64.
     */
    public static char[] base64Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    public void setupWebView() {

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        webView.loadUrl(url);

        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(this ,
                new KeyboardUtils.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(final int height) {
                        // Passes each keyboard height to the page; for example, 300 runs
                        // setKeyBoardHeight(300).
                        webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {

                        });
                    }
                });


        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE );

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 100 hides the bar; lower values reshow it if hidden and set its level.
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
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits 500 ms before reading the title; an empty title leaves the current text.
                titleView.postDelayed(() -> {
                    updateTitle(view);
                },500);
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle()))
                    titleView.setText(view.getTitle());
            }

            // 拦截WEB跳转到其他资源 如apk
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (!url.endsWith(".apk")) {
                    webView.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception ignored) {
                        Toast.makeText(Base64WebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning true for every URL keeps navigation in this handler: non-".apk" URLs
                // are reloaded here, and ".apk" ones go to an outside viewer.
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = new TextView( this);
        setContentView(titleView);

        setupViews();

        encodeBase64();
        try {
            readFileBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.readFileChars();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(
                this.getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
