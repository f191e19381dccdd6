/*
 * Supplies a content view for a dialog of type T, given its parent FrameLayout.
 */
package com.ixtefen.customer.uikit.dialog

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment

interface ICustomViewBuilder<T : DialogFragment> {
    fun createView(
        parent: FrameLayout, dialog: T
    ): View
}
