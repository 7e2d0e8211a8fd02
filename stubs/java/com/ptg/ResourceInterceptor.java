// Stand-in for the PTG ad SDK's com.ptg.ResourceInterceptor (not served): fetches a page resource itself with the app's headers.
package com.ptg;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class ResourceInterceptor {

    public static WebResourceResponse intercept(WebResourceRequest request, String baseUrl, String requestedWith) {
        String url = request.getUrl().toString();
        if (!"GET".equalsIgnoreCase(request.getMethod()) || !url.startsWith("http")) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setRequestProperty("X-Requested-With", requestedWith);
            connection.setRequestProperty("Referer", baseUrl);
            String type = connection.getContentType();
            String mime = type == null ? "text/html" : type.split(";")[0].trim();
            String encoding = type != null && type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8";
            return new WebResourceResponse(mime, encoding, connection.getInputStream());
        } catch (IOException e) {
            return null;
        }
    }
}
