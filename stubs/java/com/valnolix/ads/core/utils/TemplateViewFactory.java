// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.utils;
import android.view.ViewGroup;
import com.valnolix.ads.common.video.VideoPlayer;
import com.valnolix.ads.core.modle.AdConfig;
import com.valnolix.ads.core.modle.AdData;
import com.valnolix.ads.core.ui.gif.GifImageView;
public class TemplateViewFactory {
    public float scale = 1.0f;
    public TemplateViewFactory(AdConfig config) {}
    public void setCallback(com.valnolix.ads.core.ui.widget.TemplateCallback callback) {}
    public VideoPlayer addVideo(ViewGroup parent, String videoUrl, String coverUrl, int width, int height, int radius) { return new VideoPlayer(parent.getContext()); }
    public GifImageView addImage(ViewGroup parent, String imageUrl, float width, float height, int radius) { return null; }
    public void addAdTag(ViewGroup parent, AdData ad, int margin) {}
    public void addLogo(ViewGroup parent, String logo, int marginX, int marginY) {}
}
