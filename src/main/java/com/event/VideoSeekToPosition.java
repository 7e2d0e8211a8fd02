package com.event;

public class VideoSeekToPosition {
    private final int position;

    public VideoSeekToPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
