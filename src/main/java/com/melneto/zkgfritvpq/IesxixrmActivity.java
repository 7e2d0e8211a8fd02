/*
 * Shows a web page in a full-screen WebView under a title bar and a horizontal progress bar,
 * taking the page URL and the first title from the launching Intent's "url" and "tpl_name" extras.
 * onCreate makes titleView first, then initViews lays out the page and setupWebView wires up
 * loading, progress, title updates and keyboard-height reporting. Tapping the title or pressing
 * Back steps back through WebView history, and the title tap closes the activity once history is
 * empty. After setup, onCreate also runs a Base64 routine and reads the private "code" file twice,
 * once as bytes and once as text.
 */
package com.melneto.zkgfritvpq;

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

public class IesxixrmActivity extends Activity {
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;
    /**
     * Title passed in the "tpl_name" extra, shown until a loaded page supplies a non-empty title
     * of its own.
     */
    public String tplName;

    /**
     * Needs titleView to exist already, because it sets the title's text and click listener before
     * putting the view into the layout.
     */
    public void initViews() {
        tplName = getIntent().getStringExtra("tpl_name");

        webView = new WebView(this);
        titleView.setText(tplName);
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
        // Setting page as the content first takes titleView out of the content it held from
        // onCreate, so it can be added below as a child.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the title spans the width at its natural
        // height, and the WebView added below fills the rest.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Runs last because the clients it installs use both webView and progressBar.
        setupWebView();
    }

    /**
     * Reads the app-private file "code" into memory in 16 KB chunks. A missing file raises
     * FileNotFoundException, which onCreate catches as an IOException; errors while closing are
     * only printed.
     */
    public final void readCodeBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        FileInputStream fileinputstream = null;
        BufferedInputStream bufferedinputstream = null;
        try {
            fileinputstream = new FileInputStream(file);
            bufferedinputstream = new BufferedInputStream(fileinputstream);
            byte[] byteChunk = new byte[16384];
            // 读取一块
            int n;
            // 读取到末尾返回-1
            while ((n = bufferedinputstream.read(byteChunk)) != -1) {
                // Only the n bytes actually read are copied, so a short final chunk adds no stale
                // data from the previous pass.
                if (n > 0) {
                    // 读取到的内容写到输出流
                    byteArrayOutputStream.write(byteChunk, 0, n);
                }
            }
            //读取到的内容
            byte[] content = byteArrayOutputStream.toByteArray();
        } finally {
            try {
                if (fileinputstream != null) {
                    fileinputstream.close();
                }
                if (bufferedinputstream != null) {
                    bufferedinputstream.close();
                }
                byteArrayOutputStream.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Text version of the same read using FileReader's default charset. A missing file returns
     * early, but the finally block still runs, closing tempStream and skipping the readers, which
     * are still null.
     */
    public final void readCodeText() {
        File file = new File(getFilesDir(), "code");
        CharArrayWriter tempStream = new CharArrayWriter();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            try {
                fileReader = new FileReader(file);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                return;
            }
            bufferedReader = new BufferedReader(fileReader);
            char[] charChunk = new char[16384];
            // 读取到末尾返回-1
            int n;
            // 读取指定长度并且读取的长度，读到末尾返回-1
            while ((n = bufferedReader.read(charChunk)) != -1){
                if (n > 0) {
                    //读取到的内容写到输出流
                    tempStream.write(charChunk, 0, n);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                tempStream.close();
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception ex){
                System.out.println(ex);
            }
        }
    }

    /**
     * The 64 Base64 symbols followed by '=' at index 64, which the encoder uses as padding.
     */
    public static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    /**
     * Packs each group of up to three bytes into a 24-bit value and writes four 6-bit symbols. For
     * "abc" (0x61 0x62 0x63) d24 is 0x616263, which splits into 24, 22, 9, 35 and gives "YWJj".
     */
    public final void base64Encode() {
        String tobeBase64 = "abc";
        byte[] b = tobeBase64.getBytes(StandardCharsets.UTF_8);
        // Rounds up to whole four-character groups: 3 bytes need 4 chars, and 4 bytes need
        // ((4+2)/3)*4 = 8.
        char[] resultChars = new char[((b.length + 2) / 3) * 4];
        int nextIdx = 0;
        for (int bIdx = 0; bIdx < b.length;) {
            // Masking with 0xff keeps bytes at 0x80 and above from sign-extending into the upper
            // bits of d24.
            int d24 = b[bIdx++] & 0xff;
            // The shift happens even when no second byte exists, so the first byte always ends up
            // in bits 16 to 23.
            d24 <<= 8;
            boolean hasTwo = bIdx < b.length;
            if (hasTwo) {
                d24 |= b[bIdx++] & 0xff;
            }
            d24 <<= 8;
            boolean hasThree = bIdx < b.length;
            if (hasThree) {
                d24 |= b[bIdx++] & 0xff;
            }
            // Symbols are filled from the last one back, shifting 6 bits each time. A missing byte
            // becomes '=', so a single byte "a" (0x610000) encodes to "YQ==".
            resultChars[nextIdx + 3] = base64Alphabet[hasThree ? (d24 & 0x3f) : 64];
            d24 >>= 6;
            resultChars[nextIdx + 2] = base64Alphabet[hasTwo ? (d24 & 0x3f) : 64];
            d24 >>= 6;
            resultChars[nextIdx + 1] = base64Alphabet[d24 & 0x3f];
            d24 >>= 6;
            resultChars[nextIdx + 0] = base64Alphabet[d24 & 0x3f];
            nextIdx += 4;
        }
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        // The URL comes from the "url" extra. Settings and clients applied below still govern this
        // load because they are set before control returns to the main loop.
        webView.loadUrl(url);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Sends the soft keyboard height to the page's setKeyBoardHeight function on every change.
        // onDestroy removes this listener.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", s -> {});
            }
        });
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any value below 100 shows the bar again, so the bar reappears when a new page
                // starts loading.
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
            private void showTitle(WebView view) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after the page finishes. An empty page title leaves the
                // previous text, at first tplName, in place.
                titleView.postDelayed(() -> showTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links ending in ".apk" go to another app through ACTION_VIEW, with a toast if
                // nothing can open them. All other links load in this same WebView.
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
                        Toast.makeText(IesxixrmActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning true for every URL tells the WebView the link is already handled, so
                // it does not load it a second time.
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate((savedInstanceState));

        // titleView must exist before initViews, which configures it and moves it into the final
        // layout.
        titleView = new TextView(this);
        setContentView(titleView);

        initViews();

        base64Encode();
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
        // Removes the keyboard listener added in setupWebView before the WebView is destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves through page history first and only falls through to the default
            // handling, which closes the activity, when there is nothing to go back to.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
