/*
 * Configures a RecyclerView in one call: the layout manager and fixed-size flag are always set,
 * each nullable option is applied only when passed, and the adapter is attached last.
 */
package com.dratenia.hljcommonlibrary.ext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.bind(
        adapter: RecyclerView.Adapter<*>,
        layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this.context),
        hasFixedSize: Boolean = true,
        clipChildren: Boolean? = null,
        isNestedScrollingEnabled: Boolean? = null,
        itemDecoration: RecyclerView.ItemDecoration? = null,
        descendantFocusability: Int? = null,
        itemAnimator: RecyclerView.ItemAnimator? = null
) {
    this.layoutManager = layoutManager
    itemAnimator?.let {
        this.itemAnimator = it
    }
    setHasFixedSize(hasFixedSize)
    isNestedScrollingEnabled?.let {
        this.isNestedScrollingEnabled = it
    }
    clipChildren?.let {
        this.clipChildren = it
    }
    itemDecoration?.let {
        // Decorations are appended, so calling bind again on the same view stacks another copy.
        addItemDecoration(it)
    }
    descendantFocusability?.let {
        setDescendantFocusability(it)
    }
    this.adapter = adapter

}
