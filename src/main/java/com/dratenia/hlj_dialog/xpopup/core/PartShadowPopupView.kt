/*
 * Shows itself in a full-screen PopupWindow dropped down under anchorView. This view paints the
 * shade, a MaxHeightLinearLayout inside it bounds the height, and contentHolder sends the inflated
 * content into holder. The window is made on the first attach and reused, and its dismiss listener
 * reports through dismissed().
 */
package com.dratenia.hlj_dialog.xpopup.core

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.dratenia.hlj_dialog.xpopup.widget.MaxHeightLinearLayout

/**
 * A popup that drops down from under an anchor view; the rest of the screen below the anchor is
 * shaded, and a tap on the shade dismisses it.
 */
abstract class PartShadowPopupView(context: Context) : BasePopupView(context) {
    internal var anchorView: View? = null
    private val holder = FrameLayout(context)
    /**
     * holder is this layout's only child, so the inflated content is laid out within whatever
     * limit setMaxHeight gives.
     */
    private val maxHeightLayout = MaxHeightLinearLayout(context).apply {
        addView(holder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    private var window: PopupWindow? = null

    init {
        setBackgroundColor(Color.parseColor("#80000000"))
        addView(maxHeightLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Making the content area clickable consumes its taps here, so they never reach the
        // shade's listener, which would dismiss.
        maxHeightLayout.isClickable = true
        setOnClickListener { if (builder.dismissOnTouchOutside) dismiss() }
    }

    internal fun setMaxHeight(maxHeight: Int?) {
        // A null limit is passed on as 0; what 0 means is decided by MaxHeightLinearLayout.
        maxHeightLayout.setMaxHeight(maxHeight ?: 0)
    }

    override fun contentHolder(): FrameLayout = holder

    override fun attach() {
        val window = window ?: PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).also { w ->
            w.setOnDismissListener { dismissed() }
            window = w
        }
        // A focusable window receives the back key and closes itself, so this follows
        // dismissOnBackPressed again on every show.
        window.isFocusable = builder.dismissOnBackPressed
        // With no anchor, attach returns without showing anything, though the window has already
        // been created.
        window.showAsDropDown(anchorView ?: return)
    }

    override fun detach() {
        window?.dismiss()
    }
}
