package com.dormelor.sdk.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a picture off the main thread.
 */
public class BitmapLoader {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Executor executor = Executors.newCachedThreadPool();

    public interface Callback {
        void onComplete();

        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * onBitmapLoaded runs only when a picture was decoded; onComplete runs in every case.
     */
    public static void load(String url, Callback callback) {
        executor.execute(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    try (InputStream in = response.body().byteStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            callback.onBitmapLoaded(bitmap);
                        }
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                Logger.error("banner picture: " + e.getMessage());
            } finally {
                callback.onComplete();
            }
        });
    }
}
