package com.dratenia.hljcommonlibrary.models;

/**
 * The video part of a BaseMedia: the playback path, the uploaded original when there is one, the
 * size, whether it plays muted (mute 1) and the position to resume from.
 */
public class BaseVideo {
    /**
     * These fields are package-private because BaseMedia reads and writes them directly when
     * parcelling.
     */
    String videoPath;
    /**
     * The constructor leaves this, mute and progress at their defaults.
     */
    String originVideoPath;
    int width;
    int height;
    int mute;
    long progress;

    public BaseVideo(String videoPath, int width, int height) {
        this.videoPath = videoPath;
        this.width = width;
        this.height = height;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getOriginVideoPath() {
        return originVideoPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMute() {
        return mute;
    }

    public long getProgress() {
        return progress;
    }
}
