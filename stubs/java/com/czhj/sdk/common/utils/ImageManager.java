// Stand-in for the Sigmob common SDK (com.czhj), which no registry serves.
package com.czhj.sdk.common.utils;
import android.content.Context;
import android.widget.ImageView;
public class ImageManager {
    public static ImageManager with(Context context) { return new ImageManager(); }
    public Request load(String url) { return new Request(); }
    public static class Request {
        public Request placeholder(int resId) { return this; }
        public Request error(int resId) { return this; }
        public void into(ImageView view) {}
    }
}
