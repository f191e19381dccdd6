/*
 * Parses the tracker's JSON string once, at construction. It reads element_tag, and reads data_id
 * and data_type from the nested element_data. Any exception is swallowed, so fields keep their
 * defaults (0, null) or the values set before the failure.
 */
package com.dratenia.hljcommonlibrary.view_tracker.models

import com.google.gson.JsonObject
import com.dratenia.hljcommonlibrary.utils.CommonUtil
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.dratenia.hljcommonlibrary.view_tracker.Tracker

class HookTrackData(
        var tracker: Tracker? = null
) {
    var dataId: Long = 0
    var dataType: String? = null
    var trackTagName: String? = null

    init {
        formatTrack()
    }

    fun formatTrack() {
        try {
            val eventJsonObject = GsonUtil.getGsonInstance()
                    .fromJson(tracker?.trackerString, JsonObject::class.java)
            // Gson yields null for a null or empty string, which skips parsing.
            if (eventJsonObject != null) {
                trackTagName = CommonUtil.getAsString(eventJsonObject, "element_tag")
                val eventElementData = CommonUtil.getAsJsonElement(eventJsonObject,
                        "element_data")
                dataId = CommonUtil.getAsLong(eventElementData, "data_id")
                dataType = CommonUtil.getAsString(eventElementData, "data_type")
            }
        } catch (e: Exception) {
        }
    }
}
