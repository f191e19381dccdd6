/*
 * A vertical bar inflated from a layout. A top spacer is sized to the status bar height, the back
 * button tracks its click and then finishes the host activity, and the title text can be set.
 */
package com.dratenia.hljcommonlibrary.views.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dratenia.hljcommonlibrary.R
import com.dratenia.hljcommonlibrary.ext.getStatusBarHeight
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker

class NavigationBar @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.navigation_bar, this, true)
        orientation = LinearLayout.VERTICAL
        val statusBarView = findViewById<View>(R.id.v_status_bar)
        // The inflated params are changed and reassigned so the spacer gets the new height.
        statusBarView.layoutParams.run {
            height = context.getStatusBarHeight()
            statusBarView.layoutParams = this
        }
        findViewById<View>(R.id.imgBack).setOnClickListener { view ->
            HljViewTracker.fireViewClickEvent(view)
            // A wrapped context that is not itself an Activity only gets the click tracked, with
            // no finish.
            if (context is Activity) {
                context.finish()
            }
        }
    }

    fun setTitle(title: String?) {
        // The view is looked up on every call.
        findViewById<TextView>(R.id.tvTitle).text = title
    }

}
