/*
 * Shows a web page in a full-screen activity: the address comes from the launching intent's "url"
 * extra and the header text from its "tpl_name" extra. onCreate creates the header, then initViews
 * stacks header, horizontal progress bar and WebView vertically and hands off to setupWebView,
 * which wires progress, title, link and soft-keyboard handling. A header tap and the back key both
 * step back through WebView history before the activity closes. After the views are up, onCreate
 * also runs a Base64 encoder and two readers of the app-private file named "code".
 */
package com.jaldavo.webview;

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

public class FileReaderWebActivity extends Activity {
    /**
     * Standard Base64 table; index 64 holds the '=' padding character, which encodeBase64 picks
     * when a group lacks its second or third byte.
     */
    public static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    public ProgressBar progressBar;
    public TextView titleView;
    public WebView webView;
    public String templateName;

    /**
     * Must run after onCreate has created titleView, since it sets text and a listener on it; it
     * ends by calling setupWebView, which needs webView to exist already.
     */
    public void initViews() {
        String stringExtra = getIntent().getStringExtra("tpl_name");
        this.templateName = stringExtra;
        this.webView = new WebView(this);
        this.titleView.setText(stringExtra);
        this.titleView.setOnClickListener(new View.OnClickListener() { // from class: com.jaldavo.webview.FileReaderWebActivity.1
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // A tap on the header acts like the back key: one step back in page history, or
                // close the activity when there is no history left.
                if (FileReaderWebActivity.this.webView.canGoBack()) {
                    FileReaderWebActivity.this.webView.goBack();
                } else {
                    FileReaderWebActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view here detaches the header that onCreate set, so it can be
        // added to this layout below without a parent conflict.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header and bar take their natural
        // height and the WebView fills the rest of the screen.
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Copies the whole file into memory in 16 KB chunks; a missing or unreadable file throws to
     * the caller, and onCreate catches it.
     */
    public final void readCodeBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        FileInputStream fileInputStream = null;
        InputStream inputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            inputStream = new BufferedInputStream(fileInputStream);
            byte[] buffer = new byte[16384];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                } else if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            }
            byteArrayOutputStream.toByteArray();
        } finally {
            // Closing errors are printed rather than thrown, so they cannot replace an exception
            // raised by the read.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                byteArrayOutputStream.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Same chunked loop as readCodeBytes but through a character reader using the platform default
     * charset; unlike it, every failure is handled here rather than thrown.
     */
    public final void readCodeText() {
        File file = new File(getFilesDir(), "code");
        CharArrayWriter charArrayWriter = new CharArrayWriter();
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            try {
                try {
                    fileReader = new FileReader(file);
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                    fileReader = null;
                    // Returning inside the try still runs the finally block, which then only
                    // closes the writer because both readers are still null.
                    return;
                }
                bufferedReader = new BufferedReader(fileReader);
                char[] buffer = new char[16384];
                while (true) {
                    int read = bufferedReader.read(buffer);
                    if (read == -1) {
                        break;
                    } else if (read > 0) {
                        charArrayWriter.write(buffer, 0, read);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                charArrayWriter.close();
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e3) {
                System.out.println(e3);
            }
        }
    }

    /**
     * Encodes the three UTF-8 bytes of "abc" into Base64; the output length rounds the input up to
     * whole groups, so (3 + 2) / 3 * 4 gives 4 characters.
     */
    public final void encodeBase64() {
        byte[] bytes = "abc".getBytes(StandardCharsets.UTF_8);
        char[] chars = new char[((bytes.length + 2) / 3) * 4];
        int inIndex = 0;
        int outIndex = 0;
        // Each group of three bytes becomes four characters; missing bytes are padded with '='
        while (inIndex < bytes.length) {
            // Masking with 255 turns each signed byte into 0..255 before it is packed into a
            // 24-bit value, first byte highest.
            int value = (bytes[inIndex] & 255) << 8;
            boolean hasSecond = false;
            if (inIndex + 1 < bytes.length) {
                value |= bytes[inIndex + 1] & 255;
                hasSecond = true;
            }
            value <<= 8;
            boolean hasThird = false;
            if (inIndex + 2 < bytes.length) {
                value |= bytes[inIndex + 2] & 255;
                hasThird = true;
            }
            // Characters are filled from last to first, taking the low six bits each time. For
            // "abc" the value is 0x616263: 35 gives 'j', then 9 'J', 22 'W', 24 'Y', so the group
            // reads "YWJj". A lone trailing byte ends with "==", two trailing bytes with one '='.
            chars[outIndex + 3] = base64Alphabet[hasThird ? value & 63 : 64];
            value >>= 6;
            chars[outIndex + 2] = base64Alphabet[hasSecond ? value & 63 : 64];
            value >>= 6;
            chars[outIndex + 1] = base64Alphabet[value & 63];
            value >>= 6;
            chars[outIndex] = base64Alphabet[value & 63];
            inIndex += 3;
            outIndex += 4;
        }
    }

    /**
     * The page starts loading before the settings below are applied; JavaScript must be on for the
     * setKeyBoardHeight call to run.
     */
    public void setupWebView() {
        String stringExtra = getIntent().getStringExtra("url");
        this.webView.loadUrl(stringExtra);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int index) {
                // Passes the keyboard height reported by KeyboardUtils to a setKeyBoardHeight
                // function in the loaded page; the script's result is ignored.
                String javascript = "javascript:setKeyBoardHeight(" + index + ")";
                FileReaderWebActivity.this.webView.evaluateJavascript(javascript, s -> {

                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() { // from class: com.jaldavo.webview.FileReaderWebActivity.3
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // 8 is View.GONE and 0 is View.VISIBLE: the bar hides once loading reaches 100 and
                // reappears when a later load reports a lower value.
                if (i == 100) {
                    FileReaderWebActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (FileReaderWebActivity.this.progressBar.getVisibility() == 8) {
                    FileReaderWebActivity.this.progressBar.setVisibility(0);
                }
                FileReaderWebActivity.this.progressBar.setProgress(i);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() { // from class: com.jaldavo.webview.FileReaderWebActivity.4
            private void updateTitle(WebView view) {
                // An empty page title keeps the current header text, which starts as the
                // "tpl_name" extra.
                if (TextUtils.isEmpty(view.getTitle())) {
                    return;
                }
                FileReaderWebActivity.this.titleView.setText(view.getTitle());
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after the page finishes, so a title set by script
                // shortly after load is still picked up.
                FileReaderWebActivity.this.titleView.postDelayed(() -> updateTitle(view), 500L);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is consumed, as both branches return true: ordinary URLs load in this
                // same WebView, while URLs ending in ".apk" go to whatever app handles
                // ACTION_VIEW, with a toast if none can.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        FileReaderWebActivity.this.startActivity(intent);
                    } catch (Exception unused) {
                        Toast.makeText(FileReaderWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return true;
            }
        });
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        encodeBase64();
        try {
            // readCodeBytes lets a missing or unreadable file escape as IOException, so it is
            // caught here and printed.
            readCodeBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        readCodeText();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // The keyboard listener is removed before the WebView is destroyed, so no later keyboard
        // change can call into a destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history; only with no history left does default handling
        // close the activity.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
