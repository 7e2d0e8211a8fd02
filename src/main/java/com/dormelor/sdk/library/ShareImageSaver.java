package com.dormelor.sdk.library;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The invite share picture, kept in one file.
 */
public class ShareImageSaver {

    public static String saveDir = new File(Utils.getApp().getFilesDir(), "share").getPath();
    public static String fileName = "share_pic.jpg";

    public static File save(Context context, Bitmap bitmap) throws IOException {
        File dir = new File(saveDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
