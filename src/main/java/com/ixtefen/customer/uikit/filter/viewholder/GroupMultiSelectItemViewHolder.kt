/*
 * Shows one selectable filter item in a row: its filterText becomes the title and its select flag
 * becomes the row's selected state. A click toggles the flag and passes the item to onSelect.
 */
package com.ixtefen.customer.uikit.filter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.filter.BaseSelectMenuItem
import com.ixtefen.customer.uikit.recycleview.BaseViewHolder

class GroupMultiSelectItemViewHolder<T : BaseSelectMenuItem>(
    viewGroup: ViewGroup, private val canCancel: Boolean = false, private val onSelect: ((T) -> Unit)? = null
) :
    BaseViewHolder<T>(
        LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.module_uikit_select_menu_style2_item, viewGroup, false)
    ) {
    override fun onBindViewHolder(item: T, pos: Int) {
        super.onBindViewHolder(item, pos)
        itemView.apply {
            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = item.filterText()
            itemView.isSelected = item.select
            setOnClickListener {
                // With canCancel false, tapping an already selected item is ignored, so the flag
                // can only go from false to true.
                if (canCancel || !item.select) {
                    item.select = !item.select
                    onSelect?.invoke(item)
                }
            }
        }
    }
}
