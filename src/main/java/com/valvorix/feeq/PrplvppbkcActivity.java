/*
 * Hosts a web page in a WebView under a tappable title and a horizontal progress bar, with the
 * layout assembled in code. onCreate creates the title view, then initViews reads the "tpl_name"
 * and "url" extras, builds the vertical page and calls setupWebView to install JavaScript,
 * keyboard-height forwarding, progress, title and link handling. Afterwards onCreate
 * Base64-encodes a fixed sample and reads the "code" file from the app's private files directory
 * twice, first as bytes and then as text. The back key and title taps move through WebView history
 * before closing the activity.
 */
package com.valvorix.feeq;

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
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class PrplvppbkcActivity extends Activity {

    public TextView titleView;
    public ProgressBar progressBar;
    public WebView webView;
    public String templateName;

    public void initViews() {

        templateName = getIntent().getStringExtra("tpl_name");

        webView = new WebView(this);
        titleView.setText(templateName);
        // The title works as a back button: it steps back through WebView history and finishes
        // only when there is no history.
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
        // Making page the content detaches titleView from its earlier role as content, so it can
        // become the first child of page.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);


        // Called last, because its callbacks need webView, progressBar and titleView to exist.
        setupWebView();
    }

    public final void readCodeBytes() throws IOException{
        // Reads the "code" file in 16 KB chunks into an in-memory buffer. A missing or unreadable
        // file reaches the caller as an IOException, which onCreate catches and logs.
        final File file = new File(getFilesDir(), "code");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream fis = null;
        InputStream in = null;
        try{
            fis = new FileInputStream(file);
            in = new BufferedInputStream(fis);
            byte[] buffer = new byte[16384];
            int l;
            while ((l = in.read(buffer)) != -1) {
                if (l > 0) out.write(buffer, 0, l);
            }
            out.toByteArray();
        }finally{
            // Errors while closing are printed rather than thrown, so they never replace an
            // exception already leaving the try block.
            try {
                if(fis!=null){
                    fis.close();
                }
                if(in != null){
                    in.close();
                }
                out.close();
            }catch(Exception e){
                System.out.println(e);
            }
        }
    }

    public final void readCodeText(){
        final File file = new File(getFilesDir(), "code");
        CharArrayWriter out = new CharArrayWriter();
        Reader in = null;
        Reader fis = null;
        try {
            try {
                // Unlike readCodeBytes, this method catches a missing file here, which leaves fis
                // null and triggers the early return.
                fis = new FileReader(file);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            // Nothing to read when the file could not be opened
            if (fis == null) return;
            in = new BufferedReader(fis);
            // FileReader decodes with the platform default charset, and the text is collected in
            // chunks of 16384 chars.
            char[] buffer = new char[16384];
            int l;
            while ((l = in.read(buffer)) != -1) if (l > 0) out.write(buffer, 0, l);
        } catch (IOException ex) {
            ex.printStackTrace();

        } finally {
            try {
                out.close();
                if (in != null) in.close();
                if (fis != null) fis.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    public final void encodeBase64Sample(){
        byte[] data = "abc".getBytes(StandardCharsets.UTF_8);
        // Every 3 input bytes, rounded up, become 4 output chars: for the 3 bytes of "abc", (3 +
        // 2) / 3 * 4 = 4.
        int length = (data.length + 2) / 3 * 4;
        char[] output = new char[length];
        int srcIndex = 0;
        int dstIndex = 0;
        while (srcIndex < data.length) {
            // Packs up to three bytes into a 24-bit value. bit2 and bit1 record whether the second
            // and third bytes existed, and missing bytes stay zero.
            int bits = (data[srcIndex++] & 0xff) << 8;
            boolean bit2 = srcIndex < data.length;
            if (bit2) {
                bits |= (data[srcIndex++] & 0xff);
            }
            bits <<= 8;
            boolean bit1 = srcIndex < data.length;
            if (bit1) {
                bits |= (data[srcIndex++] & 0xff);
            }
            // Fills the group from its last char backwards, 6 bits at a time, and a missing byte
            // selects index 64. For "abc" the value 0x616263 splits into 24, 22, 9 and 35, which
            // gives "YWJj".
            output[dstIndex + 3] = BASE64_CHARS[bit1 ? bits & 63 : 64];
            bits >>= 6;
            output[dstIndex + 2] = BASE64_CHARS[bit2 ? bits & 63 : 64];
            bits >>= 6;
            output[dstIndex + 1] = BASE64_CHARS[bits & 63];
            bits >>= 6;
            output[dstIndex + 0] = BASE64_CHARS[bits & 63];
            dstIndex += 4;
        }
    }

    /**
     * Indexes 0–63 hold the 64 alphabet characters, and index 64 holds the "=" padding character.
     */
    public static char[] BASE64_CHARS =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    public void setupWebView() {
        String targetUrl = getIntent().getStringExtra("url");
        webView.loadUrl(targetUrl);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {

                // Sends each soft-keyboard height to the page's setKeyBoardHeight function, and
                // ignores the result.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {

                });

            }
        });



        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Hides the bar at 100; any lower value shows it again and updates its progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page title replaces the "tpl_name" text after 500 ms, but only if the title
                // is non-empty.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs ending in ".apk" open through an ACTION_VIEW intent, and a failure to start
                // it shows a toast. Other URLs stay in this WebView, and true marks the load as
                // handled here.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try{
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }catch (Exception ignored){
                        Toast.makeText(PrplvppbkcActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();

                    }
                }

                return true;
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // titleView must exist before initViews, which sets its text and listener and moves it
        // into the page.
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();

        encodeBase64Sample();
        try{
            // readCodeBytes throws when the file is missing, so it is wrapped here, while
            // readCodeText handles that case itself.
            readCodeBytes();
        }catch (IOException ex){
            ex.printStackTrace();
        }
        readCodeText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the keyboard registration made in setupWebView and frees the WebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through page history first, and otherwise the default handling closes the
            // activity.
            if (webView.canGoBack()) {
                webView.goBack();//返回上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
