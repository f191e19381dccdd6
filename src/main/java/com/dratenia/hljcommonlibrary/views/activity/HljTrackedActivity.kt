package com.dratenia.hljcommonlibrary.views.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker
import com.dratenia.hljcommonlibrary.view_tracker.VTMetaData
import com.dratenia.hljcommonlibrary.view_tracker.VTPage

/**
 * An activity that is a page for the view tracker: its name and data go with the events of its
 * views, and the page shown before it was created is its last page.
 */
open class HljTrackedActivity : AppCompatActivity() {
    /** When onCreate began, in milliseconds. */
    var activityLoadStartTime = 0L
        private set
    private var lastPage: VTPage? = null

    /** The page's name, sent as page_name. */
    open fun pageNameCN(): String? = null

    /** The page's data, sent as page_data. */
    open fun pageTrackData(): VTMetaData? = null

    /** For subclasses that release resources when finishing; nothing calls it here. */
    protected open fun onFinish() {}

    /**
     * Built fresh on every call, so the name and data are whatever the overrides return at that
     * moment.
     */
    fun currentPage() = VTPage(pageNameCN(), pageTrackData(), null, lastPage?.pageName, lastPage?.pageData)

    override fun onCreate(savedInstanceState: Bundle?) {
        activityLoadStartTime = System.currentTimeMillis()
        // Read before super.onCreate and before this page's own onResume replaces shownPage, so it
        // still holds the page that was shown before.
        lastPage = HljViewTracker.shownPage
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        HljViewTracker.shownPage = currentPage()
    }
}
