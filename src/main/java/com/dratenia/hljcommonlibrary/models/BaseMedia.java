/*
 * Parcelable item of a media pager holding a type tag, a cover BaseImage and, for videos, a
 * BaseVideo. It is built from a BaseImage, a Photo or a Parcel. writeToParcel writes the type, the
 * image, a 0/1 flag for a following video, then the video's fields, and the Parcel constructor
 * reads them back in that same order.
 */
package com.dratenia.hljcommonlibrary.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a media pager: an image (type 1) or a video (type 2) with its cover image.
 */
public class BaseMedia implements Parcelable {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    int type;
    BaseImage image;
    BaseVideo video;

    public BaseMedia(BaseImage image) {
        this.type = TYPE_IMAGE;
        this.image = image;
    }

    /**
     * A local video is its own cover: the pager draws its first frame.
     */
    public BaseMedia(Photo photo) {
        // The cover always takes the photo's path and size, so for a video the cover path equals
        // the video path.
        this.image = new BaseImage(photo.getImagePath(), photo.getWidth(), photo.getHeight());
        if (photo.isVideo()) {
            this.type = TYPE_VIDEO;
            this.video = new BaseVideo(photo.getImagePath(), photo.getWidth(), photo.getHeight());
        } else {
            this.type = TYPE_IMAGE;
        }
    }

    protected BaseMedia(Parcel in) {
        type = in.readInt();
        image = in.readParcelable(BaseImage.class.getClassLoader());
        // The flag tells whether video fields follow, which lets a null video be written and read
        // back as null.
        if (in.readInt() == 1) {
            // Java evaluates arguments left to right, so path, width and height are read in the
            // order they were written.
            video = new BaseVideo(in.readString(), in.readInt(), in.readInt());
            // These fields are set directly after construction, in the same order as
            // writeToParcel's last three writes.
            video.originVideoPath = in.readString();
            video.mute = in.readInt();
            video.progress = in.readLong();
        }
    }

    public int getType() {
        return type;
    }

    public boolean isImage() {
        return type == TYPE_IMAGE;
    }

    public boolean isVideo() {
        // The check needs both the type and a video object. A video type with no video, which a
        // Parcel with flag 0 can produce, is neither image nor video by these checks.
        return type == TYPE_VIDEO && video != null;
    }

    public BaseImage getImage() {
        return image;
    }

    public BaseVideo getVideo() {
        return video;
    }

    public String getVideoPath() {
        // Returns null when there is no video, as for every media built from a BaseImage.
        return video == null ? null : video.getVideoPath();
    }

    public String getCoverPath() {
        return image == null ? null : image.getImagePath();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // The image is written as a nested Parcelable and read back with BaseImage's class loader.
        dest.writeParcelable(image, flags);
        // Writing 0 for a null video stops the reader from reading video fields that were never
        // written.
        dest.writeInt(video == null ? 0 : 1);
        if (video != null) {
            dest.writeString(video.videoPath);
            dest.writeInt(video.width);
            dest.writeInt(video.height);
            dest.writeString(video.originVideoPath);
            dest.writeInt(video.mute);
            dest.writeLong(video.progress);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseMedia> CREATOR = new Creator<BaseMedia>() {
        @Override
        public BaseMedia createFromParcel(Parcel in) {
            return new BaseMedia(in);
        }

        @Override
        public BaseMedia[] newArray(int size) {
            return new BaseMedia[size];
        }
    };
}
