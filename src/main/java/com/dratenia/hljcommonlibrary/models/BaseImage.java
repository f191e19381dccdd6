/*
 * Parcelable holder of an image path with its width and height. The Parcel constructor reads the
 * fields back in the order writeToParcel writes them (path, width, height), and CREATOR uses it to
 * rebuild instances.
 */
package com.dratenia.hljcommonlibrary.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image by its path (a url or a local file) and its size when known.
 */
public class BaseImage implements Parcelable {
    /**
     * The fields are package-private, so classes in this package can set them without setters.
     */
    String imagePath;
    int width;
    int height;

    public BaseImage(String imagePath, int width, int height) {
        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads must follow writeToParcel's order exactly; swapping width and height on one side would
     * swap them on the other.
     */
    protected BaseImage(Parcel in) {
        imagePath = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Parcelable requires to rebuild instances from a Parcel.
     */
    public static final Creator<BaseImage> CREATOR = new Creator<BaseImage>() {
        @Override
        public BaseImage createFromParcel(Parcel in) {
            return new BaseImage(in);
        }

        @Override
        public BaseImage[] newArray(int size) {
            return new BaseImage[size];
        }
    };
}
