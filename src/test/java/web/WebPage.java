package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

/** Starts a web-page activity on a page, follows a link, then backs out of it. */
final class WebPage {
    static final String START = "data:text/html,<title>start</title>start <a href='next'>next</a>";
    static final String NEXT = "data:text/html,<title>next</title>next";
    static final String APK = "http://localhost/app.apk";

    static <T extends Activity> T run(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("url", START).putExtra("tpl_name", "协议");
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView title = (TextView) page.getChildAt(0);
        WebView web = (WebView) page.getChildAt(2);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("协议", title.getText().toString());
        assertEquals(START, shadow.getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        assertTrue(web.getHeight() > 0);
        shadow.pushEntryToHistory(START);

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, NEXT));
        assertEquals(NEXT, shadow.getLastLoadedUrl());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, APK));
        assertEquals(NEXT, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(NEXT);
        shadow.getWebViewClient().onPageFinished(web, NEXT);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(web.getTitle(), title.getText().toString());

        back(activity);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
