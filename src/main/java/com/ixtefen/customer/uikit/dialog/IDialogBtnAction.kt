package com.ixtefen.customer.uikit.dialog

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * Implementations return true to have the dialog dismissed after the action runs.
 */
interface IDialogBtnAction<T : DialogFragment> {
    /**
     *returns if you want dismiss after execute this onAction
     */
    fun onAction(view: View, dialog: T): Boolean
}
