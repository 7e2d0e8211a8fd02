/*
 * Shows a web page in a full-screen WebView, taking the address from the launching Intent's "url"
 * extra and the first title from its "tpl_name" extra. onCreate builds the layout through
 * setupViews, which then calls loadPage to start loading and attach the clients. Back navigation,
 * from either the title bar or the Back key, steps back through the WebView history before closing
 * the activity. The WebChromeClient drives a horizontal progress bar, and the WebViewClient swaps
 * in the page title after loading, keeps ordinary links inside the view and hands ".apk" links to
 * another app. onCreate also runs a Base64 encoding of a fixed sample and two reads of the private
 * file "code", and discards their results.
 */
package com.app.web;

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

public class WebPageActivity extends Activity {
    /**
     * Created in setupViews, which onCreate calls, so onDestroy and onKeyDown can use it without a
     * null check.
     */
    public WebView webView;
    /**
     * Created in onCreate before setupViews runs, because setupViews sets its text and click
     * listener.
     */
    public TextView titleView;
    public String templateName;
    public ProgressBar progressBar;

    public void setupViews() {
        Intent intent = getIntent();
        templateName = intent.getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        // A tap on the title acts like Back: it returns to the previous page while there is
        // history, and closes the activity otherwise.
        titleView.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                finish();
            }
        });
        // The third argument picks the horizontal bar style, which is the style that shows the
        // setProgress values as a filled bar.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replaces the temporary content set in onCreate, so titleView can then be added to this
        // vertical layout.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; the WebView below uses -1 for both so it
        // takes the space left under the title and the bar.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Must come after the WebView and progress bar are created, because loadPage attaches
        // clients that use both.
        loadPage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);
        setupViews();

        // These three calls run on the main thread, so the file reads delay the end of onCreate
        // until they finish.
        encodeBase64Sample();

        try {
            readCodeBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }

        readCodeChars();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the soft-keyboard listener that loadPage registered for this window.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        // Runs after super.onDestroy; nothing may use the WebView after destroy.
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the WebView has history; otherwise the default handling
        // closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    // Reads the file "code" as bytes; the content is not used.
    public final void readCodeBytes() throws IOException {
        // If the file is absent, FileInputStream throws FileNotFoundException, a subclass of
        // IOException, which onCreate catches and prints.
        File cachedFile = new File(getFilesDir(), "code");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream fileIn = null;
        InputStream serviceIn = null;
        try {
            fileIn = new FileInputStream(cachedFile);
            serviceIn = new BufferedInputStream(fileIn);
            byte[] tempBuff = new byte[16 * 1024];
            int count;
            // Reads in 16 KiB chunks until read returns -1, and skips zero-length reads.
            while ((count = serviceIn.read(tempBuff)) != -1) {
                if (count > 0) {
                    baos.write(tempBuff, 0, count);
                }
            }
            baos.toByteArray();
        } finally {
            // Close failures are printed rather than rethrown, so an exception from the read loop
            // still reaches the caller.
            try {
                if (fileIn != null) {
                    fileIn.close();
                }
                if (serviceIn != null) {
                    serviceIn.close();
                }
                baos.close();
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }

    // Reads the file "code" as characters; the content is not used.
    public final void readCodeChars() {
        Reader fileRd = null;
        BufferedReader in = null;
        File cachedFile = new File(getFilesDir(), "code");
        CharArrayWriter caw = new CharArrayWriter();
        try {
            try {
                // A missing file is printed here and leaves fileRd null, so the method returns
                // early; the finally block still runs and closes the writer. FileReader decodes
                // with the platform default charset.
                fileRd = new FileReader(cachedFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (fileRd == null) {
                return;
            }
            in = new BufferedReader(fileRd);
            char[] buf = new char[16 * 1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                if (len > 0) {
                    caw.write(buf, 0, len);
                }
            }
        } catch (IOException e) {
            // Read errors are printed and not propagated, so onCreate continues.
            e.printStackTrace();
        } finally {
            try {
                caw.close();
                if (in != null) {
                    in.close();
                }
                if (fileRd != null) {
                    fileRd.close();
                }
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }

    /**
     * The 64 standard Base64 symbols, followed by '=' at index 64, which the encoder uses for
     * padding.
     */
    public static char[] BASE64_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    // Base64-encodes a fixed sample string; the result is not used.
    public final void encodeBase64Sample() {
        final byte[] bytes = "abc".getBytes(StandardCharsets.UTF_8);
        // Rounds the output up to whole 4-character groups: 3 input bytes give 4 characters, and 4
        // bytes give 8.
        final char[] out = new char[((bytes.length + 2) / 3) * 4];
        for (int i = 0, index = 0; i < bytes.length; i += 3, index += 4) {
            boolean quad = false;
            boolean trip = false;
            // Masking with 0xFF keeps bytes of 0x80 and above from sign-extending into the upper
            // bits of val.
            int val = (0xFF & (int) bytes[i]);
            val <<= 8;
            if ((i + 1) < bytes.length) {
                val |= (0xFF & (int) bytes[i + 1]);
                // trip and quad record whether a second and a third byte exist; a missing byte
                // leaves zero bits, and its output position gets '=' instead.
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < bytes.length) {
                val |= (0xFF & (int) bytes[i + 2]);
                quad = true;
            }
            // Characters are filled from the last to the first, taking 6 bits at a time. For
            // "abc", val is 0x616263, which gives indices 35, 9, 22 and 24, so the group is
            // "YWJj".
            out[index + 3] = BASE64_ALPHABET[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 2] = BASE64_ALPHABET[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            // The first two characters always come from data, because each group has at least one
            // input byte.
            out[index + 1] = BASE64_ALPHABET[val & 0x3F];
            val >>= 6;
            out[index + 0] = BASE64_ALPHABET[val & 0x3F];
        }
    }

    public void loadPage() {
        String homeUrl = getIntent().getStringExtra("url");
        webView.loadUrl(homeUrl);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Each change in soft-keyboard height calls the page's setKeyBoardHeight function with the
        // reported height; the callback ignores the result.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                String js = "javascript:setKeyBoardHeight(" + height + ")";
                webView.evaluateJavascript(js, value -> {
                });
            }
        });
        // Disables the HTTP cache, so each load is fetched from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it again, so a later navigation
                // brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            private void showTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads the title 500 ms after the load finishes. An empty title leaves the
                // previous text, either the template name or the last page title.
                titleView.postDelayed(() -> {
                    showTitle(view);
                }, 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The check is a case-sensitive suffix match on the whole URL, so "x.APK" or
                // "x.apk?v=1" still loads inside the WebView.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        // An ACTION_VIEW intent lets another installed app handle the .apk link;
                        // if no app can, startActivity throws, and the catch shows a short toast.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(WebPageActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning true cancels the WebView's own handling, because the branch above has
                // already loaded the URL or handed it off.
                return true;
            }
        });
    }
}
