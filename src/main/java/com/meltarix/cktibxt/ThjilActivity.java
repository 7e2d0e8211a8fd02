/*
 * Hosts a web page in a full-screen WebView, whose address comes from the launching intent's "url"
 * extra, beneath a clickable title and a horizontal progress bar. onCreate builds titleView before
 * initViews, which lays out the page and hands off to setupWebView for loading and for the
 * progress, title, navigation and keyboard callbacks. Both a title tap and the back key first try
 * WebView history; a tap then finishes the activity, while the key falls back to default
 * behaviour. After the UI is set up, onCreate encodes a fixed string as Base64 and reads the
 * internal file "code" twice, once as bytes and once as text.
 */
package com.meltarix.cktibxt;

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
import java.nio.charset.StandardCharsets;

public class ThjilActivity extends Activity {
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    /**
     * Starts as the "tpl_name" extra and is shown until a finished page supplies a non-empty
     * title.
     */
    public String templateName;

    /**
     * titleView must be created before this runs, because it is given text and a listener here and
     * then moved into the layout.
     */
    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
        // Swapping in the new root detaches titleView from the previous content, which is what
        // allows adding it below without an already-has-a-parent error.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title fills the width at natural
        // height and the WebView gets the rest of the screen.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * The 65th entry, '=', is the padding symbol chosen when fewer than three bytes remain in a
     * group.
     */
    public static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    /**
     * Buffers the whole internal file "code" in memory, 16 KB at a time; FileNotFoundException and
     * read errors propagate to onCreate, which prints them.
     */
    public final void readCodeBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        InputStream input = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            input = new FileInputStream(file);
            bis = new BufferedInputStream(input);
            byte[] buffer = new byte[16 * 1024];
            int i = 0;
            while ((i = bis.read(buffer)) != -1) {
                if (i > 0) {
                    output.write(buffer, 0, i);
                }
            }
            byte[] data = output.toByteArray();
        } finally {
            // Errors while closing are only printed, so they never mask an exception already
            // propagating from the try block.
            try {
                if (input != null) {
                    input.close();
                    input = null;
                }
                if (bis != null) {
                    bis.close();
                    bis = null;
                }
                output.close();
                output = null;
            } catch (Exception e) {
                System.out.println(e);
            }

        }
    }

    /**
     * Text counterpart of readCodeBytes using the default charset; failures to open or read are
     * printed and the method returns normally.
     */
    public final void readCodeChars() {
        File file = new File(getFilesDir(), "code");
        FileReader fr = null;
        BufferedReader bis = null;
        CharArrayWriter output = new CharArrayWriter();
        try {
            try {
                fr = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // nothing to read when the file could not be opened
            if (fr == null) {
                // Leaving here still passes through finally, which closes the writer.
                return;
            }
            bis = new BufferedReader(fr);
            char[] buffer = new char[16 * 1024];
            int i = 0;
            while ((i = bis.read(buffer)) != -1) {
                if (i > 0) {
                    output.write(buffer, 0, i);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
                output = null;

                if (bis != null) {
                    bis.close();
                    bis = null;
                }

                if (fr != null) {
                    fr.close();
                    fr = null;
                }

            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Turns each three-byte group into one 24-bit value and writes four characters from its 6-bit
     * slices, so the output length is ((n + 2) / 3) * 4, four for the three bytes of "abc".
     */
    public final void encodeBase64() {
        String code = "abc";
        byte[] data = code.getBytes(StandardCharsets.UTF_8);
        int i = 0, j = 0, n = data.length;
        char[] out = new char[((n + 2) / 3) * 4];
        while (i < n) {
            boolean sixteenbit = false;
            boolean twentyfourbit = false;
            int k = (0xFF & (int) data[i]);
            k <<= 8;
            // sixteenbit is set when a second byte exists and twentyfourbit when a third does; a
            // missing byte leaves zeros in its eight bits.
            if ((i + 1) < n) {
                k |= (0xFF & (int) data[(i + 1)]);
                sixteenbit = true;
            }
            k <<= 8;
            if ((i + 2) < n) {
                k |= (0xFF & (int) data[(i + 2)]);
                twentyfourbit = true;
            }
            // The lowest six bits fill the last slot first: "abc" gives k = 0x616263, slices 24,
            // 22, 9, 35 from the top, which is "YWJj"; a single "a" leaves both flags false and
            // ends in "==".
            out[j + 3] = base64Alphabet[twentyfourbit ? (k & 0x3F) : 64];
            k >>= 6;
            out[j + 2] = base64Alphabet[sixteenbit ? (k & 0x3F) : 64];
            k >>= 6;
            out[j + 1] = base64Alphabet[k & 0x3F];
            k >>= 6;
            out[j + 0] = base64Alphabet[k & 0x3F];
            i += 3;
            j += 4;
        }
    }

    public void setupWebView() {
        String templateUrl = getIntent().getStringExtra("url");
        webView.loadUrl(templateUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Forwards each keyboard height change into the page through its setKeyBoardHeight script
        // function; the returned value is not used.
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
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // ProgressBar's default maximum is 100, matching WebView progress; the bar is
                // hidden when loading completes and shown again once a new load reports lower
                // progress.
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
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Half-second delay before reading the title; an empty page title leaves the
                // existing text in place.
                titleView.postDelayed(new Runnable() {
                    public void run() {
                        updateTitle(view);
                    }
                }, 500);
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle()))
                    titleView.setText(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links not ending in ".apk" reload in this WebView; ".apk" links are sent to an
                // ACTION_VIEW handler, and a short toast appears if starting it throws.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(ThjilActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // Returning true in both paths tells the WebView this method has taken care of the
                // navigation itself.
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
        // Drops the keyboard listener registered in setupWebView before the WebView is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back consumes the key only while the WebView has history; otherwise default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
