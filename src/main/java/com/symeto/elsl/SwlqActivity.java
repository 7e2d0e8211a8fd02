/*
 * Shows a web page in a WebView inside a layout built in code: a clickable title, a horizontal
 * progress bar, then the page. The Intent supplies "tpl_name" as the first title and "url" as the
 * page. After each load the page title replaces the title text, and keyboard height changes are
 * passed to the page through JavaScript. onCreate also runs encodeBase64 and reads the
 * files-directory entry "code", first as bytes and then as text.
 */
package com.symeto.elsl;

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

public class SwlqActivity extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    public String templateName;
    /**
     * Holds 65 entries: the 64 Base64 digits, then '=' at index 64, which encodeBase64 uses as
     * padding.
     */
    public static char[] base64Chars = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/', '='};

    public SwlqActivity() {
    }

    public void initViews() {
        this.templateName = this.getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        // titleView is created in onCreate before this runs; without it, this line throws.
        this.titleView.setText(this.templateName);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The title works as a back button: it steps back through page history first and
                // finishes the activity once none is left.
                if (SwlqActivity.this.webView.canGoBack()) {
                    SwlqActivity.this.webView.goBack();
                } else {
                    SwlqActivity.this.finish();
                }

            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content removes titleView from its earlier parent, so it must run before
        // page.addView(titleView), which would otherwise throw for a view that still has a parent.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        this.setupWebView();
    }

    /**
     * Reads the whole file in 16 KB chunks. A missing file throws FileNotFoundException out to
     * onCreate, and the finally block still closes the streams and the buffer.
     */
    public final void readCodeBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        FileInputStream fileInput = null;
        InputStream bufferedInput = null;

        try {
            fileInput = new FileInputStream(file);
            bufferedInput = new BufferedInputStream(fileInput);
            byte[] buffer = new byte[16384];

            while (true) {
                int read;
                if ((read = bufferedInput.read(buffer)) == -1) {
                    output.toByteArray();
                    break;
                }

                if (read > 0) {
                    output.write(buffer, 0, read);
                }
            }
        } finally {
            try {
                if (fileInput != null) {
                    fileInput.close();
                }

                if (bufferedInput != null) {
                    bufferedInput.close();
                }

                output.close();
            } catch (Exception e) {
                System.out.println(e);
            }

        }

    }

    /**
     * Does the same read as readCodeText's byte version, but as characters in the platform default
     * charset. For a missing file it returns early, and finally still closes the writer.
     */
    public final void readCodeText() {
        File file = new File(getFilesDir(), "code");
        CharArrayWriter writer = new CharArrayWriter();
        FileReader fileReader = null;
        Reader bufferedReader = null;

        try {
            try {
                fileReader = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }

            bufferedReader = new BufferedReader(fileReader);
            char[] buffer = new char[16384];

            while (true) {
                int read;
                if ((read = bufferedReader.read(buffer)) == -1) {
                    break;
                }

                if (read > 0) {
                    writer.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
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

    // Base64-encodes a fixed sample string; the result is not used.
    public final void encodeBase64() {
        String text = "abc";
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Four characters for each started group of three bytes: 3 bytes give 4 characters, and 4
        // bytes give 8.
        char[] encoded = new char[(bytes.length + 2) / 3 * 4];
        int outIndex = 0;

        for (int inIndex = 0; inIndex < bytes.length; inIndex += 3) {
            boolean hasSecond = inIndex + 1 < bytes.length;
            boolean hasThird = inIndex + 2 < bytes.length;
            // Packs up to three bytes into a 24-bit value, using zero for bytes past the end.
            int bits = (bytes[inIndex] & 255) << 8 | (hasSecond ? bytes[inIndex + 1] & 255 : 0);
            bits = bits << 8 | (hasThird ? bytes[inIndex + 2] & 255 : 0);
            // Takes 6-bit groups from the low end backwards, using index 64 ('=') for positions
            // with no source byte. For "abc" the value 0x616263 splits into 24, 22, 9 and 35,
            // giving "YWJj".
            encoded[outIndex + 3] = base64Chars[hasThird ? bits & 63 : 64];
            bits >>= 6;
            encoded[outIndex + 2] = base64Chars[hasSecond ? bits & 63 : 64];
            bits >>= 6;
            encoded[outIndex + 1] = base64Chars[bits & 63];
            encoded[outIndex] = base64Chars[bits >> 6 & 63];
            outIndex += 4;
        }

    }

    public void setupWebView() {
        String url = this.getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            public void onSoftInputChanged(int height) {
                // Passes each reported keyboard height to the page's setKeyBoardHeight function
                // and ignores the returned value.
                SwlqActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        // Every load bypasses the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // The bar hides at 100 and reappears when a later load reports less.
                if (progress == 100) {
                    SwlqActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (SwlqActivity.this.progressBar.getVisibility() == View.GONE) {
                        SwlqActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }

                    SwlqActivity.this.progressBar.setProgress(progress);
                }

            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    SwlqActivity.this.titleView.setText(view.getTitle());
                }

            }

            public void onPageFinished(final WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // The title is read 500 ms after the page finishes, and an empty title leaves the
                // previous text.
                SwlqActivity.this.titleView.postDelayed(new Runnable() {
                    public void run() {
                        updateTitle(view);
                    }
                }, 500L);
            }

            // Returning true always keeps control here. Other links load in this same WebView.
            // URLs ending exactly in ".apk" go to ACTION_VIEW, so a query string defeats the
            // match. A failure to start that intent shows a toast.
            public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
                if (!loadUrl.endsWith(".apk")) {
                    view.loadUrl(loadUrl);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(loadUrl);
                        intent.setData(uri);
                        SwlqActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(SwlqActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }

                return true;
            }
        });
    }

    /**
     * titleView must exist before initViews, which sets its text and adds it to the page layout.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView = new TextView(this);
        this.setContentView(this.titleView);
        this.initViews();
        this.encodeBase64();
        try {
            this.readCodeBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.readCodeText();
    }

    public void onDestroy() {
        super.onDestroy();
        // The keyboard listener is removed before the WebView is destroyed, so no later callback
        // reaches a destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(this.getWindow());
        this.webView.destroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first and falls back to the default behaviour when there
        // is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
