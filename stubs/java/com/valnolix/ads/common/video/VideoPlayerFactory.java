// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.video;
import android.content.Context;
public class VideoPlayerFactory { public static VideoPlayer create(Context context, int playerType) { return new VideoPlayer(context); } }
