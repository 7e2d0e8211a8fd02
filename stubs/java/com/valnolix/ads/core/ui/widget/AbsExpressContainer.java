// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.ui.widget;
import android.view.View;
import android.view.ViewGroup;
import com.valnolix.ads.common.video.VideoPlayer;
public interface AbsExpressContainer {
    ViewGroup getRoot();
    View getAdView();
    VideoPlayer getVideoView();
}
