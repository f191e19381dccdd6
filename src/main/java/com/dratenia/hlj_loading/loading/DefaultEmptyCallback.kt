package com.dratenia.hlj_loading.loading

import com.dratenia.hlj_loading.R
import com.kingja.loadsir.callback.Callback

/**
 * Empty page; a tap on it reloads.
 */
class DefaultEmptyCallback : Callback() {

    /**
     * Inflated by LoadSir when this state is shown.
     */
    override fun onCreateView(): Int {
        return R.layout.loading_lib_view_empty
    }
}
