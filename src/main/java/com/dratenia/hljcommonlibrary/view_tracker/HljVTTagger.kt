package com.dratenia.hljcommonlibrary.view_tracker

import android.os.Bundle
import android.view.View
import com.dratenia.hljcommonlibrary.R
import com.dratenia.hljcommonlibrary.base_models.StatisticModelInterface
import org.json.JSONObject

/**
 * Tags views for the view tracker: a tag is a ViewTraceData kept on the view, which
 * HljViewTracker turns into events when the view is clicked or shown.
 */
object HljVTTagger {

    /** A tagger on null only builds data, for HljViewTracker.sendClickEvent. */
    @JvmStatic
    fun buildTagger(view: View?) = Tagger(view)

    /**
     * Only hlj_tracker_data is cleared, so the view stops posting events. A parent mark under
     * hlj_tracker_parent_tag_id stays.
     */
    @JvmStatic
    fun clearTag(view: View) = view.setTag(R.id.hlj_tracker_data, null)

    /**
     * Names view as the parent of the tracked views inside it (their parent_element_tag); an
     * empty name removes the mark.
     */
    @JvmStatic
    @JvmOverloads
    fun tagViewParentName(view: View, tagName: String?, tagParentPosition: Int = -1) =
        view.setTag(R.id.hlj_tracker_parent_tag_id, tagName?.takeIf { it.isNotEmpty() }?.let {
            // The parent mark lives under its own tag id, apart from hlj_tracker_data, so one view
            // can be both tracked and a parent.
            ViewTraceData().apply { this.tagName = it; position = tagParentPosition }
        })

    /** The parent name is the bundle's "tag_parent_name" when it holds one, else tagName. */
    @JvmStatic
    fun tagViewParentName(view: View, bundle: Bundle?, tagName: String?) =
        tagViewParentName(view, bundle?.getString("tag_parent_name") ?: tagName)

    /**
     * This writes into the object VTMetaData holds, because toJson returns it itself. Keys that
     * are not Strings are skipped.
     */
    private fun putAll(into: VTMetaData, data: Map<*, *>) {
        // A null value removes its key, as JSONObject.put does.
        data.forEach { (k, v) -> if (k is String) into.toJson().put(k, v?.let { JSONObject.wrap(it) }) }
    }

    /**
     * Each Tagger owns one ViewTraceData. tag() puts that same object on the view, so Tagger calls
     * made afterwards change the view's tag too.
     */
    class Tagger internal constructor(private val view: View?) {
        private val data = ViewTraceData()

        fun tagName(tagName: String?) = apply { data.tagName = tagName }

        fun atPosition(position: Int) = apply { data.position = position }

        fun tagParentName(parentName: String?) = apply { data.parentName = parentName }

        fun tagParentPosition(position: Int) = apply { data.parentPosition = position }

        fun addElementData(item: StatisticModelInterface) = addElementData(item.statisticData())

        fun addElementData(elementData: Map<*, *>) = apply { putAll(data.metaData, elementData) }

        /** Data added to the element_data of the tracked views inside this one. */
        fun addChildDataExtra(childData: Map<*, *>) = apply { putAll(data.childData, childData) }

        /** Hook views are tracked like any other; the flag is taken and not kept. */
        fun isHook(isHook: Boolean) = this

        /** Replaces the view's tag; the view is tracked on clicks and shows. */
        fun tag() = put(false)

        /** Replaces the view's tag; the view is tracked on clicks only. */
        fun hitTag() = put(true)

        /**
         * Sets position and adds element data on the view's existing tag, keeping its name, parent
         * and hit flag; an untagged view gets this data as its tag.
         */
        fun dataTag() {
            // The existing tag is changed in place, keeping its tagName, parent and isHit. A key
            // present in both takes the new value.
            val old = view?.getTag(R.id.hlj_tracker_data) as? ViewTraceData ?: return put(false)
            // Position is always overwritten. Without atPosition it becomes 0, the default of
            // ViewTraceData.
            old.position = data.position
            val meta = data.metaData.toJson()
            meta.keys().forEach { old.metaData.toJson().put(it, meta.get(it)) }
            val child = data.childData.toJson()
            child.keys().forEach { old.childData.toJson().put(it, child.get(it)) }
        }

        fun tagData() = data

        private fun put(isHit: Boolean) {
            data.isHit = isHit
            view?.setTag(R.id.hlj_tracker_data, data)
        }
    }
}
