// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib.interf;
public interface PtgVideoAdListener {
    void onVideoStart();
    void onVideoPause();
    void onVideoResume();
    void onVideoComplete();
    void onVideoError(int code, String message);
    void onVideoProgressUpdate(long current, long duration);
}
