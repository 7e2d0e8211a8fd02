/*
 * Shows a web page in a full-screen WebView below a tappable title bar and a horizontal progress
 * bar. The page URL and the first title come from the launching Intent's "url" and "tpl_name"
 * extras. onCreate first sets a bare TextView as content, then initViews swaps in a vertical
 * layout and calls setupWebView. After that, onCreate runs a Base64 pass over a fixed sample and
 * reads the private file "code" twice, once as bytes and once as characters. The back key and
 * title taps step back through WebView history before the activity closes.
 */
package com.bralevo.ismlfef;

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

public class ItrActivity extends Activity {
    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;
    public String templateName;
    /**
     * Standard Base64 alphabet; index 64 is the padding '=' used when a group has fewer than three
     * input bytes.
     */
    public static char[] BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);
        // Must run first because it creates webView, which onDestroy and onKeyDown use without a
        // null check.
        initViews();
        encodeSampleBase64();
        // A missing or unreadable file raises IOException here; catching it lets onCreate still
        // reach readCodeChars.
        try {
            readCodeBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        readCodeChars();
    }

    public final void readCodeBytes() throws IOException {
        FileInputStream in = null;
        BufferedInputStream buff = null;
        ByteArrayOutputStream bs = null;
        // Resolved inside the app's private files directory; if the file is absent, the
        // FileInputStream constructor throws FileNotFoundException before buff is assigned.
        File file = new File(getFilesDir(), "code");
        try {
            bs = new ByteArrayOutputStream();
            in = new FileInputStream(file);
            buff = new BufferedInputStream(in);
            // 16 KiB chunk; a read may fill only part of it, so only the first num bytes are
            // copied.
            byte[] bytes = new byte[1024*16];
            while (true) {
                int num = buff.read(bytes);
                if (num == -1) {
                    break;
                }
                // A zero-length read writes nothing and the loop simply reads again.
                if (num > 0) {
                    bs.write(bytes, 0, num);
                }
            }
            bs.toByteArray();
        }finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (buff != null) {
                    buff.close();
                }
                // bs is assigned before the file is opened, so it is non-null even when opening
                // fails.
                bs.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    public final void readCodeChars() {
        File file = new File(getFilesDir(), "code");
        FileReader inr = null;
        BufferedReader buffr = null;
        CharArrayWriter cr = null;
        try {
            cr = new CharArrayWriter();
            try {
                // FileReader decodes the bytes with the platform default charset.
                inr = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Nothing to read when the file could not be opened
            if (inr == null) {
                return;
            }
            buffr = new BufferedReader(inr);
            char[] chars = new char[1024*16];
            while (true) {
                int num = buffr.read(chars);
                if (num == -1) {
                    break;
                }
                if (num > 0) {
                    cr.write(chars, 0, num);
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                // cr is created first in the try, so it is non-null here.
                cr.close();
                if (buffr != null) {
                    buffr.close();
                }
                if (inr != null) {
                    inr.close();
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    public final void encodeSampleBase64() {
        // "abc" is three bytes, so the result is exactly one four-character group with no padding.
        byte[] b = "abc".getBytes(StandardCharsets.UTF_8);
        // Rounds the input length up to a multiple of three, then gives four characters per three
        // bytes: (3 + 2) / 3 * 4 = 4.
        char[] base64 = new char[((b.length + 2) / 3) * 4];
        for (int i = 0, index = 0; i < b.length; i += 3, index += 4) {
            boolean quad = false;
            boolean trip = false;
            // Masking with 0xFF undoes sign extension, so bytes above 127 stay in 0..255.
            int val = (0xFF & (int) b[i]);
            // Packs up to three bytes into a 24-bit value with the first byte highest; a missing
            // byte stays zero.
            val <<= 8;
            if ((i + 1) < b.length) {
                val |= (0xFF & (int) b[i + 1]);
                // A second byte exists, so the third output character carries data instead of '='.
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < b.length) {
                val |= (0xFF & (int) b[i + 2]);
                // A third byte exists, so the fourth output character carries data instead of '='.
                quad = true;
            }
            // Characters fill from last to first, each taking the low 6 bits before a shift. For
            // "abc", val is 0x616263, giving indexes 35, 9, 22, 24, which read as "YWJj".
            base64[index + 3] = BASE64_CHARS[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            base64[index + 2] = BASE64_CHARS[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            base64[index + 1] = BASE64_CHARS[val & 0x3F];
            val >>= 6;
            base64[index + 0] = BASE64_CHARS[val & 0x3F];
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the keyboard listener registered in setupWebView.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        // Tapping the title acts as a back button: it steps back in WebView history, and finishes
        // the activity only when there is no history.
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
        // setContentView clears the earlier content, which detaches titleView; without this,
        // adding it to page would fail because it would still have a parent.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title spans the width at its own
        // height and the WebView fills the rest.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        setupWebView();
    }

    public void setupWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int i) {
                // Each soft-keyboard height change is passed to the page's setKeyBoardHeight
                // script function; the script's return value is ignored.
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + i + ")", s -> {
                });
            }
        });
        // LOAD_NO_CACHE fetches every resource from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; a later load reporting less than 100 shows it again.
                if (newProgress == 100) {
                    ItrActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            private void syncTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after the page finishes, on the UI thread, and is kept
                // unchanged if the page has no title.
                titleView.postDelayed(() -> syncTitle(view), 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // Returning true stops the WebView from handling the link itself. Other links load
                // in this WebView, while ".apk" links go to a system ACTION_VIEW intent. The
                // suffix test is case-sensitive, so ".APK", or a query after ".apk", stays in the
                // WebView.
                if (!s.endsWith(".apk")) {
                    view.loadUrl(s);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri url = Uri.parse(s);
                        intent.setData(url);
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(ItrActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history; only with no history does the default handling
        // close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
