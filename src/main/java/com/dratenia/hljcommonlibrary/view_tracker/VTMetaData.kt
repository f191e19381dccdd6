package com.dratenia.hljcommonlibrary.view_tracker

import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.hljcommonlibrary.views.activity.HljTrackedActivity
import org.json.JSONObject

/**
 * Tracking data of a page or a view, held as a JSON object; toJson returns that object itself.
 */
class VTMetaData @JvmOverloads constructor(json: JSONObject? = null) {
    /**
     * A JSONObject passed in is kept, not copied, so writes through either reference show in both.
     */
    private val json = json ?: JSONObject()

    /** Marks the data with the tracker's format version under "track_version". */
    fun setTrackVersion(): VTMetaData = apply {
        json.put(HljTaggerName.TRACK_VERSION_NAME, HljViewTracker.TRACK_VERSION)
    }

    fun toJson(): JSONObject = json

    /**
     * The JSON text itself, for example {"track_version":2} after setTrackVersion on empty data.
     */
    override fun toString() = json.toString()

    companion object {
        /**
         * Prefixes the tag with the Chinese name of the newest live page (as ActivityLifecycleHelper
         * knows it), or with nothing when that page is not a tracked one.
         */
        @JvmStatic
        fun getPageNameCnTagName(tagName: String): String =
            ((ActivityLifecycleHelper.currentActivity as? HljTrackedActivity)?.pageNameCN() ?: "") + tagName
    }
}
