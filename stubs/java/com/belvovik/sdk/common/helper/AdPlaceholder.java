// Stand-in helper shared by the ad SDK stand-ins: the plain placeholder ad they fill and post on the main looper.
package com.belvovik.sdk.common.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AdPlaceholder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    /** Posts r once done counts down, or after 5 s at the most. */
    public static void postWhen(CountDownLatch done, Runnable r) {
        new Thread(() -> {
            try {
                done.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            MAIN.post(r);
        }).start();
    }

    public static boolean has(String id) {
        return id != null && !id.trim().isEmpty();
    }

    /** One solid view with the word AD; a tap runs onClick, the close mark removes it and runs onClose. */
    public static View view(Context context, Runnable onClick, Runnable onClose) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(Color.DKGRAY);
        TextView word = new TextView(context);
        word.setText("AD");
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        ad.addView(word, new FrameLayout.LayoutParams(-1, -1));
        ad.setOnClickListener(v -> { if (onClick != null) onClick.run(); });
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTag("close");
        close.setOnClickListener(v -> {
            if (ad.getParent() instanceof ViewGroup) ((ViewGroup) ad.getParent()).removeView(ad);
            if (onClose != null) onClose.run();
        });
        ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return ad;
    }

    /** Shows the placeholder over the whole activity (interstitial, reward). */
    public static View show(Activity activity, Runnable onClick, Runnable onClose) {
        View ad = view(activity, onClick, onClose);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(ad, new FrameLayout.LayoutParams(-1, -1));
        return ad;
    }
}
