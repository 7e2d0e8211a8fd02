package com.dormelor.sdk.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Image loading of the app over Glide.
 */
public class ImageLoader {

    public static final ImageLoader instance = new ImageLoader();
    public static final ImageLoader INSTANCE = instance;

    public void load(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    public void load(ImageView imageView, File file) {
        Glide.with(imageView).load(file).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    /**
     * The whole picture, uncropped (photo viewer).
     */
    public void loadPhoto(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(RequestOptions.fitCenterTransform()).into(imageView);
    }

    public void loadAvatar(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * @param base64 picture bytes in Base64, optionally behind a "data:image/...;base64," prefix
     */
    public Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        int comma = base64.indexOf(',');
        byte[] bytes = Base64.decode(comma >= 0 ? base64.substring(comma + 1) : base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
