package com.event;

public class VideoDownloadPosition {
    private final int position;

    public VideoDownloadPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
