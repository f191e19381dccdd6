/*
 * Builds a TextView per wheel item and restyles it on selection changes.
 */
package com.ixtefen.customer.uikit.picker.wheel

import android.content.Context
import android.widget.TextView

interface IItemCreator {
    fun create(context: Context): TextView
    fun updateState(select: Boolean, child: TextView)
}
