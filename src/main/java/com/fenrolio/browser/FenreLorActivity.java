/*
 * Shows a full-screen page browser in which a title bar, a horizontal progress bar and a WebView
 * are stacked vertically, and the page address comes from the launching intent's "url" extra.
 * onCreate creates the title view first, then initViews builds the layout and calls
 * configureWebView. configureWebView enables JavaScript, turns off the cache, forwards
 * soft-keyboard height changes to the page script, and installs the clients that drive the
 * progress bar, the title and link handling. Tapping the title or pressing the back key walks back
 * through the page history before closing. onCreate also runs a Base64 routine over a fixed sample
 * and reads a file named "code" from the app's files directory, once as bytes and once as
 * characters.
 */
package com.fenrolio.browser;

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

public class FenreLorActivity extends Activity {
    /**
     * Standard Base64 alphabet of 65 characters; index 64 is the '=' pad, which encodeBase64Sample
     * picks for output slots that have no input byte behind them.
     */
    public static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    /**
     * Read from the "tpl_name" extra and shown as the title until a loaded page supplies a
     * non-empty title of its own.
     */
    public String templateName;
    /**
     * Created in onCreate before initViews runs, because initViews sets its text and moves it into
     * the new layout.
     */
    public TextView titleView;
    public ProgressBar progressBar;
    public WebView webView;

    public void initViews() {
        templateName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(templateName);
        // A tap on the title steps back one page, or closes the activity when the first page is
        // showing.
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
        // The page layout is set as content before titleView is added to it, so titleView is first
        // removed from the window; adding a view that still has a parent throws
        // IllegalStateException.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title spans the width at its text
        // height and the WebView takes the rest of the screen.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // Runs last because configureWebView uses both webView and progressBar, which must already
        // exist.
        configureWebView();
    }

    /**
     * Reads the whole "code" file in 16 KB chunks into an in-memory buffer; a missing file throws
     * FileNotFoundException to the caller, and errors while closing are only printed.
     */
    public final void readCodeBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        InputStream fin = null;
        BufferedInputStream bos = null;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            fin = new FileInputStream(file);
            bos = new BufferedInputStream(fin);
            byte[] temp = new byte[16384];
            while (true) {
                int len = bos.read(temp);
                // read returns -1 at end of stream, and a zero-length read writes nothing and
                // loops again.
                if (len == -1) {
                    break;
                } else if (len > 0) {
                    buffer.write(temp, 0, len);
                }
            }
            buffer.toByteArray();
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                }
                if (bos != null) {
                    bos.close();
                }
                buffer.close();
            } catch (Exception e2) {
                System.out.println(e2);
            }
        }
    }

    /**
     * Reads the same file as characters through FileReader, which uses the platform default
     * charset; a missing file prints a stack trace and returns early, and the finally block still
     * closes the writer.
     */
    public final void readCodeChars() {
        File file = new File(getFilesDir(), "code");
        FileReader fileReader = null;
        BufferedReader bis = null;
        CharArrayWriter writer = new CharArrayWriter();
        try {
            try {
                fileReader = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            bis = new BufferedReader(fileReader);
            char[] temp = new char[16384];
            while (true) {
                int len = bis.read(temp);
                if (len == -1) {
                    break;
                } else if (len > 0) {
                    writer.write(temp, 0, len);
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            try {
                writer.close();
                if (bis != null) {
                    bis.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e3) {
                System.out.println(e3);
            }
        }
    }

    /**
     * Each pass packs up to three bytes into a 24-bit value and fills four output characters from
     * last to first, taking six bits at a time; for "abc" the bytes 97, 98 and 99 give 0x616263,
     * whose 6-bit groups 24, 22, 9 and 35 map to "YWJj".
     */
    public final void encodeBase64Sample() {
        byte[] bytes = "abc".getBytes(StandardCharsets.UTF_8);
        // Output length is the byte count rounded up to a multiple of three, then times four:
        // three bytes give 4 characters and four bytes give 8.
        char[] res = new char[((bytes.length + 2) / 3) * 4];
        int rindex = 0;
        int index = 0;
        while (rindex < bytes.length) {
            int val = bytes[rindex] & 255;
            int rindex2 = rindex + 1;
            boolean rest = rindex2 < bytes.length;
            // The value is shifted left even when the next byte is missing, so the present bits
            // stay in the top positions and the missing byte counts as zeros.
            int rindex3 = val << 8;
            if (rest) {
                rindex3 |= bytes[rindex2] & 255;
                rindex2++;
            }
            int val2 = rindex3 << 8;
            boolean rest2 = rindex2 < bytes.length;
            if (rest2) {
                val2 |= bytes[rindex2] & 255;
                rindex2++;
            }
            int index2 = index + 3;
            // A missing third byte puts '=' in the last slot, and a missing second byte also puts
            // '=' in the third slot, so the single byte 'a' encodes as "YQ==".
            res[index2] = base64Alphabet[rest2 ? val2 & 63 : 64];
            int index3 = index + 2;
            int val3 = val2 >> 6;
            res[index3] = base64Alphabet[rest ? val3 & 63 : 64];
            int index4 = index + 1;
            int val4 = val3 >> 6;
            res[index4] = base64Alphabet[val4 & 63];
            int index5 = index + 0;
            res[index5] = base64Alphabet[(val4 >> 6) & 63];
            rindex = rindex2;
            index = index5 + 4;
        }
    }

    /**
     * A null URL, a URL without a scheme (parsed scheme null), or any scheme other than http or
     * https, compared case-insensitively, returns false.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public void configureWebView() {
        String url = getIntent().getStringExtra("url");
        // Any other address, such as one using a file or javascript scheme, is not loaded, and the
        // WebView stays blank.
        if (isWebUrl(url)) {
            webView.loadUrl(url);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // On each soft-keyboard height change, the height is passed to the page's
        // setKeyBoardHeight function; the script's return value is ignored by the empty callback.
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
        // Every load comes from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it again, so each new load makes
                // it reappear.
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
        webView.setWebViewClient(new TitleUpdatingWebViewClient());
    }

    /**
     * Inner class so it can reach the activity's titleView and startActivity.
     */
    class TitleUpdatingWebViewClient extends WebViewClient {
        TitleUpdatingWebViewClient() {
        }

        private void updateTitle(WebView view) {
            if (!TextUtils.isEmpty(view.getTitle())) {
                titleView.setText(view.getTitle());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The title is read 500 ms after the page finishes; an empty title leaves the previous
            // text, either templateName or an earlier page title.
            titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateTitle(view);
                }
            }, 500L);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link but an .apk one is loaded inside this WebView, and all paths return true,
            // so no other handler sees the navigation.
            if (!url.endsWith(".apk")) {
                view.loadUrl(url);
            } else {
                // A link ending in .apk is passed to an ACTION_VIEW intent instead; if no app accepts
                // it, a notice says so.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Toast.makeText(FenreLorActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
            return true;
        }
    }

    /**
     * titleView must be created before initViews, which uses it; the sample encoding and both file
     * reads then run on the main thread after the layout is built.
     */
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
        readCodeChars();
    }

    /**
     * Removes the keyboard listener registered in configureWebView and destroys the WebView
     * created in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key moves back in the page history while there is one.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
