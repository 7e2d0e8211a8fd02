/*
 * Pairs a playback speed value with the title text shown for it, both set in the constructor and
 * changeable later.
 */
package com.http.apibean;

public class VideoSpeedBean {

    private float speed;

    public float getSpeed() {
        return speed;
    }

    public String getTitle() {
        return title;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    public VideoSpeedBean(float speed, String title){
        this.speed = speed;
        this.title = title;
    }
}
