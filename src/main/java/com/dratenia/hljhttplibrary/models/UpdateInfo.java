/*
 * Carries an update's link and MD5 through a Parcel: writeToParcel writes link and then md5, and
 * CREATOR rebuilds the object on the receiving side through the Parcel constructor, which reads
 * them back in that same order. The public constructor leaves both fields null.
 */
package com.dratenia.hljhttplibrary.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app update: where the APK is and the MD5 it must have. Travels to DownloadService in its
 * Intent.
 */
public class UpdateInfo implements Parcelable {
    private String link;
    private String md5;

    public UpdateInfo() {
    }

    /**
     * Reads must follow writeToParcel's order; swapping them would exchange link and md5.
     */
    protected UpdateInfo(Parcel in) {
        link = in.readString();
        md5 = in.readString();
    }

    public String getLink() {
        return link;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(md5);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel in) {
            return new UpdateInfo(in);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };
}
