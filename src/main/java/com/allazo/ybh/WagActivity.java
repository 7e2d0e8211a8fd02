/*
 * Hosts a single WebView page whose address and initial title come from the launching Intent's
 * "url" and "tpl_name" extras. A clickable title bar, a horizontal progress bar and the WebView
 * are stacked vertically. The title text and the progress bar are updated from WebView callbacks.
 * The title click and the back key both walk back through the WebView history before finishing the
 * activity. onCreate also runs a Base64 encoding routine and reads the private file "code" twice,
 * once as bytes and once as characters.
 */
package com.allazo.ybh;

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
import java.nio.charset.StandardCharsets;

public class WagActivity extends Activity {

  public String tplName;

  public WebView webView;

  public TextView titleView;
  public ProgressBar progressBar;

  /**
   * Index 64 is the '=' padding character, which encodeBase64 uses when a final group has fewer
   * than three bytes.
   */
  public static char[] BASE64_ALPHABET =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();



  /**
   * Needs titleView to exist already, because onCreate creates it first. The view hierarchy must
   * also be built before setupWebView wires callbacks that touch progressBar and titleView.
   */
  public void initViews() {
    tplName = getIntent().getStringExtra("tpl_name");
    webView = new WebView(this);
    titleView.setText(tplName);

    // A title tap acts like the back key in onKeyDown: it steps back one page of history, or
    // closes the activity once no history is left.
    titleView.setOnClickListener(
        new View.OnClickListener() {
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
    // Replaces the content set in onCreate, so that titleView is hosted inside this vertical page.
    setContentView(page);
    // -1 and -2 are the layout constants MATCH_PARENT and WRAP_CONTENT. The title is full width
    // with its natural height, and the WebView fills the remaining space.
    page.addView(titleView, -1, -2);
    page.addView(progressBar);
    page.addView(webView, -1, -1);
    setupWebView();
  }

  /**
   * Reads the file "code" from the app's private files directory in 16 KB chunks. A missing file
   * raises an exception that propagates to onCreate.
   */
  public final void readCodeBytes() throws IOException {
    File cacheFile = new File(getFilesDir(), "code");
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    FileInputStream fileInput = null;
    BufferedInputStream bi = null;
    byte[] buffer;
    try {
      fileInput = new FileInputStream(cacheFile);
      bi = new BufferedInputStream(fileInput);
      buffer = new byte[16384];
      int len;
      while ((len = bi.read(buffer)) != -1) {
        if (len > 0) {
          output.write(buffer, 0, len);
        }
      }
      output.toByteArray();
    } finally {
      // Close errors are printed and swallowed so they cannot mask an exception raised by the read
      // loop.
      try {
        if (fileInput != null) {
          fileInput.close();
        }
        if (bi != null) {
          bi.close();
        }
        output.close();
      } catch (Exception e) {
        System.out.println(e);
      }
    }
  }

  /**
   * A missing file is reported and ends the method early; the finally block still runs. Characters
   * are decoded with FileReader's default charset.
   */
  public final void readCodeChars() {
    File cacheFile = new File(getFilesDir(), "code");
    CharArrayWriter currentData = new CharArrayWriter();
    FileReader file = null;
    BufferedReader buffer = null;
    char[] dataArray;
    int index;
    try {
      try {
        file = new FileReader(cacheFile);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        return;
      }
      buffer = new BufferedReader(file);
      dataArray = new char[16384];
      while ((index = buffer.read(dataArray)) != -1) {
        if (index > 0) {
          currentData.write(dataArray, 0, index);
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        currentData.close();
        if (buffer != null) {
          buffer.close();
        }
        if (file != null) {
          file.close();
        }
      } catch (Exception e) {
        System.out.println(e);
      }
    }
  }

  // Base64-encodes a fixed sample string; the result is not kept
  public final void encodeBase64() {
    byte[] data = "abc".getBytes(StandardCharsets.UTF_8);
    // Every 3 input bytes become 4 output characters, rounded up. For "abc" the length is
    // ((3+2)/3)*4 = 4.
    int len = ((data.length + 2) / 3) * 4;
    char[] chars = new char[len];
    char[] alphabet = BASE64_ALPHABET;

    int i = 0;
    int value;
    for (int op = 0; i < data.length; op += 4) {
      boolean bool = false;
      boolean bool2 = false;
      // Packs up to three bytes into 24 bits. The flags record whether a second and third byte
      // existed. For "abc" the value is 0x616263.
      value = (data[i++] & 0xff) << 8;
      if (i < data.length) {
        value |= data[i++] & 0xff;
        bool = true;
      }
      value <<= 8;
      if (i < data.length) {
        value |= data[i++] & 0xff;
        bool2 = true;
      }
      // Fills each group from its last character backwards, shifting 6 bits at a time. Missing
      // bytes become '='. For 0x616263 the 6-bit values 24, 22, 9 and 35 give "YWJj".
      chars[op + 3] = alphabet[bool2 ? (value & 0x3f) : 64];
      value >>= 6;
      chars[op + 2] = alphabet[bool ? (value & 0x3f) : 64];
      value >>= 6;
      chars[op + 1] = alphabet[value & 0x3f];
      value >>= 6;
      chars[op + 0] = alphabet[value & 0x3f];
    }
  }

  public void setupWebView() {
    String url = getIntent().getStringExtra("url");
    webView.loadUrl(url);

    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    // On each soft keyboard height change, the page's setKeyBoardHeight function is called. For
    // example, a height of 300 gives "javascript:setKeyBoardHeight(300)". The script's result is
    // discarded by the empty callback.
    KeyboardUtils.registerSoftInputChangedListener(
        this,
        new KeyboardUtils.OnSoftInputChangedListener() {
          public void onSoftInputChanged(int height) {
            String key = "setKeyBoardHeight";
            String args = "javascript:" + key + "(" + height + ")";
            ValueCallback<String> string = s -> {};
            webView.evaluateJavascript(args, string);
          }
        });

    // LOAD_NO_CACHE makes the WebView fetch pages from the network and ignore cached copies.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.setWebChromeClient(
        new WebChromeClient() {
          // At 100 the bar is hidden. Any lower value shows it again if it was hidden and sets its
          // position, so a new navigation brings the bar back.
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
    webView.setWebViewClient(
        new WebViewClient() {
          public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The 500 ms delay gives the page time to set its title. An empty title leaves the
            // current text, which starts as tplName.
            titleView.postDelayed(() -> updateTitle(view), 500);
          }

          private void updateTitle(WebView view) {
            if (!TextUtils.isEmpty(view.getTitle())) {
              titleView.setText(view.getTitle());
            }
          }

          // Returning true means the app handles every navigation itself. Ordinary links load in
          // this same view. URLs ending exactly in ".apk" (the check is case-sensitive) are handed
          // to another app through ACTION_VIEW.
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
                  // Covers the case where no installed app can handle the link, in which
                  // startActivity throws; a short message is shown instead.
                  Toast.makeText(WagActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
              }
            }
            return true;
          }
        });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // initViews reads this field and re-parents it, so it must be created before that call.
    titleView = new TextView(this);
    setContentView(titleView);
    initViews();
    encodeBase64();
    // Only readCodeBytes declares IOException. readCodeChars handles its own errors.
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
    // Removes the keyboard listener that setupWebView registered, then releases the WebView's
    // resources.
    KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    webView.destroy();
  }

  public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
    // Back is consumed while the WebView has history. Otherwise the default handling runs, which
    // normally finishes the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
