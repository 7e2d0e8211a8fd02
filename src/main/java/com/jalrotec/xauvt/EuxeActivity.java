/*
 * Shows a web page full-screen under a clickable title and a horizontal progress bar, taking the
 * URL and first title from the launching intent's "url" and "tpl_name" extras. onCreate creates
 * the title view, then setupViews builds the layout and calls configureWebView. configureWebView
 * loads the URL, enables JavaScript, passes soft-keyboard height changes to the page, and wires
 * progress, title and link handling. The back key and title taps step back through WebView history
 * before closing the activity. onCreate also Base64-encodes a fixed string and reads the
 * app-private file "code" as bytes and as text, keeping the results only in local variables.
 */
package com.jalrotec.xauvt;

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

public class EuxeActivity extends Activity {

    public WebView webView;
    /**
     * Must be created before setupViews runs, because setupViews sets its text, click listener and
     * layout position.
     */
    public TextView titleView;
    public ProgressBar progressBar;
    /**
     * Holds null when the "tpl_name" extra is absent; the title then stays blank until a loaded
     * page supplies a title.
     */
    public String templateName;

    // 完善视图
    public void setupViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        // A tap acts like the back key: it goes back one history entry, or closes the activity
        // when there is none.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
            }
        });

        progressBar=new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view detaches titleView from the content set in onCreate, so the
        // addView below can adopt it without a "child already has a parent" error.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width and text height, and the WebView
        // below takes full width and the remaining height.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        // Must run last, since it uses webView and progressBar, which are created above.
        configureWebView();
}

    /**
     * Encodes in groups of 3 bytes into 4 characters: "abc" is 0x61 0x62 0x63, giving the bits
     * 011000 010110 001001 100011, which are indexes 24, 22, 9 and 35, so the output is "YWJj".
     */
    public final void encodeBase64() {
        byte [] array="abc".getBytes(StandardCharsets.UTF_8);
        // Rounds up to whole groups of 4 characters: 1, 2 or 3 bytes give 4, and 4 bytes give 8.
        int length = (array.length + 2) / 3 * 4;
        char[] encoded = new char[length];
        int i = 0, j = 0;
        while (i < array.length) {
            int b0 = array[i++] & 0xff;
            // Each missing byte still shifts in 8 zero bits, so b0 always ends up as a 24-bit
            // value with the first byte on top.
            b0 <<= 8;
            boolean hasSecondByte = i < array.length;
            if (hasSecondByte) b0 |= array[i++] & 0xff;
            b0 <<= 8;
            boolean hasThirdByte = i < array.length;
            if (hasThirdByte) b0 |= array[i++] & 0xff;
            // Index 64 is '=', so a short final group is padded: one byte gives "xx==" and two
            // bytes give "xxx=".
            encoded[j + 3] = BASE64_ALPHABET[hasThirdByte ? (b0 & 0x3f) : 64];
            b0 >>= 6;
            encoded[j + 2] = BASE64_ALPHABET[hasSecondByte ? (b0 & 0x3f) : 64];
            b0 >>= 6;
            // The first two characters always use real bits, because the loop only starts a group
            // when at least one byte remains.
            encoded[j + 1] = BASE64_ALPHABET[b0 & 0x3f];
            b0 >>= 6;
            encoded[j] = BASE64_ALPHABET[b0 & 0x3f];
            j += 4;
        }
    }

    /**
     * Loads the whole file into memory in 16 KB chunks; a missing file throws
     * FileNotFoundException, which onCreate catches and prints.
     */
    public final void readFileBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        InputStream fileIn = null;
        InputStream in = null;
        ByteArrayOutputStream bytesOut = null;
        try {
            bytesOut = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            fileIn = new FileInputStream(file);
            in = new BufferedInputStream(fileIn);
            while (true) {
                int numBytesRead = in.read(buffer);
                if (numBytesRead == -1)
                    break;
                // A read of 0 bytes writes nothing, and only -1 ends the loop.
                if (numBytesRead > 0)
                    bytesOut.write(buffer, 0, numBytesRead);
            }
            byte[] bytes = bytesOut.toByteArray();
        } finally {
            // All closes share one try, so an exception from one close skips the ones after it and
            // is printed to standard output.
            try {
                if (fileIn != null)
                    fileIn.close();
                if (in != null)
                    in.close();
                if (bytesOut != null)
                    bytesOut.close();
            }catch(Exception e){
                System.out.println(e);
            }
        }
    }


    /**
     * Reads the same file as characters through FileReader's default charset, and catches and
     * prints every IOException instead of throwing.
     */
    public final void readFileText()  {
        File file = new File(getFilesDir(), "code");
        Reader in =null;
        CharArrayWriter out = null;
        FileReader fileReader = null;
        try {
            out = new CharArrayWriter();
            char[] buffer = new char[16384];
            try {
                fileReader = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // 文件不存在时不再读取
            if (fileReader == null)
                return;
            in = new BufferedReader(fileReader);
            while (true) {
                int numBytesRead = in.read(buffer);
                if (numBytesRead == -1)
                    break;
                if (numBytesRead > 0)
                    out.write(buffer, 0, numBytesRead);
            }
        }catch (IOException ioException){
            ioException.printStackTrace();
        }
        finally {
            try {
                if (out!=null)
                    out.close();
                if (in !=null)
                    in.close();
                if (fileReader!=null)
                    fileReader.close();
            }catch(Exception e){
                System.out.println(e);
            }
        }
    }

    public void configureWebView() {
        String baseUrl = getIntent().getStringExtra("url");
        webView.loadUrl(baseUrl);

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the setKeyBoardHeight calls below to run.
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Sends the keyboard height to the page's setKeyBoardHeight function on every
                // change; the call's result is ignored.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });

        // 无缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        /**
         * 控制加载进度
         */
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden, and any later value below 100 shows it again, so each
                // new navigation brings the bar back.
                if (newProgress==100) {
                    progressBar.setVisibility(View.GONE);
                }else {
                    if (progressBar.getVisibility()==View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // 更新网页标题
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads the title 500 ms after the page finishes; an empty title leaves the
                // previous text in place.
                titleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTitle(view);
                    }
                }, 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL ending in ".apk" goes to the system as ACTION_VIEW; "a.apk?v=2" does not
                // end that way and loads here instead.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(EuxeActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        // 忽略异常
                    }
                }
                // Returning true stops the WebView from loading the URL itself, since the code
                // above has already handled it.
                return true;
            }
        });

    }

    /**
     * Holds 64 encoding symbols followed by '=' at index 64, which encodeBase64 uses for padding.
     */
    public static char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView=new TextView(this);
        // Shown only until setupViews replaces the content with the full layout that contains this
        // same view.
        setContentView(titleView);
        setupViews();
        encodeBase64();
        try {
            readFileBytes();
        }catch(IOException ioe){
            ioe.printStackTrace();
        }
        readFileText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in configureWebView, so it no longer calls into
        // the destroyed WebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    // 点击返回上一页面而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through page history first, and only falls through to the default close when
        // there is nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
