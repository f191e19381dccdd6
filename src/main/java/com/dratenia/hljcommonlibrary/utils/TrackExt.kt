/*
 * Extension helpers that attach tracking tags to views through the HljVTTagger builder and fire
 * visible or click events through HljViewTracker. track and dataTrack build a tagger for the view,
 * add optional element and child data, and end with hitTag, tag or dataTag. sendClickEvent builds
 * a tagger with no view and sends its data at once. fireClickEvent and fireViewEvent tag the view
 * only when it has no trace data yet or reset is true, then fire the event, so tagging always
 * comes before firing.
 */
package com.dratenia.hljcommonlibrary.utils

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dratenia.hljcommonlibrary.base_models.StatisticModelInterface
import com.dratenia.hljcommonlibrary.view_tracker.HljVTTagger
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker

/**
 * A null or empty tagParentName is skipped rather than set. item and extraData both go through
 * addElementData, with item added first. isHit chooses hitTag over tag as the final call.
 */
fun View.track(
    tagName: String,
    position: Int = 0,
    tagParentName: String? = "",
    item: StatisticModelInterface? = null,
    extraData: MutableMap<String?, Any>? = null,
    childExtraData: MutableMap<String?, Any>? = null,
    isHit: Boolean = false,
    tagParentPosition: Int = -1,
    isHook: Boolean = false,
) {
    val tag = HljVTTagger.buildTagger(this).tagName(
        tagName
    ).atPosition(position)
    if (!TextUtils.isEmpty(tagParentName)) {
        tag.tagParentName(tagParentName)
    }
    if (item != null) {
        tag.addElementData(item)
    }
    if (extraData != null) {
        tag.addElementData(extraData)
    }
    if (childExtraData != null) {
        tag.addChildDataExtra(childExtraData)
    }
    tag.tagParentPosition(tagParentPosition)
    tag.isHook(isHook)
    if (isHit) {
        tag.hitTag()
    } else {
        tag.tag()
    }
}

/**
 * Works like track but takes no tag name, parent name or hit flag, and ends with dataTag.
 */
fun View.dataTrack(
    position: Int = 0,
    item: StatisticModelInterface? = null,
    extraData: MutableMap<String?, Any>? = null,
    childExtraData: MutableMap<String?, Any>? = null,
) {
    val tag = HljVTTagger.buildTagger(
        this
    ).atPosition(position)
    if (item != null) {
        tag.addElementData(item)
    }
    if (extraData != null) {
        tag.addElementData(extraData)
    }
    if (childExtraData != null) {
        tag.addChildDataExtra(childExtraData)
    }
    tag.dataTag()
}

fun View.clearTrackTag() {
    HljVTTagger.clearTag(this)
}

fun View.tagViewParentName(tagName: String?) {
    HljVTTagger.tagViewParentName(this, tagName)
}

fun View.tagViewParentName(bundle: Bundle?, tagName: String? = null) {
    HljVTTagger.tagViewParentName(this, bundle, tagName)
}

/**
 * A call that passes only a name resolves to the one-argument overload above, so this overload
 * runs only when tagParentPosition is given.
 */
fun View.tagViewParentName(tagName: String?, tagParentPosition: Int = -1) {
    HljVTTagger.tagViewParentName(
        this,
        tagName,
        tagParentPosition
    )
}

fun View.fireViewVisibleEvent() {
    HljViewTracker.fireViewVisibleEvent(this)
}

fun View.fireViewClickEvent() {
    HljViewTracker.fireViewClickEvent(this)
}

// Without a view the data is sent directly as a click event.
fun trackMutable(
    view: View? = null,
    tagName: String,
    position: Int = 0,
    tagParentName: String? = "",
    item: StatisticModelInterface? = null,
    extraData: MutableMap<String?, Any>? = null,
    childExtraData: MutableMap<String?, Any>? = null,
) {
    // A null view gives a viewless click sent at once. Otherwise the view is tagged through track,
    // with isHit, tagParentPosition and isHook left at their defaults.
    if (view == null) {
        sendClickEvent(
            tagName,
            position,
            tagParentName,
            item,
            extraData,
            childExtraData
        )
    } else {
        view.track(tagName, position, tagParentName, item, extraData, childExtraData)
    }
}

fun sendClickEvent(
    tagName: String,
    position: Int = 0,
    tagParentName: String? = "",
    item: StatisticModelInterface? = null,
    elementData: MutableMap<String?, Any>? = null,
    childExtraData: MutableMap<String?, Any>? = null,
) {
    // buildTagger(null) creates a tagger with no view, and tagData() passes what it has collected
    // to HljViewTracker.
    val tag = HljVTTagger.buildTagger(null).tagName(
        tagName
    ).atPosition(position)
    if (!TextUtils.isEmpty(tagParentName)) {
        tag.tagParentName(tagParentName)
    }
    if (item != null) {
        tag.addElementData(item)
    }
    if (elementData != null) {
        tag.addElementData(elementData)
    }
    if (childExtraData != null) {
        tag.addChildDataExtra(childExtraData)
    }
    HljViewTracker.sendClickEvent(tag.tagData())
}

fun View.fireClickEvent(
    reset: Boolean = false,
    builder: (TrackStore4TrackExt) -> Unit,
) {
    // Existing trace data is kept unless reset is true, so the builder is ignored on later calls,
    // but the click fires either way.
    if (HljViewTracker.getViewTraceData(this) == null || reset) {
        val trackItem = TrackStore4TrackExt(builder)
        // This is set after the builder runs, so it overrides any isHit the builder set.
        trackItem.isHit = true
        track(trackItem)
    }
    HljViewTracker.fireViewClickEvent(this)
}

fun View.fireViewEvent(reset: Boolean = false, builder: (TrackStore4TrackExt) -> Unit) {
    if (HljViewTracker.getViewTraceData(this) == null || reset) {
        val trackItem = TrackStore4TrackExt(builder)
        // isHit keeps whatever the builder set, which is false by default.
        track(trackItem)
    }
    HljViewTracker.fireViewVisibleEvent(this)
}

/**
 * Only seven fields are passed on, so tagParentPosition and isHook fall back to -1 and false.
 */
fun View.track(trackItem: TrackStore4TrackExt) {
    track(
        trackItem.tagName,
        trackItem.position,
        trackItem.tagParentName,
        trackItem.item,
        trackItem.extraData,
        trackItem.childExtraData,
        trackItem.isHit
    )
}
