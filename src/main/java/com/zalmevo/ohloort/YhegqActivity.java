/*
 * Shows a full-screen WebView page whose URL and starting title come from the launching Intent's
 * "url" and "tpl_name" extras, with a tap-to-go-back title bar and a progress bar. onCreate builds
 * the views in setupViews, which must run before setupWebView because that method uses webView,
 * progressBar and titleView. It then Base64-encodes a fixed three-byte string and reads a file
 * named "code" twice, once as raw bytes and once as characters. The back key and the title both
 * step back through the WebView history before leaving the screen.
 */
package com.zalmevo.ohloort;

import android.annotation.SuppressLint;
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

@SuppressWarnings("deprecation")
public class YhegqActivity extends Activity {
    public String templateName;
    public WebView webView;
    public TextView titleView;
    public ProgressBar progressBar;

    /**
     * Needs titleView to exist already; onCreate creates it before calling this.
     */
    public void setupViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        // Tapping the title goes one page back, or closes the screen when the history is empty.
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
        // The horizontal style gives a determinate bar that setProgress can fill.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view detaches titleView from the frame where onCreate put it, so
        // it can be added to this layout below.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the title spans the width at its own
        // height, and the WebView takes the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);

        setupWebView();
    }

    /**
     * 读取 code 内容
     */
    public final void readCodeBytes() throws IOException {
        byte[] bytes = null;
        String fileName = "code";
        // A relative path, resolved against the process working directory, not the app's files
        // folder.
        File f = new File(fileName);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(f));
            int buf_size = 1024 * 16;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            // read returns -1 only at end of stream; each chunk of up to 16 KiB is copied to the
            // byte buffer.
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                if (len > 0) {
                    out.write(buffer, 0, len);
                }
            }
            bytes = out.toByteArray();
        } finally {
            // Both streams are closed whether or not reading succeeded; a failure while closing is
            // printed and not rethrown.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * 读取 code 内容
     */
    public final void readCodeText() {
        // Same relative file as readCodeBytes, read here as characters in the platform default
        // charset.
        String fileName = "code";
        File f = new File(fileName);

        FileReader fr = null;
        try {
            fr = new FileReader(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // When the file cannot be opened the exception is printed and the method returns without
        // reading.
        if (fr == null) {
            return;
        }

        BufferedReader br = null;
        CharArrayWriter out = new CharArrayWriter();
        try {
            br = new BufferedReader(fr);
            int buf_size = 1024 * 16;
            char[] buffer = new char[buf_size];
            int len = 0;
            // Copies up to 16 KiB characters per pass until read reports end of stream with -1.
            while (-1 != (len = br.read(buffer, 0, buf_size))) {
                if (len > 0) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
                if (br != null) {
                    br.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    // 编码
    public static char[] BASE64_ALPHABET = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" +
            "+/" + "=").toCharArray();

    @SuppressWarnings("UnusedAssignment")
    public final void encodeBase64() {
        byte[] input = "abc".getBytes(StandardCharsets.UTF_8);
        // Four output characters for each started group of three bytes: 3 bytes give 4 characters,
        // 4 bytes give 8.
        char[] output = new char[((input.length + 2) / 3) * 4];

        int inputIndex = 0;
        int outputIndex = 0;
        while (inputIndex < input.length) {
            // Masking with 0xff turns signed bytes such as -1 into 255 so they do not spread sign
            // bits into the packed value.
            int byte0 = input[inputIndex++] & 0xff;
            int byte1 = 0;
            boolean hasByte1 = false;
            if (inputIndex < input.length) {
                byte1 = input[inputIndex++] & 0xff;
                hasByte1 = true;
            }
            int byte2 = 0;
            boolean hasByte2 = false;
            if (inputIndex < input.length) {
                byte2 = input[inputIndex++] & 0xff;
                hasByte2 = true;
            }

            // Packs up to three bytes into one 24-bit number; absent bytes count as zero.
            int outputBuffer = (byte0 << 16) | (byte1 << 8) | (byte2);

            // Characters are written from the fourth position back to the first, shifting off six
            // bits each time; with only one byte left in a group, positions 2 and 3 both get index
            // 64, giving two '=' signs.
            output[outputIndex + 3] = BASE64_ALPHABET[hasByte2 ? (outputBuffer & 0x3f) : 64];
            outputBuffer >>= 6;
            output[outputIndex + 2] = BASE64_ALPHABET[hasByte1 ? (outputBuffer & 0x3f) : 64];
            outputBuffer >>= 6;
            output[outputIndex + 1] = BASE64_ALPHABET[outputBuffer & 0x3f];
            outputBuffer >>= 6;
            output[outputIndex + 0] = BASE64_ALPHABET[outputBuffer & 0x3f];

            outputIndex += 4;
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void setupWebView() {
        // The page address comes only from the launching Intent.
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        final WebSettings settings = webView.getSettings();
        // JavaScript must be on for the keyboard callback below to reach the page.
        settings.setJavaScriptEnabled(true);
        //support web text editing at android to make sure the web text box is not cover at keyboard.
        KeyboardUtils.registerSoftInputChangedListener(this,
                new KeyboardUtils.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(int height) {
                        // Passes the keyboard height reported by KeyboardUtils to the page's
                        // setKeyBoardHeight function; the result is ignored.
                        webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    }
                });
        // Each load bypasses the cache and fetches from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; a lower value shows it again, so it reappears on each
                // new navigation.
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
            private void showTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads the page title 500 ms after loading finishes, keeping the current text
                // when the title is empty.
                titleView.postDelayed(() -> showTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // The suffix check is case-sensitive; links ending exactly in ".apk" go to another
                // app through ACTION_VIEW, all others load in this WebView.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception ignored) {
                        Toast.makeText(YhegqActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning true tells the WebView the navigation was handled here.
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        // A temporary content view; setupViews replaces it with the full layout.
        setContentView(titleView);
        setupViews();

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
        // Pairs with the listener registered in setupWebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page history first and falls through to the default close only
        // when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
