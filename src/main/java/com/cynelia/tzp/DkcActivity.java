/*
 * Hosts a web page in an activity. onCreate builds a title TextView, and initViews stacks it above
 * a horizontal progress bar and the WebView. configureWebView then loads the "url" intent extra
 * and wires the progress, title, navigation and soft-keyboard callbacks. The title starts as the
 * "tpl_name" extra and is replaced by the page title after each load, and back presses and title
 * taps walk the WebView history before closing the activity. onCreate also runs a hand-written
 * Base64 encoding of a fixed string and two reads of a file named "code", whose results stay local
 * to those methods.
 */
package com.cynelia.tzp;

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

public class DkcActivity extends Activity {

    /**
     * 65 entries: indices 0 to 63 are the Base64 digits and index 64 (0x40) is the '=' padding
     * character that encodeBase64Sample selects for missing bytes.
     */
    public static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    public String tplName;

    public TextView titleView;
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Must run after onCreate has created titleView, since this method sets its text and moves it
     * into the new layout.
     */
    public void initViews() {
        tplName = getIntent().getStringExtra("tpl_name");
        webView = new WebView(this);

        titleView.setText(tplName);
        // Tapping the title acts like the back key: it steps back in the WebView history, and only
        // when there is none does it finish the activity.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    DkcActivity.this.finish();
                }
            }
        });

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Setting page as the content before adding titleView matters: onCreate made titleView the
        // content view, and replacing the content detaches it; otherwise addView would reject a
        // view that still has a parent.
        setContentView(page);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the title spans the width at its natural
        // height while the WebView below fills the rest.
        page.addView(titleView, -1, -2);
        page.addView(progressBar);
        page.addView(webView, -1, -1);
        // configureWebView uses webView, progressBar and titleView, so it runs only after all
        // three are assigned.
        configureWebView();
    }

    /**
     * Reads the whole file "code", resolved against the process working directory, in 16 KB chunks
     * into a ByteArrayOutputStream. A missing file or read error leaves as IOException for
     * onCreate to catch, and the finally block still closes whatever was opened.
     */
    public final void readFileBytes() throws IOException {
        String argv = "code";
        File file = new File(argv);
        InputStream fileInput = null;
        InputStream input = null;
        byte[] contents = new byte[16 * 1024];

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            fileInput = new FileInputStream(file);
            input = new BufferedInputStream(fileInput);

            int read = 0;
            while ((read = input.read(contents)) != -1) {
                if (read > 0) {
                    outputStream.write(contents, 0, read);
                }
            }

            // 读取到的全部字节
            byte []output = outputStream.toByteArray();

        } finally {
            // Close errors are printed rather than thrown, so they cannot replace an exception
            // already leaving the try block.
            try {
                if (fileInput != null) {
                    fileInput.close();
                }
                if (input != null) {
                    input.close();
                }
                outputStream.close();
            } catch (Exception e) {
                System.out.println(e);
            }

        }
    }

    /**
     * Reads the same file as text: FileReader decodes it with the platform default charset, and
     * chunks of up to 16K chars are appended to a CharArrayWriter. Unlike readFileBytes, every
     * IOException is caught and printed here, so the method declares none.
     */
    public final void readFileChars() {
        String argv = "code";
        File file = new File(argv);

        CharArrayWriter taskContentsBuffer = new CharArrayWriter();
        Reader reader = null;
        Reader input = null;
        char[] contents = new char[16 * 1024];

        try {
            try {
                try {
                    reader = new FileReader(file);
                } catch (FileNotFoundException exception) {
                    // On a missing file the method returns at once; the finally block still runs
                    // with input and reader null, so only the buffer is closed.
                    exception.printStackTrace();
                    reader = null;
                    // 文件不存在时不再读取
                    return;
                }
                input = new BufferedReader(reader);

                int read = 0;
                while ((read = input.read(contents)) != -1) {
                    if (read > 0) {
                        taskContentsBuffer.write(contents, 0, read);
                    }
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        } finally {
            try {
                taskContentsBuffer.close();
                if (input != null) {
                    input.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                System.out.println(e);
            }

        }
    }

    /**
     * Encodes the UTF-8 bytes of "abc" to Base64 by hand. Each pass packs up to three bytes into a
     * 24-bit int and splits it into four 6-bit alphabet indices, written from the last character
     * backwards. Trace for "abc": bits = 0x616263, whose 6-bit groups are 24, 22, 9, 35, giving
     * "YWJj".
     */
    public final void encodeBase64Sample() {
        String content = "abc";

        byte []bytes = content.getBytes(StandardCharsets.UTF_8);

        int size = bytes.length;
        // 获取结果长度
        int length = ((size + 2) / 3) * 4;

        int index = 0;
        int bytePos = 0;

        // 转码后编码后String
        char[] result = new char[length];

        while (bytePos < size) {
            int bits = 0;

            // 获取第一个字节码
            bits = (bytes[bytePos] & 0xff) << 8;

            // 获取第二个字节码是否存在
            boolean bytePosIsNotNull = (++bytePos) < size;
            // The pre-increment moves bytePos to the second byte; when that is past the end the
            // low bits stay zero and the flag later selects padding.
            if (bytePosIsNotNull)
                bits |= (bytes[bytePos] & 0xff);
            // The shift happens even when the second byte is missing, so the first byte always
            // ends up in bits 16 to 23.
            bits <<= 8;

            // 获取第三个字节码是否存在
            boolean bytePosIsNotNullAndAddTwo = (++bytePos) < size;
            // The third-byte flag decides the last character: when that byte is missing, index
            // 0x40 gives '='. For "a" alone, bits = 0x610000 and both flags are false, producing
            // "YQ==".
            if(bytePosIsNotNullAndAddTwo)
                bits |= (bytes[bytePos] & 0xff);

            // 获取Base64字符表对应的字符
            result[index + 3] = base64Alphabet[bytePosIsNotNullAndAddTwo ? (bits & 0x3f) : 0x40];
            bits >>= 6;

            // The second-byte flag pads the third character the same way; the first two characters
            // always come from real bits, since every pass starts on an existing byte.
            result[index + 2] = base64Alphabet[bytePosIsNotNull ? (bits & 0x3f) : 0x40];
            bits >>= 6;
            result[index + 1] = base64Alphabet[(bits & 0x3f)];
            bits >>= 6;
            result[index] = base64Alphabet[(bits & 0x3f)];

            // Together with the two pre-increments this moves bytePos forward by three per pass,
            // while index moves by four output characters.
            bytePos++;
            index = index + 4;
        }


    }

    public void configureWebView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        webView.loadUrl(url);

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the keyboard callback below, which calls a page function
        // setKeyBoardHeight with each new keyboard height.
        webSettings.setJavaScriptEnabled(true);

        // Registered against this activity and removed in onDestroy through its window.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                webView.evaluateJavascript(
                        "javascript:setKeyBoardHeight(" + height + ")",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
            }
        });
        // 缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Progress 100 hides the bar; any lower value shows it again if it was hidden, so each new
        // navigation brings the bar back.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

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

            /**
             * 获取网页标题并设置
             * 在网页加载完成时调用，此时网页标题不一定正常加载，故有可能需要多执行一次
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read 500 ms after the load finishes because it may not be set yet
                // when onPageFinished fires; an empty title keeps the previous text.
                titleView.postDelayed(() -> updateTitle(view), 500);
            }

            private void updateTitle(WebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }

            // Returning true for every URL means this client handles all navigation itself. The
            // suffix test is case-sensitive and sees the whole string, so "x.apk?v=1" or "X.APK"
            // load in the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 等同于Webview.loadUrl(url),在当前webview中加载url
                if (!url.endsWith(".apk")) {
                    view.loadUrl(url);
                } else {
                    // .apk 链接交给外部应用打开
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // startActivity throws when no installed app handles the intent; the catch
                        // turns that into a toast.
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(DkcActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
                        //防止没有安装的情況
                    }
                }

                return true;
            }
        });

    }

    /**
     * titleView is created and shown before initViews because initViews uses it; the samples run
     * only after the UI is built, and the IOException from readFileBytes is caught and printed
     * here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = new TextView(this);
        setContentView(titleView);

        initViews();

        // Base64编码示例
        encodeBase64Sample();

        try {
            // io示例
            readFileBytes();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // io示例
        readFileChars();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the WebView is destroyed, so a later keyboard change
        // cannot call evaluateJavascript on a destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        webView.destroy();
    }

    /**
     * Back is consumed only while the WebView has history; otherwise the default handling applies,
     * which closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  //表示按返回键
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }
}
