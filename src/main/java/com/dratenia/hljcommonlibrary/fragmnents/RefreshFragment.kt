package com.dratenia.hljcommonlibrary.fragmnents

import androidx.fragment.app.Fragment

/**
 * A Fragment told when it comes on screen and leaves it: on resume and pause while not hidden,
 * and when it is shown or hidden while resumed.
 */
open class RefreshFragment : Fragment() {

    override fun onResume() {
        super.onResume()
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
        if (isResumed) {
            if (hidden) onHiddenScreen() else onShowScreen()
        }
    }

    open fun onShowScreen() {}

    open fun onHiddenScreen() {}
}
