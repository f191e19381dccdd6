/*
 * Adapter for a single view type: a factory lambda builds every holder, rows come from the
 * nullable list, and RecyclerView lifecycle callbacks are passed straight to the holder's hooks.
 * Assigning list redraws all rows through notifyDataSetChanged, and a null list shows zero rows.
 */
package com.ixtefen.customer.uikit.recycleview

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * 单布局Adapter
 */
class SingleAdapter<T> constructor(private val vhCreate: (ViewGroup) -> BaseViewHolder<T>) :
        RecyclerView.Adapter<BaseViewHolder<T>>() {
    var list: List<T>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun getListSnapshot(): List<T> {
        // Gives an empty list instead of null; otherwise it returns the same list instance that
        // was set.
        return list ?: mutableListOf()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        return vhCreate(parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        // A null element at this position is skipped, so that holder keeps whatever it showed
        // before.
        list?.get(position)
                ?.let {
                    holder.onBindViewHolder(it, position)
                }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<T>) {
        holder.onViewDetachedFromWindow()
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<T>) {
        holder.onViewAttachedToWindow()
    }

    override fun onViewRecycled(holder: BaseViewHolder<T>) {
        holder.onViewRecycled()
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }
}
