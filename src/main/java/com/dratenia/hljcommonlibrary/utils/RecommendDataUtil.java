/*
 * Holds, in one process-wide enum instance, the state of a recommendation-tracking session: an
 * on/off switch, a chat tracker string, and details of one collected item (position, delete flag,
 * and data type, id and tag type taken from "home" trace metadata). startCollectTracker records
 * these only while the switch is on. resetCollectTracker clears the item fields. isNeedRecommend
 * requires both the switch and a non-empty chat tracker.
 */
package com.dratenia.hljcommonlibrary.utils;

import android.text.TextUtils;

import com.dratenia.hljcommonlibrary.view_tracker.ViewTraceData;

import org.json.JSONObject;

public enum RecommendDataUtil {
    INSTANCE;

    /**
     * -1 means no item has been collected; resetCollectTracker restores it.
     */
    private int position = -1;
    private boolean isOpenTrack;
    private String chatTracker;
    private long dataId;
    private String dataType;
    private boolean isDelete;
    private String tagType;

    public void startCollectTracker(int position, ViewTraceData trace, boolean delete) {
        if (!isOpenTrack) {
            return;
        }
        // Position and delete flag are stored even when trace metadata is absent, so they can pair
        // with dataType and dataId left from an earlier call.
        this.position = position;
        isDelete = delete;
        if (trace == null || trace.getMetaData() == null) {
            return;
        }
        try {
            JSONObject meta = trace.getMetaData()
                    .toJson();
            // Only metadata whose track_catch_name is "home" updates the item fields; any other
            // source leaves the previous values in place.
            if (TextUtils.equals(meta.optString("track_catch_name"), "home")) {
                dataType = meta.optString("data_type");
                dataId = meta.optLong("data_id");
                // Without an "ext" object, tagType keeps its earlier value rather than being
                // cleared.
                if (meta.optJSONObject("ext") != null) {
                    tagType = meta.optJSONObject("ext")
                            .optString("tag_type");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isDelete, chatTracker and the switch are left as they are.
     */
    public void resetCollectTracker() {
        position = -1;
        dataId = 0;
        dataType = null;
        tagType = null;
    }

    public int getPosition() {
        return position;
    }

    public boolean isOpenTrack() {
        return isOpenTrack;
    }

    public void setOpenTrack(boolean openTrack) {
        isOpenTrack = openTrack;
    }

    public String getChatTracker() {
        // The stored value survives switching tracking off; it is only hidden until tracking is on
        // again.
        return isOpenTrack ? chatTracker : null;
    }

    public void setChatTracker(String chatTracker) {
        this.chatTracker = chatTracker;
    }

    public boolean isNeedRecommend() {
        return !CommonUtil.isEmpty(chatTracker) && isOpenTrack;
    }

    public String getDataType() {
        return dataType;
    }

    public long getDataId() {
        return dataId;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public String getTagType() {
        return tagType;
    }
}
