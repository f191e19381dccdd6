/*
 * Value object for one media page, either a still image or a video with an image path. The
 * one-argument constructor builds an image entry. The other two build video entries by setting
 * isVideo to true. Only the constructors set isVideo and videoPath, so an entry's kind is fixed
 * once it is built.
 */
package com.dratenia.hljimagelibrary.models;

public class PageMediaModel {

    protected String imagePath;
    protected int width;

    protected boolean isVideo;
    protected String videoPath;
    protected int height;
    /**
     * Stored as the int passed in; no range is enforced.
     */
    protected int mute;
    protected long progress;

    /**
     * Leaves isVideo false, videoPath null, and width, height, mute and progress at zero.
     */
    public PageMediaModel(String imagePath) {
        this.imagePath = imagePath;
    }

    public PageMediaModel(String imagePath, String videoPath, int width, int height) {
        this.imagePath = imagePath;
        this.videoPath = videoPath;
        this.isVideo = true;
        this.width = width;
        this.height = height;
    }

    /**
     * Same as the four-argument constructor, but also stores mute and progress.
     */
    public PageMediaModel(
            String imagePath, String videoPath, int width, int height, int mute, long progress) {
        this.imagePath = imagePath;
        this.videoPath = videoPath;
        this.isVideo = true;
        this.width = width;
        this.height = height;
        this.mute = mute;
        this.progress = progress;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
