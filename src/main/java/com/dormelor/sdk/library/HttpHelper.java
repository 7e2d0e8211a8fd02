package com.dormelor.sdk.library;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain GET requests (local engine, cloud host) outside EasyHttp.
 */
public class HttpHelper {

    private static final OkHttpClient client = new OkHttpClient();

    public interface Callback {
        void onSuccess(Response response);

        void onFailure(IOException e);
    }

    /**
     * Runs on OkHttp's thread; the callback is called there too.
     */
    public static void get(String url, Callback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(new IOException(e));
            return;
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    callback.onSuccess(response);
                } finally {
                    response.close();
                }
            }
        });
    }
}
