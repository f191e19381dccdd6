/*
 * Parcelable record of a tracked page: its name, its metadata, a fragment id and the previous
 * page's name and metadata. Metadata arrives as VTMetaData, is kept only as JSON text, and is
 * parsed again into a new JSONObject or VTMetaData on every read, which lets the object cross a
 * Parcel as plain strings.
 */
package com.dratenia.hljcommonlibrary.view_tracker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vt 追踪的页面
 */

public class VTPage implements Parcelable {

    private String pageName;
    private String pageData;
    private String fragmentId; // 在 fragment 中，存储通用的 id
    private String lastPageName;
    private String lastPageData;

    /**
     * pageData stays null when metaData or its JSON is null.
     */
    public VTPage(String pageName, VTMetaData metaData) {
        this.pageName = pageName;
        if (metaData != null && metaData.toJson() != null) {
            this.pageData = metaData.toJson().toString();
        }
    }

    public VTPage(
            String pageName,
            VTMetaData metaData,
            String idString,
            String lastPageName,
            VTMetaData lastMetaData) {
        this(pageName, metaData);
        this.lastPageName = lastPageName;
        if (lastMetaData != null && lastMetaData.toJson() != null) {
            this.lastPageData = lastMetaData.toJson().toString();
        }
        this.fragmentId = idString;
    }

    public String getFragmentId() {
        return fragmentId;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * An empty or null pageData yields null; otherwise each call builds a fresh VTMetaData from a
     * fresh parse.
     */
    public VTMetaData getPageData() {
        if (TextUtils.isEmpty(pageData)) {
            return null;
        }
        return new VTMetaData(getPageDataJson());
    }

    public VTMetaData getLastPageData() {
        if (TextUtils.isEmpty(lastPageData)) {
            return null;
        }
        return new VTMetaData(getLastPageDataJson());
    }

    public JSONObject getPageDataJson() {
        if (pageData == null) {
            return null;
        }
        // On a parse failure pageData is set to null, so later calls return null at once without
        // parsing again.
        try {
            return new JSONObject(pageData);
        } catch (JSONException e) {
            pageData = null;
            e.printStackTrace();
        }
        return null;
    }

    public String getLastPageName() {
        return lastPageName;
    }

    /**
     * Same parse-and-clear rule as getPageDataJson, applied to the previous page's data.
     */
    public JSONObject getLastPageDataJson() {
        if (lastPageData == null) {
            return null;
        }
        try {
            return new JSONObject(lastPageData);
        } catch (JSONException e) {
            lastPageData = null;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageName);
        dest.writeString(this.pageData);
        dest.writeString(this.fragmentId);
        dest.writeString(this.lastPageName);
        dest.writeString(this.lastPageData);
    }

    protected VTPage(Parcel in) {
        this.pageName = in.readString();
        this.pageData = in.readString();
        this.fragmentId = in.readString();
        this.lastPageName = in.readString();
        this.lastPageData = in.readString();
    }

    public static final Creator<VTPage> CREATOR = new Creator<VTPage>() {
        @Override
        public VTPage createFromParcel(Parcel source) {
            return new VTPage(source);
        }

        @Override
        public VTPage[] newArray(int size) {
            return new VTPage[size];
        }
    };
}
