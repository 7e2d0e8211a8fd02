/*
 * Shows a web page in a full-screen WebView under a tappable title and a horizontal progress bar,
 * taking the URL and the first title from the launching Intent's "url" and "tpl_name" extras.
 * onCreate creates titleView first, then initViews builds the vertical layout and calls
 * setupWebView, which wires up keyboard-height reporting, progress display, title updates and link
 * handling. The back key and taps on the title step back through WebView history before the
 * activity closes. onCreate also Base64-encodes a fixed string and reads the app-private file
 * "code" twice, once as bytes and once as characters. onDestroy unregisters the keyboard listener
 * and destroys the WebView.
 */
package com.dalritec.fmil;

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

public class MpfxnwhnjvActivity extends Activity {
    /**
     * Standard Base64 alphabet in index order, so a 6-bit value from 0 to 63 picks its character
     * directly; the 65th entry is the padding character.
     */
    public static char[] BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    /**
     * Text of the "tpl_name" extra; it stays as the title until a loaded page supplies a non-empty
     * title of its own.
     */
    public String templateName;

    /**
     * Needs titleView to exist already, because it sets the view's text and listener; onCreate
     * creates it first. setContentView(page) replaces the content that onCreate set to titleView,
     * which lets titleView become the first child of page.
     */
    public void initViews() {
        this.templateName = getIntent().getStringExtra("tpl_name");
        this.webView = new WebView(this);
        this.titleView.setText(this.templateName);
        // A tap on the title works like the back key: it goes one step back in WebView history if
        // there is one, and otherwise finishes the activity.
        this.titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MpfxnwhnjvActivity.this.webView.canGoBack()) {
                    MpfxnwhnjvActivity.this.webView.goBack();
                } else {
                    MpfxnwhnjvActivity.this.finish();
                }
            }
        });
        this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the width at its natural
        // height and the WebView below takes the remaining space.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    /**
     * Reads the whole of getFilesDir()/code into memory in 16 KB chunks. If the file is missing,
     * FileInputStream throws FileNotFoundException, which leaves through the throws clause, and
     * onCreate catches it as an IOException.
     */
    public final void readCodeBytes() throws IOException {
        File myCodeFile = new File(getFilesDir(), "code");
        ByteArrayOutputStream codeOutput = new ByteArrayOutputStream();
        InputStream in = null;
        InputStream fis = null;
        try {
            fis = new FileInputStream(myCodeFile);
            in = new BufferedInputStream(fis);
            byte[] buf = new byte[16384];
            while (true) {
                int length = in.read(buf);
                // -1 marks end of file; a count of 0 writes nothing and the loop reads again.
                if (length == -1) {
                    break;
                } else if (length > 0) {
                    codeOutput.write(buf, 0, length);
                }
            }
            codeOutput.toByteArray();
            // On the success path, a failure while closing is printed and does not fail the
            // method.
            try {
                fis.close();
                in.close();
                codeOutput.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        } catch (Throwable th) {
            // On any failure, checked or unchecked, the streams that were opened are closed and
            // the failure is rethrown. Rethrowing a Throwable compiles here because IOException,
            // which the method declares, is the only checked exception the try body can raise.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (in != null) {
                    in.close();
                }
                codeOutput.close();
            } catch (Exception e2) {
                System.out.println(e2);
            }
            throw th;
        }
    }

    /**
     * Does the same read as readCodeBytes but through a FileReader, so bytes are decoded to chars
     * with the platform default charset. It throws no checked exception: a missing file prints a
     * stack trace and returns, and other IOExceptions are printed after the readers are closed.
     */
    public final void readCodeChars() {
        File myCodeFile = new File(getFilesDir(), "code");
        CharArrayWriter codeWriter = new CharArrayWriter();
        Reader in = null;
        Reader fr = null;
        try {
            try {
                fr = new FileReader(myCodeFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // No reader has been opened yet, so there is nothing to close before returning.
                return;
            }
            in = new BufferedReader(fr);
            char[] buf = new char[16384];
            while (true) {
                int length = in.read(buf);
                if (length == -1) {
                    break;
                } else if (length > 0) {
                    codeWriter.write(buf, 0, length);
                }
            }
            try {
                codeWriter.close();
                in.close();
                if (fr != null) {
                    fr.close();
                }
            } catch (Exception e2) {
                System.out.println(e2);
            }
        } catch (IOException e222) {
            e222.printStackTrace();
            try {
                codeWriter.close();
                if (in != null) {
                    in.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (Exception e2222) {
                System.out.println(e2222);
            }
        } catch (Throwable th) {
            // Only unchecked exceptions and errors reach this branch, because IOException is
            // caught above; they are rethrown after closing.
            try {
                codeWriter.close();
                if (in != null) {
                    in.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (Exception e22) {
                System.out.println(e22);
            }
            throw th;
        }
    }

    /**
     * Encodes the UTF-8 bytes of "abc" as padded Base64 into chars, 4 characters for each started
     * group of 3 bytes: (3 + 2) / 3 * 4 = 4. Bytes 0x61 0x62 0x63 form the 24-bit value 0x616263,
     * whose 6-bit groups from the top are 24, 22, 9 and 35, giving "YWJj".
     */
    public final void encodeBase64() {
        byte[] bytes = "abc".getBytes(StandardCharsets.UTF_8);
        char[] chars = new char[((bytes.length + 2) / 3) * 4];
        int charCount = 0;
        int i = 0;
        while (i < bytes.length) {
            boolean hasSecond = false;
            // Masking with 0xff turns each signed byte into 0..255 before the shift, so bytes
            // above 0x7f don't spread sign bits into higher positions.
            int encoded = (bytes[i] & 0xff) << 8;
            if (i + 1 < bytes.length) {
                encoded |= bytes[i + 1] & 0xff;
                hasSecond = true;
            }
            // After this shift the group sits in bits 23..0 as b0 b1 b2, and any missing byte is
            // left as zero bits.
            int encoded2 = encoded << 8;
            boolean hasThird = false;
            if (i + 2 < bytes.length) {
                encoded2 |= bytes[i + 2] & 0xff;
                hasThird = true;
            }
            // index 64 is the '=' padding character
            chars[charCount + 3] = BASE64_CHARS[hasThird ? encoded2 & 63 : 64];
            // Characters are filled from last to first, taking 6 bits off the low end each time.
            // With a single input byte the last two positions become padding; with two bytes only
            // the last one does.
            int encoded3 = encoded2 >> 6;
            chars[charCount + 2] = BASE64_CHARS[hasSecond ? encoded3 & 63 : 64];
            int encoded4 = encoded3 >> 6;
            // The first two characters always carry data, because every group has at least its
            // first byte.
            chars[charCount + 1] = BASE64_CHARS[encoded4 & 63];
            chars[charCount + 0] = BASE64_CHARS[(encoded4 >> 6) & 63];
            i += 3;
            charCount += 4;
        }
    }

    /**
     * Starts loading the "url" extra, then configures the WebView. JavaScript is enabled so the
     * page can run and receive keyboard heights.
     */
    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        this.webView.loadUrl(url);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Each change in soft-keyboard height is passed to the page by calling its global
        // setKeyBoardHeight function with the height. The script's return value is ignored, and
        // onDestroy removes this listener.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int keyboardHeight) {
                MpfxnwhnjvActivity.this.webView.evaluateJavascript("javascript:setKeyBoardHeight(" + keyboardHeight + ")", new ValueCallback<String>() {
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
        // LOAD_NO_CACHE fetches resources from the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.setWebChromeClient(new WebChromeClient() {
            // Hides the bar at 100 and shows it again for any lower value. For example, a later
            // navigation that reports 10 makes the bar visible with a tenth filled.
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    MpfxnwhnjvActivity.this.progressBar.setVisibility(View.GONE);
                    return;
                }
                if (MpfxnwhnjvActivity.this.progressBar.getVisibility() == View.GONE) {
                    MpfxnwhnjvActivity.this.progressBar.setVisibility(View.VISIBLE);
                }
                MpfxnwhnjvActivity.this.progressBar.setProgress(newProgress);
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            // Keeps the current title when the page has none, so the tpl_name text stays until a
            // page sets its own title.
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    MpfxnwhnjvActivity.this.titleView.setText(view.getTitle());
                }
            }

            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads the page title 500 ms after loading finishes, on the UI thread through
                // titleView's handler.
                MpfxnwhnjvActivity.this.titleView.postDelayed(new Runnable() {
                    public void run() {
                        updateTitle(view);
                    }
                }, 500);
            }

            // Always returns true, so the WebView never follows a link on its own. Other URLs are
            // loaded again into this WebView, and URLs ending exactly in ".apk" go to an app that
            // handles ACTION_VIEW. The test is case-sensitive and applies to the whole string, so
            // "x.APK" or "x.apk?v=1" stays in the WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        MpfxnwhnjvActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        // If no app accepts the link or starting it fails, a short toast is shown
                        // and the activity continues.
                        Toast.makeText(MpfxnwhnjvActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    /**
     * titleView must exist before initViews sets its text and adds it to the layout. The calls
     * after that run on the main thread; an IOException from the byte read is printed and doesn't
     * stop the activity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.titleView = new TextView(this));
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
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        this.webView.destroy();
    }

    /**
     * Back steps through WebView history first and reaches the default handling, which finishes
     * the activity, only when there is no page to go back to.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
