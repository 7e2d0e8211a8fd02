package com.dormelor.sdk.library;

import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;

public final class Mp4TrackMapper implements Mapper {
    public static final Mp4TrackMapper INSTANCE = new Mp4TrackMapper();

    @Override
    public final Object apply(Object obj) {
        Track track = (Track) obj;
        // The same Track instance is returned after passing through Mp4Extractor.a.
        Mp4Extractor.a(track);
        return track;
    }
}
