/*
 * setView stores the item and position, then delegates to setViewData. Exceptions are printed and
 * swallowed, so one failed bind does not crash the list.
 */
package com.dratenia.hljcommonlibrary.views.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T> : RecyclerView.ViewHolder {
    protected var item: T? = null
    var itemPosition: Int = 0
    protected var mContext: Context

    constructor(itemView: View) : super(itemView) {
        mContext = itemView.context
    }

    /**
     * The default bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) when the holder is
     * not attached to an adapter.
     */
    open fun setView(item: T?, position: Int = bindingAdapterPosition, viewType: Int = itemViewType) {
        itemPosition = position
        this.item = item
        try {
            setViewData(mContext, item, position, viewType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected abstract fun setViewData(mContext: Context, item: T?, position: Int, viewType: Int)
}
