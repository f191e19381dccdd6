package com.ixtefen.customer.uikit.dialog

import android.view.View

/**
 * Called to decorate an item's root view, keyed by the item id.
 */
interface IViewDecoration {
    /**
     * @param view rootView
     * @param id item id
     */
    fun decorate(view: View, id: Int)
}
