// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.video;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
public class VideoPlayer extends FrameLayout {
    private VideoConfig config = new VideoConfig();
    public VideoPlayer(Context context) { super(context); }
    public VideoConfig getConfig() { return config; }
    public void setConfig(VideoConfig config) { this.config = config; }
    public void setMargin(int horizontal, int vertical) {}
    public void setCover(String url, ImageView.ScaleType scaleType) {}
    public void setDataSource(String url) {}
}
