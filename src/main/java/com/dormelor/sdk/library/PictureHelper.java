package com.dormelor.sdk.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the gallery and hands back a file path.
 */
public class PictureHelper {

    public static final int REQUEST_SELECT_PICTURE = 0x1101;
    private static final PictureHelper instance = new PictureHelper();

    public interface PictureCallback {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String cropPath);
    }

    public static PictureHelper getInstance() {
        return instance;
    }

    public void selectPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    /**
     * The picked picture is copied into the app's cache, so the path is a plain readable file.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, PictureCallback callback) {
        if (requestCode != REQUEST_SELECT_PICTURE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.error("select picture: " + e.getMessage());
            return;
        }
        callback.selectPictureFinish(file.getPath());
    }
}
