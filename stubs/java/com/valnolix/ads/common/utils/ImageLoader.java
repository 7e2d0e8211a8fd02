// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.utils;
import android.widget.ImageView;
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    public static ImageLoader getInstance() { return INSTANCE; }
    public void display(String url, ImageView view, ImageLoadListener listener) {}
}
