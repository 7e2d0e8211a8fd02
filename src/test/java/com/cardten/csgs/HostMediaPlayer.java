package com.cardten.csgs;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import com.android.cast.dlna.dmc.DLNACastManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's MediaPlayer for every run (robolectric.properties): Robolectric's has no playback
 * params, and the player sets the speed on every start; and it knows no media info for a data
 * source unless given, so each source not given one plays for the length read from it (a WAV's
 * header, an HLS playlist's EXTINF lines, as the cast renderer reads them), 60 s when unreadable.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {
    private PlaybackParams params = new PlaybackParams();

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        this.params = params;
    }

    @Override
    public void doSetDataSource(DataSource dataSource) {
        if (getMediaInfo(dataSource) == null) {
            long length = DLNACastManager.duration(ReflectionHelpers.getField(dataSource, "dataSource"));
            addMediaInfo(dataSource, new MediaInfo(length > 0 ? (int) length : 60000, 0));
        }
        super.doSetDataSource(dataSource);
    }
}
