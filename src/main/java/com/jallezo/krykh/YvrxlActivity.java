/*
 * Builds a page in code with a tappable title, a horizontal progress bar and a WebView that loads
 * the address from the launching Intent's "url" extra. The title starts as the "tpl_name" extra
 * and is later replaced by the page's own title. onCreate must create titleView before initViews,
 * because initViews puts that view into a new layout and then calls setupWebView, which attaches
 * the progress, title, keyboard-height and link handlers to the shared webView and progressBar
 * fields. After that, onCreate runs a fixed Base64 encoding and reads the app-private file "code"
 * once as bytes and once as text.
 */
package com.jallezo.krykh;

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
import java.nio.charset.StandardCharsets;

public class YvrxlActivity extends Activity {

    /**
     * Standard Base64 alphabet ordered by 6-bit value, with '=' added at index 64 so the encoder
     * can choose padding by index alone.
     */
    public static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    public ProgressBar progressBar;
    public TextView titleView;
    public WebView webView;
    public String templateName;

    /**
     * Needs titleView to be set already. setContentView(page) replaces the TextView that onCreate
     * installed and detaches it from its parent, so addView can adopt it here without an
     * IllegalStateException.
     */
    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        // A title tap goes back one page in the WebView history, or closes the activity when there
        // is no earlier page.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YvrxlActivity.this.webView.canGoBack()) {
                    YvrxlActivity.this.webView.goBack();
                } else {
                    YvrxlActivity.this.finish();
                }
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The title spans the width at its own height,
        // and the WebView, added last with -1,-1, fills the space left below the progress bar.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Reads the whole "code" file from the app's files directory in 16 KB chunks until read
     * returns -1. A missing file throws FileNotFoundException, which reaches the caller as the
     * declared IOException. The collected bytes stay local to this method.
     */
    public final void readCodeBytes() throws IOException {
        byte[] data;
        File codeFile = new File(getFilesDir(), "code");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        BufferedInputStream bufferedStream = null;
        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(codeFile);
            bufferedStream = new BufferedInputStream(fileStream);
            byte[] buffer = new byte[16384];
            while (true) {
                int numberOfBytesRead = bufferedStream.read(buffer);
                if (numberOfBytesRead == -1) {
                    break;
                } else if (numberOfBytesRead > 0) {
                    output.write(buffer, 0, numberOfBytesRead);
                }
            }
            data = output.toByteArray();
        } finally {
            // Exceptions from closing are caught and printed, so they never replace an exception
            // that is already leaving the try block.
            try {
                if (fileStream != null) {
                    fileStream.close();
                }
                if (bufferedStream != null) {
                    bufferedStream.close();
                }
                output.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Text counterpart of readCodeBytes, using FileReader with the platform default charset and a
     * CharArrayWriter. A missing file prints a stack trace and returns early, and read errors are
     * printed, so no IOException reaches onCreate.
     */
    public final void readCodeText() {
        File codeFile = new File(getFilesDir(), "code");
        CharArrayWriter writer = new CharArrayWriter();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            try {
                fileReader = new FileReader(codeFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The finally block still runs after this return; both readers are null there, so
                // only the writer is closed.
                return;
            }
            bufferedReader = new BufferedReader(fileReader);
            char[] buffer = new char[16384];
            while (true) {
                int charsRead = bufferedReader.read(buffer);
                if (charsRead == -1) {
                    break;
                } else if (charsRead > 0) {
                    writer.write(buffer, 0, charsRead);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                writer.close();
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
     * Base64-encodes the UTF-8 bytes of "abc" three bytes at a time into four characters each. The
     * output length (2+n)/3*4 rounds up to whole groups, so n=3 gives 4 and n=4 gives 8. For "abc"
     * (0x61,0x62,0x63) the single group packs to 0x616263 and encodes as "YWJj".
     */
    public final void encodeBase64Sample() {
        byte[] bytes = "abc".getBytes(StandardCharsets.UTF_8);
        char[] encoded = new char[(2 + bytes.length) / 3 * 4];
        int inIndex = 0;
        int outIndex = 0;
        while (inIndex < bytes.length) {
            // Packs up to three bytes into a 24-bit value. Masking with 255 keeps negative bytes
            // from sign-extending, and missing bytes stay zero.
            int value = (bytes[inIndex] & 255) << 8;
            boolean hasSecond = inIndex + 1 < bytes.length;
            if (hasSecond) {
                value |= bytes[inIndex + 1] & 255;
            }
            value <<= 8;
            boolean hasThird = inIndex + 2 < bytes.length;
            if (hasThird) {
                value |= bytes[inIndex + 2] & 255;
            }
            // Index 64 is the '=' padding character
            encoded[outIndex + 3] = base64Alphabet[hasThird ? value & 63 : 64];
            // Each right shift by 6 brings the next sextet to the low bits. The top two sextets
            // always come from real data, since each group has at least one byte. A lone final
            // byte 0x61 gives 0x610000 and encodes as "YQ==".
            value >>= 6;
            encoded[outIndex + 2] = base64Alphabet[hasSecond ? value & 63 : 64];
            value >>= 6;
            encoded[outIndex + 1] = base64Alphabet[value & 63];
            encoded[outIndex + 0] = base64Alphabet[(value >> 6) & 63];
            inIndex += 3;
            outIndex += 4;
        }
    }

    /**
     * Loads the "url" extra, then turns on JavaScript, turns off caching, and installs the
     * keyboard, progress, title and link handlers on webView.
     */
    public void setupWebView() {
        String stringExtra = getIntent().getStringExtra("url");
        webView.loadUrl(stringExtra);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Every soft-keyboard height change is passed to a page-side JavaScript function
        // setKeyBoardHeight. The result callback ignores whatever the page returns.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override 
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value shows it again first, so a later
                // navigation after a finished load displays progress anew.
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
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // The page title is read 500 ms after loading finishes and replaces the text only
                // when it is non-empty, so pages without a title keep the "tpl_name" text.
                titleView.postDelayed(new Runnable() {

                    @Override 
                    public void run() {
                        if (!TextUtils.isEmpty(view.getTitle())) {
                            titleView.setText(view.getTitle());
                        }
                    }
                }, 500);
            }

            @Override 
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs that do not end in ".apk" load in this same WebView. ".apk" URLs go to
                // whatever app handles ACTION_VIEW for that URI, and a failure such as having no
                // handler shows a short toast. Every path returns true because this method has
                // already dealt with the navigation.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(YvrxlActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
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
        initViews();
        encodeBase64Sample();
        try {
            readCodeBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        readCodeText();
    }

    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history while possible; otherwise the default handling
        // finishes the activity.
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        webView.goBack();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener from this window before the WebView that the listener
        // calls into is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }
}
