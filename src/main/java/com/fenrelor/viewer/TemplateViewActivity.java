/*
 * Shows a web page passed in through the launching Intent in a full-screen WebView, under a
 * tappable title bar and a horizontal progress bar. onCreate creates the title TextView. initViews
 * then builds the vertical layout and calls setupWebView, which loads the "url" extra and installs
 * clients for keyboard height, progress, title and link handling. Tapping the title and pressing
 * Back both step back through the WebView history, and leave the page only when there is none.
 * onCreate then runs a Base64 routine on a fixed string and reads the "code" file in the app's
 * files directory, once as bytes and once as text.
 */
package com.fenrelor.viewer;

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

public class TemplateViewActivity
    extends Activity {
  /**
   * Created in onCreate before initViews, which needs it non-null; it first shows the template
   * name and later the loaded page's title.
   */
  public TextView titleView;
  /**
   * Created in initViews and destroyed in onDestroy; every listener set up in setupWebView reaches
   * the page through it.
   */
  public WebView webView;
  public String templateName;
  /**
   * Shown while a page loads and hidden by the chrome client once progress reaches 100.
   */
  public ProgressBar progressBar;
  public static char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

  /**
   * Must run after titleView exists, because it sets the title's text and adds it to the layout;
   * it ends by calling setupWebView, so loading has started by the time this returns.
   */
  public void initViews() {
    templateName = this.getIntent().getStringExtra("tpl_name");
    webView = new WebView(this);
    titleView.setText(templateName);
    titleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The title works as a back button: one step back in the page history, or closing the
        // activity when there is no history.
        if (webView.canGoBack()) {
          webView.goBack();
        }
        else {
          finish();
        }

      }
    });
    progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
    LinearLayout page = new LinearLayout(this);
    page.setOrientation(LinearLayout.VERTICAL);
    // Installing the new layout replaces the content view that held titleView and detaches it, so
    // it can be added to page below; a view that still has a parent cannot be added again.
    setContentView(page);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the title spans the width at its own height,
    // and the WebView fills the space that is left.
    page.addView(titleView, -1, -2);
    page.addView(progressBar);
    page.addView(webView, -1, -1);
    setupWebView();
  }

  /**
   * Copies the "code" file into a byte buffer in 16 KB chunks; a missing or unreadable file lets
   * the IOException leave this method, and onCreate catches it.
   */
  public final void readCodeBytes() throws IOException {
    File file = new File(getFilesDir(), "code");
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    InputStream fileInput = null;
    InputStream input = null;
    try {
      fileInput = new FileInputStream(file);
      input = new BufferedInputStream(fileInput);
      int n = 0;
      byte[] buffer = new byte[1024 * 16];
      while (-1 != (n = input.read(buffer))) {
        if (n > 0) {
          output.write(buffer, 0, n);
        }
      }
      output.toByteArray();
    }
    finally {
      // Errors while closing are printed and swallowed, so they cannot replace an exception that
      // is already leaving the try block.
      try {
        if (null != fileInput) {
          fileInput.close();
        }
        if (null != input) {
          input.close();
        }
        output.close();
      }
      catch (Exception ex) {
        System.out.println(ex);
      }
    }
  }

  /**
   * Reads the same file as characters in the platform default charset through FileReader; unlike
   * readCodeBytes, it handles every IOException itself.
   */
  public final void readCodeText() {
    File source = new File(getFilesDir(), "code");
    CharArrayWriter caw = new CharArrayWriter();
    BufferedReader in = null;
    FileReader fReader = null;
    try {
      try {
        fReader = new FileReader(source);
      }
      catch (FileNotFoundException ex) {
        ex.printStackTrace();
        // Returning here still runs the finally block, where in and fReader are both null and only
        // caw is closed.
        return;
      }
      in = new BufferedReader(fReader);
      char[] buf = new char[1024 * 16];
      int len;
      while ( (len = in.read(buf)) != -1) {
        if (len > 0) {
          caw.write(buf, 0, len);
        }
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    finally {
      try {
        caw.close();
        if (null != in) {
          in.close();
        }
        if (null != fReader) {
          fReader.close();
        }
      }
      catch (Exception ex) {
        System.out.println(ex);
      }
    }
  }

  // Base64-encodes a fixed sample string; index 64 of the alphabet is the '=' padding.
  public final void encodeBase64Demo() {
    String text = "abc";
    final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    int index = 0;
    // Produces four output characters for each started group of three bytes; for "abc" (3 bytes)
    // that is (3+2)/3*4 = 4.
    int length = (bytes.length + 2) / 3 * 4;
    final char[] toChars = new char[length];
    for (int i = 0; i < bytes.length; i += 3) {
      boolean hasByte1 = i + 1 < bytes.length;
      boolean hasByte2 = i + 2 < bytes.length;
      // Packs up to three bytes into a 24-bit value; bytes past the end are left as zero bits.
      int value = (bytes[i] & 0xff) << 8;
      if (hasByte1) {
        value |= bytes[i + 1] & 0xff;
      }
      value <<= 8;
      if (hasByte2) {
        value |= bytes[i + 2] & 0xff;
      }

      // Fills the four characters from last to first, six bits at a time, and uses index 64 for a
      // missing second or third byte. For "abc", 0x616263 splits into 24, 22, 9 and 35, which
      // gives "YWJj".
      toChars[index + 3] = BASE64_ALPHABET[hasByte2 ? value & 0x3F : 64];
      value >>= 6;
      toChars[index + 2] = BASE64_ALPHABET[hasByte1 ? value & 0x3F : 64];
      value >>= 6;
      toChars[index + 1] = BASE64_ALPHABET[value & 0x3F];
      toChars[index + 0] = BASE64_ALPHABET[(value >> 6) & 0x3F];
      index += 4;
    }
  }

  /**
   * Needs webView and progressBar from initViews; it starts loading the "url" extra and then sets
   * JavaScript, caching and the listeners on the same view.
   */
  public void setupWebView() {
    String url = this.getIntent().getStringExtra("url");
    webView.loadUrl(url);
    final WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
      @Override
      public void onSoftInputChanged(int height) {
        // Each change in soft-keyboard height is passed to a setKeyBoardHeight function that the
        // page must define; the script's result is ignored.
        webView.evaluateJavascript("javascript:setKeyBoardHeight(" + height + ")", new ValueCallback<String>() {
          @Override
          public void onReceiveValue(String value) {
          }
        });
      }
    });
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView webViewt, int newProgress) {
        super.onProgressChanged(webViewt, newProgress);
        // At 100 the bar is hidden; any lower value shows it again, so the bar returns for a new
        // navigation after an earlier one has finished.
        if (newProgress == 100) {
          progressBar.setVisibility(View.GONE);
        }
        else {
          if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
          }
          progressBar.setProgress(newProgress);
        }
      }
    });
    webView.setWebViewClient(new WebViewClient() {
      private void updateTitle(WebView webViewt) {
        if (!TextUtils.isEmpty(webViewt.getTitle())) {
          titleView.setText(webViewt.getTitle());
        }
      }

      @Override
      public void onPageFinished(final WebView webViewt, String url) {
        super.onPageFinished(webViewt, url);
        // Reads the title 500 ms after the page finishes; an empty title leaves the current text,
        // such as the template name, in place.
        titleView.postDelayed(new Runnable() {
          @Override
          public void run() {
            updateTitle(webViewt);
          }
        }, 500);
      }

      // Loads every link in this view and also hands .apk links to the system viewer.
      @Override
      public boolean shouldOverrideUrlLoading(WebView webViewt, String url) {
        if (!url.endsWith(".apk")) {
            webViewt.loadUrl(url);
        } else {
          try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
          }
          catch (Exception e) {
              // startActivity throws when no app can handle the link; that case shows a short
              // toast instead of crashing.
              Toast.makeText(TemplateViewActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
          }
        }
        // Returning true in both branches stops the WebView from navigating by itself; links that
        // are not .apk files are loaded by the explicit loadUrl call above.
        return true;
      }
    });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created before initViews, which sets the title's text and moves it into the page layout.
    titleView = new TextView(this);
    this.setContentView(titleView);
    initViews();
    encodeBase64Demo();
    try {
      readCodeBytes();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    readCodeText();

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes the keyboard listener for this window before the WebView is destroyed, so the
    // listener's JavaScript calls stop with the activity.
    KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    webView.destroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back walks the page history first and goes to the activity only when there is nothing to go
    // back to.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}
