/*
 * Shows a web page in a WebView below a tappable title and a progress bar, whose address and first
 * title come from the launching intent. On creation it also Base64-encodes a fixed string and
 * reads the private file named "code" twice, once as bytes and once as characters. onCreate
 * installs titleView, and initViews builds the layout and calls setupWebView. encodeBase64,
 * readFileBytes and readFileChars then run in that order, and none of them touches the views. The
 * view fields are shared with the WebView callbacks, and onDestroy releases the keyboard listener
 * and the WebView.
 */
package com.jaldavo.web;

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

public class FileReaderWebActivity extends Activity {
    /**
     * Indices 0–63 map 6-bit values to the standard Base64 characters, and index 64 holds the '='
     * pad, which encodeBase64 selects for the slots of a short final group.
     */
    public static char[] base64Alphabet = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/', '='};
    public String templateName;
    public TextView titleView;
    public ProgressBar progressBar;
    public WebView webView;

    /**
     * Requires onCreate to have assigned titleView first. Sets the "tpl_name" extra as the initial
     * title and makes a title tap go back in the WebView or, with no history, finish.
     */
    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(this.templateName);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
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
        // Setting the page as content before adding titleView detaches titleView from its earlier
        // parent; adding a view that still has a parent throws IllegalStateException. -1 and -2
        // below are MATCH_PARENT and WRAP_CONTENT.
        setContentView(page);
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Reads all of getFilesDir()/code into memory in 16 KiB chunks. If the file is missing or
     * unreadable, the constructor or read throws, and the outer handler closes whatever was opened
     * and rethrows. Declaring only IOException still compiles because the try block can throw
     * nothing else checked.
     */
    public final void readFileBytes() throws IOException {
        InputStream in = null;
        InputStream fileInputStream = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            fileInputStream = new FileInputStream(new File(getFilesDir(), "code"));
            in = new BufferedInputStream(fileInputStream);
            byte[] buf = new byte[16384];
            while (true) {
                int n = in.read(buf);
                // read returns -1 only at end of stream; a count of zero writes nothing and the
                // loop reads again.
                if (n != -1) {
                    if (n > 0) {
                        out.write(buf, 0, n);
                    }
                } else {
                    // At end of stream the collected bytes are copied out and the streams closed.
                    // An exception while closing is printed, and the method still returns
                    // normally.
                    byte[] array = out.toByteArray();
                    try {
                        fileInputStream.close();
                        in.close();
                        out.close();
                        return;
                    } catch (Exception e) {
                        System.out.println(e);
                        return;
                    }
                }
            }
        } catch (Throwable th) {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (in != null) {
                    in.close();
                }
                out.close();
            } catch (Exception e2) {
                System.out.println(e2);
            }
            throw th;
        }
    }

    /**
     * Reads getFilesDir()/code as text through FileReader, which decodes with the platform default
     * charset. Unlike readFileBytes it never propagates IOException: a missing file and a failed
     * read are both printed and end the method. Only unchecked errors reach the outer handler,
     * which closes the readers and rethrows.
     */
    public final void readFileChars() {
        Reader reader = null;
        Reader fr = null;
        CharArrayWriter out = new CharArrayWriter();
        try {
            try {
                fr = new FileReader(new File(getFilesDir(), "code"));
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
                fr = null;
            }
            // Nothing to read when the file could not be opened
            if (fr == null) {
                out.close();
                return;
            }
            reader = new BufferedReader(fr);
            char[] buf = new char[16384];
            while (true) {
                try {
                    int n = reader.read(buf);
                    if (n != -1) {
                        if (n > 0) {
                            out.write(buf, 0, n);
                        }
                    } else {
                        // At end of input the writer, the buffered reader and the FileReader are
                        // closed in that order, and any close failure is printed rather than
                        // thrown.
                        try {
                            out.close();
                            reader.close();
                            if (fr != null) {
                                fr.close();
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            System.out.println(e);
                            return;
                        }
                    }
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    try {
                        out.close();
                        if (reader != null) {
                            reader.close();
                        }
                        if (fr != null) {
                            fr.close();
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        System.out.println(e2);
                        return;
                    }
                }
            }
        } catch (Throwable th) {
            try {
                out.close();
                if (reader != null) {
                    reader.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (Exception e3) {
                System.out.println(e3);
            }
            throw th;
        }
    }

    /**
     * Encodes the UTF-8 bytes of "abc" into a char array that holds whole 4-character groups. Each
     * pass packs up to three bytes into a 24-bit int and fills the group's four slots from last to
     * first, one 6-bit index each.
     */
    public final void encodeBase64() {
        byte[] input = "abc".getBytes(StandardCharsets.UTF_8);
        int inputLen = input.length;
        // The length rounds up to whole groups: 3 bytes give (3+2)/3*4 = 4 chars, 4 bytes give
        // (4+2)/3*4 = 8, and an empty input gives 0.
        int outputLen = ((inputLen + 2) / 3) * 4;
        char[] output = new char[outputLen];
        int i = 0;
        int o = 0;
        while (i < inputLen) {
            // b1 and b2 tell whether the second and third bytes of this group exist. Missing bytes
            // count as zero, and their output slots take the pad at index 64.
            boolean b1 = i + 1 < inputLen;
            boolean b2 = i + 2 < inputLen;
            // Masking with 255 turns each signed byte into 0..255 before shifting. For "abc" the
            // bytes 0x61, 0x62 and 0x63 give bits = 0x616263.
            int bits = ((input[i] & 255) << 16) | (b1 ? (input[i + 1] & 255) << 8 : 0) | (b2 ? input[i + 2] & 255 : 0);
            // For 0x616263 the sextets from high to low are 24, 22, 9 and 35, so slots 0–3 receive
            // 'Y', 'W', 'J' and 'j', giving "YWJj". With a single input byte, slots 2 and 3 both
            // get '='.
            output[o + 3] = base64Alphabet[b2 ? bits & 63 : 64];
            int bits2 = bits >> 6;
            output[o + 2] = base64Alphabet[b1 ? bits2 & 63 : 64];
            output[o + 1] = base64Alphabet[(bits2 >> 6) & 63];
            int bits3 = bits2 >> 6;
            output[o + 0] = base64Alphabet[(bits3 >> 6) & 63];
            i += 3;
            o += 4;
        }
    }

    /**
     * Loads the "url" extra and enables JavaScript. It then installs a keyboard-height bridge and
     * disables the HTTP cache. Finally it sets clients that drive the progress bar, refresh the
     * title and route every navigation.
     */
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override // com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener
            public void onSoftInputChanged(int i) {
                // Passes each soft-keyboard height to the page's global setKeyBoardHeight
                // function, which the page must define; the script result is ignored.
                FileReaderWebActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", value -> {});
            }
        });
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // 8 is View.GONE and 0 is View.VISIBLE: the bar hides at 100% and reappears for
                // any lower value, so later navigations show progress again.
                if (newProgress == 100) {
                    FileReaderWebActivity.this.progressBar.setVisibility(8);
                } else {
                    if (FileReaderWebActivity.this.progressBar.getVisibility() == 8) {
                        FileReaderWebActivity.this.progressBar.setVisibility(0);
                    }
                    FileReaderWebActivity.this.progressBar.setProgress(newProgress);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            private void updateTitle(WebView webView) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    FileReaderWebActivity.this.titleView.setText(webView.getTitle());
                }
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(final WebView webView, String url2) {
                super.onPageFinished(webView, url2);
                // Waits 500 ms after the load so a title set by scripts just after loading is
                // shown. An empty title leaves the current text.
                FileReaderWebActivity.this.titleView.postDelayed(() -> updateTitle(webView), 500L);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                // Returning true in every branch keeps all loading under this method's control.
                // Only an exact lowercase ".apk" suffix is sent to an external viewer; a failed
                // launch shows a toast.
                if (!url2.endsWith(".apk")) {
                    view.loadUrl(url2);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url2);
                        intent.setData(content_url);
                        FileReaderWebActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(FileReaderWebActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return true;
            }
        });
    }

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleView is created and shown first because initViews reads it, and the layout built
        // there then replaces this content view.
        setContentView(titleView = new TextView(this));
        initViews();
        encodeBase64();
        try {
            readFileBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        readFileChars();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the keyboard listener before the WebView is destroyed, so no callback
        // reaches a destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history while there is any; otherwise, and for every other
        // key, default handling applies.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }
}
