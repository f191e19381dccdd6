/*
 * Abstract wrapper around a media player: subclasses implement start, pause, seek, prepare,
 * volume, speed, surface and release, while the base holds the source Uri and the isPrepared flag
 * that subclasses set.
 */
package com.dratenia.hljimagelibrary.video;

import android.net.Uri;
import android.view.Surface;

public abstract class BaseMediaPlayer {
    public Uri source;
    public boolean isPrepared;

    public abstract void start();

    public abstract void seekTo(int duration);

    public abstract void setDataSource();

    public abstract void prepare();

    public abstract void pause();

    public abstract float[] getVolume();

    public abstract void setVolume(float v1, float v2);

    public abstract boolean isPlaying();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void setSurface(Surface surface);

    public abstract void release();

    public abstract float getSpeed();

    public abstract void setSpeed(float speed);

    /**
     * Returns the source Uri as a string; source must be assigned first, since a null source
     * throws NullPointerException.
     */
    String getPlayUrl(){
        return source.toString();
    }

    public boolean isPrepared() {
        return isPrepared;
    }
}
