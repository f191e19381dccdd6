/*
 * Bottom popup that shows a given block of text; the text is set in onCreate, after
 * BottomPopupView has inflated the layout named by getImplLayoutId, so the lazy lookup finds
 * tvDebugInfo.
 */
package com.dratenia.hljwebcommonlibrary.views.widget

import android.content.Context
import android.widget.TextView
import com.dratenia.hlj_dialog.xpopup.core.BottomPopupView
import com.dratenia.hljwebcommonlibrary.R

class WebDebugInfoBottomDialog(
    context: Context,
    val text: String
) : BottomPopupView(context) {
    private val tvDebugInfo by lazy { findViewById<TextView>(R.id.tvDebugInfo) }
    override fun getImplLayoutId(): Int {
        return R.layout.module_web_debug_info_bottom
    }

    override fun onCreate() {
        super.onCreate()
        tvDebugInfo.text=text
    }
}
