/*
 * Carries one media-store image or video between Android components as a Parcelable. The public
 * constructor fills every field but originalPath; the Parcel constructor restores all seven.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and Android
 * rebuilds instances and arrays through CREATOR.
 */
package com.dratenia.hljcommonlibrary.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image or a video of the device's media store, as the media chooser lists and returns it:
 * imagePath is the file path, duration is in milliseconds (0 for images), mediaSize in bytes.
 */
public class Photo implements Parcelable {
    String imagePath;
    /**
     * The public constructor leaves this null, so it is only filled when read back from a Parcel.
     */
    String originalPath;
    int width;
    int height;
    long duration;
    long mediaSize;
    boolean isVideo;

    public Photo(String imagePath, int width, int height, long duration, long mediaSize, boolean isVideo) {
        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.mediaSize = mediaSize;
        this.isVideo = isVideo;
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving one read shifts every later field.
     */
    protected Photo(Parcel in) {
        imagePath = in.readString();
        originalPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        mediaSize = in.readLong();
        isVideo = in.readInt() == 1;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public long getMediaSize() {
        return mediaSize;
    }

    public boolean isVideo() {
        return isVideo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(originalPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeLong(mediaSize);
        // isVideo is written as an int, 1 for true and 0 for false; reading treats only 1 as true.
        dest.writeInt(isVideo ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
