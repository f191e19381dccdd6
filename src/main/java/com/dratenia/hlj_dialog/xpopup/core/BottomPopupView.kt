/*
 * Hosts the popup in a Dialog that is created on the first attach and reused afterwards. Each show
 * reapplies the builder's dismiss options, and the dialog's dismiss listener reports back through
 * dismissed().
 */
package com.dratenia.hlj_dialog.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager

/**
 * A popup that rises from the bottom of the screen over a dimmed window, full width.
 */
abstract class BottomPopupView(context: Context) : BasePopupView(context) {
    private var dialog: Dialog? = null

    override fun attach() {
        // The dialog is built only once. This view is first removed from any current parent,
        // because setContentView cannot take a view that already has one.
        val dialog = dialog ?: Dialog(context).also { d ->
            (parent as? ViewGroup)?.removeView(this)
            d.setContentView(this)
            d.setOnDismissListener { dismissed() }
            d.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The transparent background, bottom gravity and full-width, wrap-height layout
                // together turn the window into a sheet along the bottom of the screen.
                setGravity(Gravity.BOTTOM)
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
            dialog = d
        }
        // These options are read on every attach, so builder changes made between shows take
        // effect on the next show.
        dialog.setCanceledOnTouchOutside(builder.dismissOnTouchOutside)
        dialog.setCancelable(builder.dismissOnBackPressed)
        dialog.show()
    }

    override fun detach() {
        // Dismissing fires the listener set in attach, which calls dismissed(). Before the first
        // attach the dialog is null and this does nothing.
        dialog?.dismiss()
    }
}
