// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.natives;
public interface WMImage {
    boolean isValid();
    String getImageUrl();
    int getWidth();
    int getHeight();
}
