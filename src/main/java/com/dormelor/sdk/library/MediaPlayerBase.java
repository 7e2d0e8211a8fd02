/*
 * Abstract contract for a media player: subclasses supply source setup, playback control and
 * position and size queries. The base class only stores one public listener for subclasses to
 * report playback events to. Calling setListener again replaces the earlier listener, and nothing
 * in this class calls it.
 */
package com.dormelor.sdk.library;

import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

public abstract class MediaPlayerBase {

    public interface PlayerListener {
        void onCompletion();

        void onError();

        void onInfo(int i, int i2);

        void onPrepared();

        void onVideoSizeChanged(int i, int i2);
    }

    public abstract long getBufferedPosition();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract float getSpeed();

    public abstract int getVideoHeight();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void prepareAsync();

    public abstract void release();

    public abstract void reset();

    public abstract void seekTo(long j);

    public abstract void setDataSource(AssetFileDescriptor assetFileDescriptor);

    public abstract void setDataSourceWithHeaders(String str, Map<String, String> map);

    public abstract void setDisplay(SurfaceHolder surfaceHolder);

    public abstract void setLooping(boolean z);

    public abstract void setStereoVolume(float f, float f2);

    public abstract void setSurface(Surface surface);

    public abstract void setVolume(float f);

    public abstract void start();

    public abstract void stop();

    /**
     * Null until setListener runs, so any code that calls its methods needs a null check first.
     */
    public PlayerListener listener;

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

}
