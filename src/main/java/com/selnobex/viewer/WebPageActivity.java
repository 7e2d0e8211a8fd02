/*
 * Hosts a web page in a full-screen WebView. onCreate builds a vertical layout of a title bar, a
 * horizontal progress bar and the WebView, then loads the url extra from the launching Intent.
 * setupWebView connects the page to the activity: soft-keyboard height changes are pushed into
 * page script, load progress drives the bar, finished pages set the title, and links either open
 * in place or, for .apk links, go to the system. After the page is set up, onCreate runs a Base64
 * routine and two readers of the app-private file named code. Tapping the title and pressing back
 * both step through WebView history first.
 */
package com.selnobex.viewer;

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

public class WebPageActivity extends Activity {

    /**
     * Sixty-five characters: the 64 Base64 digits in index order 0 to 63, then '=' at index 64,
     * which encodeBase64 uses as padding.
     */
    public static char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    public String templateName;

    /**
     * Must run after titleView exists, because it reads and re-parents it; onCreate creates
     * titleView before calling this.
     */
    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");//Initialize webView in code.
        webView = new WebView(this);
        titleView.setText(templateName);//Initialize title bar.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title goes back one page in WebView history, or closes the activity
                // when there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });//Initialize progress bar.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // setContentView(page) comes before page.addView(titleView): replacing the content view
        // detaches titleView from the window, so it can then join page without already having a
        // parent.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the title spans the width at its natural
        // height, and the WebView, added last with MATCH_PARENT, fills the space below the bar.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Called last, once webView and progressBar exist, because the listeners installed there
        // use both.
        setupWebView();
    }

    /**
     * Reads the whole file code from the app's files directory into memory in 16 KiB chunks; a
     * missing file reaches the caller as FileNotFoundException, which onCreate catches and prints.
     */
    public final void readCodeBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            inputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(inputStream);
            int rc;
            byte[] b = new byte[16 * 1024];
            while ((rc = bufferedInputStream.read(b)) != -1) {
                if (rc > 0) {
                    byteArrayOutputStream.write(b, 0, rc);
                }
            }
            byteArrayOutputStream.toByteArray();
        } finally {
            // A failure while closing is printed, not thrown, so it cannot replace an exception
            // already leaving the try block.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                byteArrayOutputStream.close();
            } catch (Exception exception) {
                System.out.println(exception);
            }
        }
    }

    /**
     * Character counterpart of readCodeBytes for the same file, using FileReader's default
     * charset; it throws nothing: a missing file prints a stack trace and returns before reading,
     * and read errors are printed.
     */
    public final void readCodeText() {
        File file = new File(getFilesDir(), "code");
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        CharArrayWriter charArrayWriter = new CharArrayWriter();
        try {
            try {
                fileReader = new FileReader(file);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            // Nothing to read when the file could not be opened.
            if (fileReader == null) {
                return;
            }
            bufferedReader = new BufferedReader(fileReader);
            int rc;
            char[] b = new char[16 * 1024];
            while ((rc = bufferedReader.read(b)) != -1) {
                if (rc > 0) {
                    charArrayWriter.write(b, 0, rc);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                charArrayWriter.close();
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception exception) {
                System.out.println(exception);
            }
        }
    }

    /**
     * Base64-encodes the UTF-8 bytes of a fixed string. Output length is four characters per
     * started group of three bytes: for 3 bytes, (3 + 2) / 3 * 4 = 4; for 4 bytes it would be 8.
     */
    public final void encodeBase64() {
        byte[] data = "abc".getBytes(StandardCharsets.UTF_8);
        char[] encodeData = new char[((data.length + 2) / 3) * 4];
        // Each group of three bytes becomes four characters; missing bytes are padded with '='.
        for (int s = 0, d = 0; s < data.length; s = s + 3, d = d + 4) {
            int finalChar = 64;
            boolean b1 = false, b2 = false;
            // Packs up to three bytes into the low 24 bits of i, first byte highest; masking with
            // 0xFF stops bytes above 127 from sign-extending into the higher bits. For "abc"
            // (0x61, 0x62, 0x63) i becomes 0x616263.
            int i = (data[s] & 0xFF) << 16;
            if (s + 1 < data.length) {
                i = i | ((data[s + 1] & 0xFF) << 8);
                b1 = true;
            }
            if (s + 2 < data.length) {
                i = i | (data[s + 2] & 0xFF);
                b2 = true;
            }
            // Slots are filled from last to first while i shifts right six bits each time; a byte
            // that is absent makes its slot index 64, '='. For 0x616263 the six-bit groups are 24,
            // 22, 9, 35, giving YWJj; a lone byte 0x61 would give YQ==.
            encodeData[d + 3] = BASE64_ALPHABET[b2 ? i & 0x3F : finalChar];
            i = i >> 6;
            encodeData[d + 2] = BASE64_ALPHABET[b1 ? i & 0x3F : finalChar];
            i = i >> 6;
            encodeData[d + 1] = BASE64_ALPHABET[i & 0x3F];
            i = i >> 6;
            encodeData[d + 0] = BASE64_ALPHABET[i & 0x3F];
        }
    }

    /**
     * Loads the Intent's url extra, turns on JavaScript, turns off the HTTP cache, and installs
     * the listeners that tie keyboard, progress bar and title bar to the page.
     */
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Calls the page-side function setKeyBoardHeight with the height KeyboardUtils
                // reports; the script's return value is ignored.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it again, so each new load
                // brings the bar back after the last one hid it.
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
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read half a second after the page finishes, on the main thread via
                // the view's handler, and only a non-empty page title replaces the tpl_name text.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links ending in .apk go to whatever app handles ACTION_VIEW for that URI, with a
                // short toast if none can be started; all other links load in this WebView.
                // Returning true in both branches keeps WebView from navigating by itself.
                if (url.endsWith(".apk")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(WebPageActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleView is created here because initViews reads it; this first content view is
        // replaced inside initViews.
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();
        encodeBase64();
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
        // Removes the keyboard listener registered in setupWebView before freeing the WebView it
        // calls into.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks WebView history first; only when no earlier page exists does the key reach
        // Activity, which by default finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
