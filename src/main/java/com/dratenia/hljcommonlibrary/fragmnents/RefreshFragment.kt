package com.dratenia.hljcommonlibrary.fragmnents

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.dratenia.hljcommonlibrary.view_tracker.VTMetaData
import com.dratenia.hljcommonlibrary.view_tracker.VTPage
import com.dratenia.hljcommonlibrary.views.activity.HljTrackedActivity

/**
 * A Fragment told when it comes on screen and leaves it: on resume and pause while not hidden,
 * and when it is shown or hidden while resumed.
 */
open class RefreshFragment : Fragment() {

    /** The view's lifecycle; throws before the view is created and after it is destroyed. */
    val viewLifecycle: Lifecycle
        get() = viewLifecycleOwner.lifecycle

    /** Whether the fragment is a page of its own for the view tracker. */
    open fun isTrackedPage(): Boolean = false

    /** The page's data, sent as page_data. */
    open fun pageTrackData(): VTMetaData? = null

    /** The fragment as a page: the activity's page name with the fragment's data. */
    fun currentPage() = VTPage((activity as? HljTrackedActivity)?.pageNameCN(), pageTrackData())

    override fun onResume() {
        super.onResume()
        // A hidden fragment is off screen, so its resume and pause report nothing; onHiddenChanged
        // reports it instead.
        if (!isHidden) {
            onShowScreen()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) {
            onHiddenScreen()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only while resumed; a change made before resume is reported by onResume. Each show is
        // thus matched by one hide.
        if (isResumed) {
            if (hidden) onHiddenScreen() else onShowScreen()
        }
    }

    open fun onShowScreen() {}

    open fun onHiddenScreen() {}
}
