/*
 * Shows a full-screen WebView page with a title bar and a progress bar, using the "tpl_name" and
 * "url" intent extras. onCreate creates titleView, then initViews builds the layout and calls
 * setupWebView, which loads the URL and attaches the listeners. The listeners reach back into the
 * shared public fields. Links ending in ".apk" go to an ACTION_VIEW intent and all others stay in
 * the WebView. Tapping the title and the back key both step back through the WebView history
 * before closing the activity. onCreate also runs three helper methods whose results are thrown
 * away.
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
import java.nio.charset.StandardCharsets;

public class KnfActivity extends Activity {
    /**
     * Public fields shared between the lifecycle methods and the anonymous listeners created in
     * initViews and setupWebView.
     */
    public TextView titleView;
    public ProgressBar progressBar;
    public WebView webView;
    public String templateName;
    
    /**
     * Needs titleView to be created first (onCreate does this), or the setText call throws a
     * NullPointerException.
     */
    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        // The template name stays as the title until a loaded page supplies a non-empty title.
        titleView.setText(this.templateName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (KnfActivity.this.webView.canGoBack()) {
                    KnfActivity.this.webView.goBack();
                } else {
                    KnfActivity.this.finish();
                }
            }
        });
        // The horizontal style lets setProgress show the 0 to 100 values from onProgressChanged.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // This replaces the content view set in onCreate, so titleView can be added to the new
        // layout.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; the WebView, added last with -1 height, takes
        // the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Must run after webView is created above, because setupWebView uses it at once.
        setupWebView();
    }

    /**
     * Index 64 is '=', the padding character that encodeBase64 uses through index 0x40.
     */
    public static char[] base64Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    // Reads the file "code" fully into memory; the contents are not used.
    public final void readCodeBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream fileStream = null;
        InputStream bufferedStream = null;
        try {
            fileStream = new FileInputStream(file);
            bufferedStream = new BufferedInputStream(fileStream);
            // Reads in 16384-byte chunks.
            byte[] buffer = new byte[0x4000];
            while (true) {
                // A return of -1 ends the loop; a return of 0 writes nothing and loops again.
                int count = bufferedStream.read(buffer);
                if (count == -1) {
                    break;
                } else if (count > 0) {
                    output.write(buffer, 0, count);
                }
            }
            output.toByteArray();
        } finally {
            // Errors while closing are printed and swallowed. Errors while opening or reading,
            // such as a missing file, still reach the caller, and onCreate catches them.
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

    // Reads the file "code" fully as text; the contents are not used.
    public final void readCodeText() {
        File file = new File(getFilesDir(), "code");
        CharArrayWriter writer = new CharArrayWriter();
        FileReader fileReader = null;
        BufferedReader employeeList = null;
        try {
            // A missing file returns early, but the finally block still closes the writer.
            try {
                fileReader = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            employeeList = new BufferedReader(fileReader);

            char[] buffer = new char[0x4000];
            while (true) {
                int count = employeeList.read(buffer);
                if (count == -1) {
                    break;
                } else if (count > 0) {
                    writer.write(buffer, 0, count);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                writer.close();
                if (employeeList != null) {
                    employeeList.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    // Base64-encodes the bytes of "abc"; the result is discarded.
    public final void encodeBase64() {
        byte[] bytes = "abc".getBytes(StandardCharsets.UTF_8);
        // Four characters for each started group of three bytes: 3 bytes give 4 characters and 4
        // bytes give 8.
        char[] encoded = new char[((bytes.length + 2) / 3) * 4];
        int inIndex = 0;
        int outIndex = 0;
        while (inIndex < bytes.length) {
            // Packs up to three bytes into a 24-bit value, leaving missing bytes as zero.
            int pair = (bytes[inIndex] & 0xff) << 8;
            boolean hasSecond = inIndex + 1 < bytes.length;
            if (hasSecond) {
                pair |= bytes[inIndex + 1] & 0xff;
            }
            int bits = pair << 8;
            boolean hasThird = inIndex + 2 < bytes.length;
            if (hasThird) {
                bits |= bytes[inIndex + 2] & 0xff;
            }
            // Written from the last character back, taking 6 bits each time. For "abc" the value
            // 0x616263 splits into 24, 22, 9 and 35, which gives "YWJj". A missing third or second
            // byte writes '=' in its place.
            encoded[outIndex + 3] = base64Chars[hasThird ? (bits & 0x3f): 0x40];
            bits >>= 6;
            encoded[outIndex + 2] = base64Chars[hasSecond ? (bits & 0x3f): 0x40];
            bits >>= 6;
            encoded[outIndex + 1] = base64Chars[bits & 0x3f];
            bits >>= 6;
            encoded[outIndex] = base64Chars[bits & 0x3f];
            inIndex += 3;
            outIndex += 4;
        }
    }

    public void setupWebView() {
        // The extra is passed to loadUrl without any check.
        String adUrl = getIntent().getStringExtra("url");
        webView.loadUrl(adUrl);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the setKeyBoardHeight calls below to run.
        settings.setJavaScriptEnabled(true);

        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override // com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener
            public void onSoftInputChanged(int i) {
                // Passes the soft-keyboard height into the page's setKeyBoardHeight function; the
                // result callback does nothing.
                KnfActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", ValueCallback -> {});
            }
        });
        // Pages are loaded without using the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // At 100 the bar is hidden (8 is GONE). Any lower value shows it again (0 is
                // VISIBLE), so a new page load brings the bar back.
                if (i == 100) {
                    KnfActivity.this.progressBar.setVisibility(8);
                    return;
                }
                if (KnfActivity.this.progressBar.getVisibility() == 8) {
                    KnfActivity.this.progressBar.setVisibility(0);
                }
                KnfActivity.this.progressBar.setProgress(i);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    KnfActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                // Reads the title 500 ms after the page finishes; an empty title keeps the current
                // text.
                KnfActivity.this.titleView.postDelayed(() -> updateTitle(webView), 500L);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // Every path returns true, so this client always handles the load itself. Other
                // URLs load in this same WebView, and an exact ".apk" suffix goes to another app
                // through ACTION_VIEW.
                if (!str.endsWith(".apk")) {
                    webView.loadUrl(str);
                    return true;
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(str));
                    KnfActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // Shown when no activity can handle the intent, or when starting it fails in
                    // another way.
                    Toast.makeText(KnfActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        });
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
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

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // The listener registered in setupWebView calls into webView, so it is removed before the
        // WebView is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. Back moves through the page history first and falls back to
        // the default behaviour, which closes the activity, only when there is no history.
        if (i != 4 || !this.webView.canGoBack()) {
            return super.onKeyDown(i, keyEvent);
        }
        this.webView.goBack();
        return true;
    }
}
