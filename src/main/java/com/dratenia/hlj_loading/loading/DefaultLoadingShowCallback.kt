package com.dratenia.hlj_loading.loading

import com.dratenia.hlj_loading.R
import com.kingja.loadsir.callback.Callback

/**
 * Loading page that covers the content until the request ends.
 */
class DefaultLoadingShowCallback : Callback() {

    /**
     * Inflated by LoadSir while loading is shown.
     */
    override fun onCreateView(): Int {
        return R.layout.loading_lib_view_loading
    }
}
