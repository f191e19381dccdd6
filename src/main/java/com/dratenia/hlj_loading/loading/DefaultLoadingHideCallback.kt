package com.dratenia.hlj_loading.loading

import android.content.Context
import android.view.View
import com.kingja.loadsir.callback.Callback

/**
 * Loading without a page: an empty view over the content, which stays visible; taps do not reload.
 */
class DefaultLoadingHideCallback : Callback() {

    override fun onCreateView(): Int {
        // No layout; the view comes from onBuildView.
        return 0
    }

    override fun onBuildView(context: Context): View? {
        return View(context)
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        // true consumes the tap, so no reload starts.
        return true
    }

    override fun getSuccessVisible(): Boolean {
        return true
    }
}
