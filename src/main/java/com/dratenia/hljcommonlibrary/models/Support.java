/*
 * Holds a customer-service account and passes it between Android components as a Parcelable.
 * Instances come only from a Parcel, through CREATOR, whose fields writeToParcel wrote as userId,
 * nick, then hxIm.
 */
package com.dratenia.hljcommonlibrary.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer-service account: its user id, the nick shown to the customer and its Hx chat account.
 */
public class Support implements Parcelable {
    private long userId;
    private String nick;
    private String hxIm;

    public long getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHxIm() {
        return hxIm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.nick);
        dest.writeString(this.hxIm);
    }

    /**
     * Must read in writeToParcel's order; nick and hxIm may come back null.
     */
    protected Support(Parcel in) {
        this.userId = in.readLong();
        this.nick = in.readString();
        this.hxIm = in.readString();
    }

    public static final Parcelable.Creator<Support> CREATOR = new Parcelable.Creator<Support>() {
        @Override
        public Support createFromParcel(Parcel source) {
            return new Support(source);
        }

        @Override
        public Support[] newArray(int size) {
            return new Support[size];
        }
    };
}
