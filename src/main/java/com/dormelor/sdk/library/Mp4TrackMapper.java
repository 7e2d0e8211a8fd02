/*
 * A shared, stateless Guava Function that casts its input to an ExoPlayer mp4 Track and returns
 * it.
 */
package com.dormelor.sdk.library;

import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.common.base.Function;

public final class Mp4TrackMapper implements Function {
    public static final Mp4TrackMapper INSTANCE = new Mp4TrackMapper();

    @Override
    public final Object apply(Object obj) {
        // A non-Track input throws ClassCastException.
        Track track = (Track) obj;
        return track;
    }
}
