package com.dormelor.sdk.library;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One GET of a report address.
 */
public class RequestTask implements Runnable {

    private static final OkHttpClient client = new OkHttpClient();

    public final String url;
    public final ResultCallback callback;
    public final String requestId;

    public RequestTask(String url, ResultCallback callback, String requestId) {
        this.url = url;
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (callback != null) {
                callback.onSuccess(requestId, body);
            }
        } catch (IOException | IllegalArgumentException e) {
            if (callback != null) {
                callback.onFailure(requestId, e);
            }
        }
    }
}
