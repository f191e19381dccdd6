/*
 * Lifecycle callbacks that BaseDialogFragment sends through defDialogFragmentStateChange.
 */
package com.ixtefen.customer.uikit.dialog

import androidx.fragment.app.DialogFragment

interface IDialogFragmentStateChange {
    fun onResume(dialogFragment: DialogFragment)
    fun onPause(dialogFragment: DialogFragment)
    fun onDestroy(dialogFragment: DialogFragment)
}
