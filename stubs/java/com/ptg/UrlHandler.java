// Stand-in for the PTG ad SDK's com.ptg.UrlHandler (not served): opens non-web links with the system.
package com.ptg;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

public final class UrlHandler {
    private static final UrlHandler INSTANCE = new UrlHandler();

    public static UrlHandler getInstance() {
        return INSTANCE;
    }

    public boolean handleUrl(WebView view, String url) {
        if (url == null || url.startsWith("http") || url.startsWith("data:") || url.startsWith("about:")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
