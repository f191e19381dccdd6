/*
 * A DialogFragment base that reports resume, pause and view destruction to one optional global
 * listener, and logs instead of throwing when show or dismiss fails. On start it gives the dialog
 * window a transparent background. It also keeps the cancel-on-touch-outside choice, because the
 * dialog may not exist yet when that choice is set. The extension at the end does the same for a
 * bottom sheet's own container view.
 */
package com.ixtefen.customer.uikit.dialog

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixtefen.customer.uikit.R

/**
 * Shared by every BaseDialogFragment instance; while null, no lifecycle callbacks are sent.
 */
var defDialogFragmentStateChange: IDialogFragmentStateChange? = null

open class BaseDialogFragment : DialogFragment() {

    override fun onResume() {
        super.onResume()
        defDialogFragmentStateChange?.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        defDialogFragmentStateChange?.onPause(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener's onDestroy is tied to view destruction, not to fragment destruction.
        defDialogFragmentStateChange?.onDestroy(this)
    }

    fun show(manager: FragmentManager) {
        try {
            // The class name is the tag, so instances of one subclass share a tag.
            show(manager, javaClass.name)
        } catch (e: Exception) {
            Log.w("DialogFragment", "show in error", e)
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            Log.w("DialogFragment", "dismiss in error", e)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        if (mCanceledOnTouchOutside != null) {
            setCanceledOnTouchOutside(mCanceledOnTouchOutside!!)
        }
    }

    /**
     * Null means never set, so the dialog keeps its default.
     */
    private var mCanceledOnTouchOutside: Boolean? = null
    fun setCanceledOnTouchOutside(cancel: Boolean) {
        mCanceledOnTouchOutside = cancel
        dialog?.setCanceledOnTouchOutside(cancel)
    }
}
fun BottomSheetDialog.bgTransparent() {
    // Does nothing if the window or the design_bottom_sheet view is missing.
    val bottomSheetInternal = window?.findViewById<View>(R.id.design_bottom_sheet)
    bottomSheetInternal?.let {
        it.setBackgroundColor(Color.TRANSPARENT)
        it.backgroundTintMode = PorterDuff.Mode.CLEAR
        it.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
    }
}
