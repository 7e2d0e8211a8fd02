// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.ui.gif;
import android.content.Context;
import android.widget.ImageView;
public class GifImageView extends ImageView {
    public GifImageView(Context context) { super(context); }
    public void setRoundEnabled(boolean enabled) {}
    public void setCornerRadiusDp(float radius) {}
}
