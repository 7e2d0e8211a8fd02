// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.ui.widget;
import android.content.Context;
import android.widget.FrameLayout;
public class RoundLayout extends FrameLayout {
    public RoundLayout(Context context) { super(context); }
    public void setBgColor(String color) {}
    public void setRadius(int radiusDp) {}
}
