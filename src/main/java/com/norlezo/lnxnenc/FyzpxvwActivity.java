/*
 * Hosts a web page in a WebView under a tappable title bar and a horizontal progress bar, taking
 * the URL and first title from the launching intent's "url" and "tpl_name" extras. After building
 * the views, onCreate runs a Base64 encoding of a fixed string, then reads the app-private file
 * named "code" twice, first as raw bytes and then as text, each into an in-memory buffer.
 * Navigation stays inside the WebView except for links ending in ".apk". Back presses and title
 * taps step through page history before the activity closes.
 */
package com.norlezo.lnxnenc;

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

public class FyzpxvwActivity extends Activity {
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    public String tplName;

    /**
     * titleView must already exist (onCreate creates it), since it is used here before anything
     * else touches it.
     */
    public void initViews() {
        Intent intent = getIntent();
        tplName = intent.getStringExtra("tpl_name");
        webView = new WebView(this);
        titleView.setText(tplName);
        // Tapping the title acts like back: one page back when history exists, otherwise the
        // activity closes.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                finish();
            }
        });
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Replacing the content view detaches titleView from the frame onCreate put it in, so
        // page.addView can take it without a parent conflict.
        setContentView(page);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the title spans the width at its text
        // height and the WebView fills the rest.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // setupWebView dereferences webView and progressBar, so it must run after both are
        // assigned.
        setupWebView();
    }

    /**
     * Reads filesDir/code in 16 KB chunks into bos; a missing or unreadable file throws
     * IOException out to onCreate, which prints it.
     */
    public final void readCodeBytes() throws IOException {
        File file = new File(getFilesDir(), "code");
        InputStream fs = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            fs = new FileInputStream(file);
            bis = new BufferedInputStream(fs);
            byte[] buf = new byte[16384];
            for(;;){
                int len = bis.read(buf);
                if(len == -1) break;
                if(len > 0) bos.write(buf,0,len);
            }
            bos.toByteArray();
        } finally{
            try{
                if(fs != null) fs.close();
                if(bis != null) bis.close();
                bos.close();
            } catch(Exception e){
                System.out.println(e);
            }
        }
    }


    /**
     * Unlike readCodeBytes, this handles its own errors: a missing file prints a stack trace and
     * returns, and the finally block still runs and closes the writer.
     */
    public final void readCodeText() {
        File file = new File(getFilesDir(), "code");
        CharArrayWriter charWriter = new CharArrayWriter();
        Reader fileReader = null;
        Reader reader = null;
        try {
            try {
                // FileReader decodes the file with the platform default charset.
                fileReader = new FileReader(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            reader = new BufferedReader(fileReader);
            char[] buf = new char[16384];
            for(;;){
                int len = reader.read(buf);

                if(len == -1) break;
                if(len > 0) charWriter.write(buf,0,len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            try{
                charWriter.close();
                if(reader != null) reader.close();
                if(fileReader != null) fileReader.close();
            } catch(Exception e){
                System.out.println(e);
            }
        }
    }

    /**
     * The standard Base64 alphabet for values 0 to 63, with '=' appended at index 64 so padding
     * can be picked by index.
     */
    public static char[]  mBase64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    public final void base64EncodeSample() {
        String source = "abc";
        int bitFrame = 0;
        byte[] src = source.getBytes(StandardCharsets.UTF_8);
        // Output length is the input length rounded up to a multiple of three, divided by three,
        // times four: the 3 bytes of "abc" give 4 characters, and 4 bytes would give 8.
        char[] cipherBytes = new char[((src.length + 2) / 3) * 4];

        int cipherBytePos = 0;
        // Each pass packs up to three bytes big-endian into the low 24 bits of bitFrame, then
        // takes six-bit groups from the lowest upward, filling the four output slots from last to
        // first.
        for (int frameIdx = 0; frameIdx < src.length;) {
            bitFrame = 0;
            // 使用int = 4byte
            bitFrame |= (src[frameIdx+0] & 0xFF) << 16;
            // remain2 and remain3 record whether the second and third bytes exist; each missing
            // byte turns one trailing slot into '=' at index 64, so one leftover byte yields two
            // '=' and two leftover bytes yield one.
            boolean remain2 = false;
            boolean remain3 = false;
            if ((frameIdx + 1) < src.length) {
                remain2 = true;
                bitFrame |= (src[frameIdx + 1] & 0xFF) << 8;
            }
            if ((frameIdx + 2) < src.length) {
                remain3 = true;
                bitFrame |= (src[frameIdx + 2] & 0xFF);
            }
            int frameNo = bitFrame & 0x3F;
            // For "abc", bitFrame is 0x616263; its six-bit groups from low to high are 35, 9, 22
            // and 24, giving j, J, W and Y for slots 3 to 0, so the result is "YWJj".
            cipherBytes[cipherBytePos + 3] = mBase64Alphabet[remain3 ? frameNo : 64];

            bitFrame >>= 6;
            frameNo = bitFrame & 0x3F;
            cipherBytes[cipherBytePos + 2] = mBase64Alphabet[remain2 ? frameNo : 64];

            bitFrame >>= 6;
            frameNo = bitFrame & 0x3F;
            // The first two slots never pad, since the byte at frameIdx always exists inside the
            // loop.
            cipherBytes[cipherBytePos + 1] = mBase64Alphabet[frameNo];

            bitFrame >>= 6;
            frameNo = bitFrame & 0x3F;
            cipherBytes[cipherBytePos + 0] = mBase64Alphabet[frameNo];

            frameIdx += 3;
            cipherBytePos += 4;
        }
    }

    public void setupWebView() {
        Intent intent = getIntent();
        String tpl_url = intent.getStringExtra("url");
        webView.loadUrl(tpl_url);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Every soft keyboard height change is passed to the page's global setKeyBoardHeight
        // function; the page must define it, and the JavaScript result is ignored.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", value -> {

                });
            }
        });

        // LOAD_NO_CACHE makes each load go to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; a later lower value, as when a new page starts, shows
                // it again before setting the progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // An empty page title leaves the current text, initially tpl_name, in place.
            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits 500 ms before reading the title, giving the page time to set it after
                // loading finishes.
                titleView.postDelayed(() -> {
                    updateTitle(view);
                }, 500);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps all navigation inside this WebView; only URLs
                // ending exactly in ".apk" go out to an ACTION_VIEW handler, and the check is
                // case-sensitive, so ".APK" or a trailing query string loads as a page.
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (Exception ignored) {
                        Toast.makeText(FyzpxvwActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }

        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleView must exist before initViews, which sets its text and moves it into the final
        // layout.
        titleView = new TextView(this);
        setContentView(titleView);
        initViews();

        // These run on the main thread after the views are built; readCodeBytes passes its
        // IOException up to be printed here, while readCodeText catches its own.
        base64EncodeSample();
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
        // Removes the keyboard listener added in setupWebView before the WebView it calls into is
        // destroyed.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first; only when there is none does the default handling
        // close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
