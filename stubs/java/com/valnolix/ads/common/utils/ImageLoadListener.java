// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.utils;
import android.widget.ImageView;
public class ImageLoadListener { public ImageLoadListener(ImageView view) {} }
