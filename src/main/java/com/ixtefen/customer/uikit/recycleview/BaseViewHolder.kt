/*
 * Base row holder: it stores the last bound item for subclasses, and the adapter forwards attach,
 * detach and recycle events to its empty, overridable hooks.
 */
package com.ixtefen.customer.uikit.recycleview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 单布局ViewHolder
 */
open class BaseViewHolder<T> : RecyclerView.ViewHolder {
    constructor(itemView: View) : super(itemView)

    protected var item: T? = null
    open fun onBindViewHolder(item: T, pos: Int) {
        this.item = item
    }

    open fun onViewAttachedToWindow() {

    }

    open fun onViewDetachedFromWindow() {

    }

    open fun onViewRecycled() {

    }
}
