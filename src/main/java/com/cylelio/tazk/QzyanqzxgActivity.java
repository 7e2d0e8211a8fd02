/*
 * Hosts a single WebView page whose address and starting title come from the launching Intent's
 * "url" and "tpl_name" extras. onCreate makes the title view, then initViews builds a vertical
 * page of title, progress bar and WebView and calls loadPageFromIntent to set JavaScript, no-cache
 * loading, keyboard-height forwarding and the page clients. After that onCreate runs encodeBase64,
 * readCodeBytes and readCodeChars in turn. The back key and taps on the title share one rule: step
 * back in WebView history when possible, otherwise finish. onDestroy undoes the keyboard
 * registration and destroys the WebView.
 */
package com.cylelio.tazk;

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

public class QzyanqzxgActivity extends Activity {

    public String tplName;

    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;

    /**
     * Holds 65 symbols: indexes 0 to 63 are the Base64 digits, and index 64 is the '=' padding
     * that encodeBase64 picks when a 3-byte group runs short.
     */
    public static char[] BASE64_ALPHABET = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/', '='};


    /**
     * Requires titleView to exist already, since it is given the "tpl_name" extra as text before
     * any page title replaces it.
     */
    public void initViews() {
        this.tplName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.tplName);
        this.titleView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (QzyanqzxgActivity.this.webView.canGoBack()) {
                        QzyanqzxgActivity.this.webView.goBack();
                        return;
                    }
                    QzyanqzxgActivity.this.finish();
                }
            });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view detaches titleView from the activity, so adding it to page
        // below does not fail because it already has a parent.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title spans the width at its own
        // height and the WebView takes the space left below the bar.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Runs last because the callbacks set up there use webView, progressBar and titleView,
        // which must all be assigned by now.
        loadPageFromIntent();
    }


    /**
     * Reads the whole "code" file from the app's private files directory into memory in 16 KiB
     * chunks. A missing file surfaces as an IOException to the caller.
     */
    public final void readCodeBytes() throws IOException {
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        File file = new File(getFilesDir(), "code");

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] blocks = new byte[16 * 1024];
        int block;

        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            // read returns -1 only at end of stream, and zero-length reads are skipped rather than
            // written.
            while ((block = bis.read(blocks)) != -1) {
                if (block > 0) {
                    bos.write(blocks, 0, block);
                }
            }
            byte[] bytes = bos.toByteArray();
        } finally {
            // Errors while closing are printed rather than thrown, so they cannot replace an
            // exception already leaving the try block.
            try {
                if (fis != null) fis.close();
                if (bis != null) bis.close();
                bos.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }


    /**
     * Reads the same "code" file as characters in 16 KiB chunks, handling every failure itself
     * instead of throwing.
     */
    public final void readCodeChars() {
        int block;
        File file = new File(getFilesDir(), "code");
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        CharArrayWriter charArrayWriter = new CharArrayWriter();
        char[] blocks = new char[16 * 1024];
        try {
            try {
                try {
                    fileReader = new FileReader(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // The early return still runs the finally block, where the null checks skip
                    // the readers that were never opened.
                    return;
                }
                bufferedReader = new BufferedReader(fileReader);
                while ((block = bufferedReader.read(blocks)) != -1) {
                    if (block > 0) {
                        charArrayWriter.write(blocks, 0, block);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                charArrayWriter.close();
                if (bufferedReader != null)
                    bufferedReader.close();
                if (fileReader != null)
                    fileReader.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Encodes the UTF-8 bytes of "abc" as Base64 into a local buffer. Each pass packs up to three
     * bytes into one 24-bit value and writes four characters from the low end up. For "abc" the
     * value is 0x616263, whose 6-bit groups 24, 22, 9 and 35 give "YWJj".
     */
    public final void encodeBase64() {
        byte[] encodeBytes = "abc".getBytes(StandardCharsets.UTF_8);
        // Rounds up to whole 4-character groups: 3 bytes give 4 characters, and 4 bytes give 8.
        int bytesLength = (encodeBytes.length + 2) / 3 * 4;
        char[] buffer = new char[bytesLength];
        boolean sign1;
        boolean sign2;
        int block1;
        int block2;
        for (int i = 0, offset = 0; i < encodeBytes.length; i += 3, offset += 4) {
            block2 = encodeBytes[i] & 0xff;
            block1 = block2 << 8;
            if (i + 1 < encodeBytes.length) {
                block1 |= encodeBytes[i + 1] & 0xff;
                sign1 = true;
            } else
                sign1 = false;
            block2 = block1 << 8;
            if (i + 2 < encodeBytes.length) {
                block2 |= encodeBytes[i + 2] & 0xff;
                sign2 = true;
            } else {
                sign2 = false;
            }
            // A missing third byte makes the last character '=', and a missing second byte makes
            // the third one '=' too. So a lone byte ends in "==".
            buffer[offset + 3] = BASE64_ALPHABET[sign2 ? block2 & 0x3f : 64];
            block2 = block2 >> 6;
            buffer[offset + 2] = BASE64_ALPHABET[sign1 ? block2 & 0x3f : 64];
            block2 = block2 >> 6;
            buffer[offset + 1] = BASE64_ALPHABET[block2 & 0x3f];
            block2 = block2 >> 6;
            buffer[offset + 0] = BASE64_ALPHABET[block2 & 0x3f];
        }
    }


    /**
     * Needs webView and progressBar assigned. It loads the "url" extra, then installs the settings
     * and the listeners that report progress, update the title and route links.
     */
    public void loadPageFromIntent() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pass the soft keyboard height on to the page
        KeyboardUtils.registerSoftInputChangedListener(this,
            new KeyboardUtils.OnSoftInputChangedListener() {
                @Override
                public void onSoftInputChanged(int height) {
                    // Calls the page's own setKeyBoardHeight function with the new height. The
                    // returned value is ignored.
                    QzyanqzxgActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                }
            });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(
            new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    super.onProgressChanged(webView, progress);
                    // 8 is View.GONE and 0 is View.VISIBLE. The bar hides when a load completes
                    // and reappears at the first progress report of the next load.
                    if (progress == 100) {
                        QzyanqzxgActivity.this.progressBar.setVisibility(8);
                        return;
                    }
                    if (QzyanqzxgActivity.this.progressBar.getVisibility() == 8) {
                        QzyanqzxgActivity.this.progressBar.setVisibility(0);
                    }
                    QzyanqzxgActivity.this.progressBar.setProgress(progress);
                }
            });
        this.webView.setWebViewClient(
            new WebViewClient() {
                private void updateTitle(WebView webView) {
                    if (!TextUtils.isEmpty(webView.getTitle())) {
                        QzyanqzxgActivity.this.titleView.setText(webView.getTitle());
                    }
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    // Reads the title 500 ms after the finish callback. An empty title keeps the
                    // current text, which is the "tpl_name" extra or an earlier title.
                    QzyanqzxgActivity.this.titleView.postDelayed(() -> updateTitle(webView), 500);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // The suffix test is case-sensitive. A link ending in ".APK" is therefore
                    // loaded inside the WebView.
                    if (!url.endsWith(".apk")) {
                        webView.loadUrl(url);
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(url));
                            QzyanqzxgActivity.this.startActivity(intent);
                        } catch (Exception exception) {
                            // The catch also handles the case where no installed app can open the
                            // link, for example when ACTION_VIEW finds no handler.
                            Toast.makeText(QzyanqzxgActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Returning true means the WebView never follows a link by itself. Every
                    // navigation goes through the branches above.
                    return true;
                }
            });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        setContentView(this.titleView);
        initViews();
        // These three calls run only after initViews has started the page load, so their work does
        // not hold up view setup.
        encodeBase64();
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
        // Both undo work done in loadPageFromIntent. Without them the keyboard listener and the
        // WebView would outlive this activity.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
