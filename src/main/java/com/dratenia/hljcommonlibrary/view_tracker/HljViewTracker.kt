package com.dratenia.hljcommonlibrary.view_tracker

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.dratenia.hljcommonlibrary.R
import com.dratenia.hljcommonlibrary.authorization.UserSession
import com.dratenia.hljcommonlibrary.rxbus.RxBus
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.hljcommonlibrary.views.activity.HljTrackedActivity
import org.json.JSONObject

/**
 * Turns the clicks and shows of tagged views into Trackers posted on RxBus, where
 * HljTrackerCollection collects them. Each event carries the view's tag and the page it is on.
 */
object HljViewTracker {
    /** The format version of the events built here, also written by VTMetaData.setTrackVersion. */
    const val TRACK_VERSION = 2

    /**
     * Set only by initHljViewTracker and never reset.
     */
    private var started = false

    /** The page that resumed last; a HljTrackedActivity created next takes it as its last page. */
    internal var shownPage: VTPage? = null

    /** Until the app calls this, views can be tagged but no event is posted. */
    @JvmStatic
    fun initHljViewTracker() {
        started = true
    }

    @JvmStatic
    fun getViewTraceData(view: View?) = view?.getTag(R.id.hlj_tracker_data) as? ViewTraceData

    /** Posts a "hit" event for a tagged view; an untagged one posts nothing. */
    @JvmStatic
    fun fireViewClickEvent(view: View?) {
        getViewTraceData(view)?.let { post(it, view, "hit") }
    }

    /** Posts a "view" event for a tagged view, unless it is tracked on clicks only (hitTag). */
    @JvmStatic
    fun fireViewVisibleEvent(view: View?) {
        getViewTraceData(view)?.takeIf { !it.isHit }?.let { post(it, view, "view") }
    }

    /** Posts a "hit" event for data that is on no view, on the newest live page. */
    @JvmStatic
    fun sendClickEvent(data: ViewTraceData) = post(data, null, "hit")

    /**
     * The activity's page: the one a fragment stored in its intent ("hlj_fragment_page"), else
     * the activity's own; an untracked activity gives a page without name or data.
     */
    @JvmStatic
    fun getCurrentPage(activity: Activity): VTPage =
        activity.intent?.getParcelableExtra<VTPage>("hlj_fragment_page")
            ?: (activity as? HljTrackedActivity)?.currentPage()
            ?: VTPage(null, null)

    /**
     * Unwraps ContextWrapper chains, such as a themed context, down to the Activity. Any other
     * context gives null.
     */
    private tailrec fun activityOf(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    private fun post(data: ViewTraceData, view: View?, eventType: String) {
        // Events whose tagName is null or empty are dropped, for "hit" and "view" alike.
        if (!started || data.tagName.isNullOrEmpty()) {
            return
        }
        // A copy through the JSON text, so merging an ancestor's child data never writes into the
        // view's own tag.
        val elementData = JSONObject(data.metaData.toJson().toString())
        var parentName = data.parentName
        var parentPosition = data.parentPosition
        // The nearest ancestor that is tagged or marked as a parent names the parent (unless the
        // tag has one) and adds its child data to the keys the view lacks.
        var ancestor = view?.parent as? View
        while (ancestor != null) {
            // On the same ancestor, the parent mark wins over the tracker tag. The search stops at
            // the first match, so only the nearest one adds child data.
            val parent = (ancestor.getTag(R.id.hlj_tracker_parent_tag_id)
                ?: ancestor.getTag(R.id.hlj_tracker_data)) as? ViewTraceData
            if (parent != null) {
                if (parentName.isNullOrEmpty()) {
                    parentName = parent.tagName
                    parentPosition = parent.position
                }
                val child = parent.childData.toJson()
                child.keys().forEach { if (!elementData.has(it)) elementData.put(it, child.get(it)) }
                break
            }
            ancestor = ancestor.parent as? View
        }
        // With no view, as in sendClickEvent, the page comes from the newest live activity.
        // JSONObject.put with a null value leaves that key out, so missing page fields or a
        // missing parent name are absent from the event.
        val page = activityOf(view?.context ?: ActivityLifecycleHelper.currentActivity)
            ?.let { getCurrentPage(it) }
        val json = JSONObject()
            .put("event_type", eventType)
            .put("element_tag", data.tagName)
            .put("element_tag_position", data.position)
            .put("parent_element_tag", parentName)
            .put("element_data", elementData)
            .put("page_name", page?.pageName)
            .put("page_data", page?.pageDataJson)
            .put("last_page_name", page?.lastPageName)
            .put("time_stamp", System.currentTimeMillis())
            .put("user_id", UserSession.getUser()?.id)
        // The -1 default means the key is written only when the tag or the ancestor supplies a
        // position. An ancestor's position defaults to 0, so taking one always writes it.
        if (parentPosition >= 0) {
            json.put("parent_element_position", parentPosition)
        }
        RxBus.getDefault().post(Tracker(json.toString(), TRACK_VERSION))
    }
}
