// Stand-in for Cling's AVTransport PositionInfo (library not served).
package org.fourthline.cling.support.model;

public class PositionInfo {
    private final long track;
    private final String trackDuration;
    private final String relTime;
    private final String trackURI;

    public PositionInfo(long track, String trackDuration, String relTime) {
        this(track, trackDuration, "", relTime, relTime);
    }

    public PositionInfo(long track, String trackDuration, String trackURI, String relTime, String absTime) {
        this.track = track;
        this.trackDuration = trackDuration;
        this.trackURI = trackURI;
        this.relTime = relTime;
    }

    public String getTrackURI() {
        return trackURI;
    }

    private static long toSeconds(String time) {
        if (time == null || !time.matches("\\d+:\\d{2}:\\d{2}(\\.\\d+)?")) return 0;
        String[] parts = time.split("[:.]");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }

    public long getTrackDurationSeconds() {
        return toSeconds(trackDuration);
    }

    public long getTrackElapsedSeconds() {
        return toSeconds(relTime);
    }

    public int getElapsedPercent() {
        long duration = getTrackDurationSeconds();
        return duration == 0 ? 0 : (int) (getTrackElapsedSeconds() * 100 / duration);
    }
}
