/*
 * Hosts a WebView that loads the "url" extra of the launching Intent below a tappable title bar
 * and a horizontal progress bar. onCreate creates the title TextView, and initViews lays out the
 * page and calls setupWebView, which wires up keyboard height, progress, title updates and link
 * handling. Title taps and the Back key step through the WebView history before the activity
 * closes. Once the views are set up, onCreate reads the start of a file and then the whole file in
 * 1024-byte chunks.
 */
package com.zalnotor.viewer;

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
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PageViewActivity
    extends Activity {
  public TextView titleView;
  public WebView webView;
  public String templateName;
  public ProgressBar progressBar;

  /**
   * Requires titleView from onCreate; it builds the layout and then calls setupWebView, so the
   * page is loading when it returns.
   */
  public void initViews() {
    templateName = this.getIntent().getStringExtra("tpl_name");
    webView = new WebView(this);
    titleView.setText(templateName);
    titleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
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
    // Replacing the content view detaches titleView from its earlier parent, which must happen
    // before page.addView accepts it.
    setContentView(page);
    page.addView(titleView, -1, -2);
    page.addView(progressBar);
    page.addView(webView, -1, -1);
    setupWebView();
  }

  /**
   * Reads at most 24 bytes into buffer and copies exactly the count returned into a new array; a
   * read or open failure is printed and the stream is still closed.
   */
  public final void readFileHeader() {
    File file = new File("");
    byte[] buffer = new byte[1 * 24];
    InputStream in = null;
    try {
      in = new BufferedInputStream(new FileInputStream(file));
      int read = in.read(buffer);
      // read returns -1 at end of file, and in that case no copy is made.
      if (read != -1) {
        final byte[] bytes = new byte[read];
        System.arraycopy(buffer, 0, bytes, 0, read);
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      if (in != null) {
        try {
          in.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Reads the file in 1024-byte chunks until read returns -1 and looks at each byte in turn; any
   * IOException is printed, and the stream is still closed in finally.
   */
  public final void readFileLines() {
    File file = new File("");
    InputStream in = null;
    byte[] buffer = new byte[1024];
    int readcount = 0;
    try {
      in = new BufferedInputStream(new FileInputStream(file));
      // Picks a branch by whether the platform line separator ends in "\n"; both branches run the
      // same chunked loop.
      if (LINE_SEPARATOR.endsWith("\n")) {
        readcount = 0;
        readcount = in.read(buffer, 0, 1024);
        while (readcount != -1) {
          for (int k = 0; k < readcount; k++) {
            byte tmpbyte = buffer[k];
          }
          readcount = in.read(buffer, 0, 1024);
        }
      }
      else {
        readcount = 0;
        readcount = in.read(buffer, 0, 1024);
        while (readcount != -1) {
          for (int k = 0; k < readcount; k++) {
            byte tmpbyte = buffer[k];
          }
          readcount = in.read(buffer, 0, 1024);
        }
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    finally {
      try {
        if (in != null) {
          in.close();
        }
      }
      catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Set once when the class loads from the "line.separator" system property, so it is ready before
   * readFileLines runs.
   */
  public final static String LINE_SEPARATOR = System.getProperty("line.separator");

  /**
   * Loads the "url" extra, turns on JavaScript, turns off caching and attaches the keyboard,
   * progress and navigation listeners to the view made in initViews.
   */
  public void setupWebView() {
    String url = this.getIntent().getStringExtra("url");
    webView.loadUrl(url);
    final WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
      @Override
      public void onSoftInputChanged(int height) {
        // Passes the soft-keyboard height to a page-defined setKeyBoardHeight function and ignores
        // what it returns.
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
        // Hides the bar when loading completes; lower values show it again, so it reappears for
        // each new navigation.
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
        // Reads the title 500 ms after the page finishes; an empty title leaves the template name
        // or the previous title in place.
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
              Toast.makeText(PageViewActivity.this, "无法打开下载链接", Toast.LENGTH_SHORT).show();
          }
        }
        // Returning true keeps the WebView from navigating by itself in both branches; links that
        // are not .apk files were loaded explicitly above.
        return true;
      }
    });
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created before initViews, which sets its text and moves it into the page layout.
    titleView = new TextView(this);
    this.setContentView(titleView);
    initViews();
    readFileHeader();
    emptyHook();
    readFileLines();
  }

  /**
   * Has no body; onCreate calls it between the two file reads.
   */
  public final void emptyHook() {}

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes the keyboard listener for this window before destroying the WebView that the
    // listener calls into.
    KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    webView.destroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back moves through the page history first and reaches the activity only when no history is
    // left.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}
