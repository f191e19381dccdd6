/*
 * Load-more footer view for SmartRefreshLayout. It inflates its layout into itself at
 * construction, and RefreshFooter's state callback sets the loading text when the layout enters
 * Loading. Other states leave the text as it was.
 */
package com.dratenia.hlj_refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.internal.InternalAbstract

/**
 * Load-more footer: a line of text while the next page loads.
 */
class CustomerFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    InternalAbstract(context, attrs, defStyleAttr), RefreshFooter {

    private val textView: TextView

    init {
        // Because this view is passed as root, the layout is attached to it and this view is
        // returned, so findViewById searches the inflated children.
        val view = View.inflate(context, R.layout.hlj_refresh_customer_footer, this)
        textView = view.findViewById(R.id.hlj_refresh_footer_text)
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout, oldState: RefreshState,
        newState: RefreshState
    ) {
        // Only Loading is handled, so the text set here stays through every later state.
        if (newState == RefreshState.Loading) {
            textView.setText(R.string.hlj_refresh_footer_loading)
        }
    }
}
