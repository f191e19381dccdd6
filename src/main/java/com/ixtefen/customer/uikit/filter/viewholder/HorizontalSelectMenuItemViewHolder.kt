/*
 * Binds a selectable filter item into a row: the title takes the item's selected state, and the
 * check icon shows only while the item is selected. On every bind, the optional onVHActionDelegate
 * receives the row view, position and item before the title is filled. A click is first passed to
 * HljViewTracker.fireViewClickEvent, then toggles the item's select flag and calls selectChange.
 */
package com.ixtefen.customer.uikit.filter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.filter.BaseSelectMenuItem
import com.ixtefen.customer.uikit.recycleview.BaseViewHolder
import com.dratenia.ext_master.inflate
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker

class HorizontalSelectMenuItemViewHolder<T : BaseSelectMenuItem>(
    parent: ViewGroup,
    /**
     * 可以取消选择
     */
    private val canCancel: Boolean,
    /**
     * 选择变更
     */
    private val selectChange: (T) -> Unit,
    private val onVHActionDelegate: ((View, Int, T) -> Unit)? = null
) : BaseViewHolder<T>(parent.inflate(R.layout.module_uikit_select_menu_style1_item, false)) {
    override fun onBindViewHolder(item: T, pos: Int) {
        super.onBindViewHolder(item, pos)
        onVHActionDelegate?.invoke(itemView, pos, item)
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = item.filterText()
        tvTitle.isSelected = item.select
        itemView.findViewById<ImageView>(R.id.ivSelect).visibility = if (item.select) View.VISIBLE else View.GONE
        itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                HljViewTracker.fireViewClickEvent(v)
                // Unless canCancel is true, a click on a selected item changes nothing and
                // selectChange is not called.
                if (canCancel || !item.select) {
                    item.select = !item.select
                    selectChange(item)
                }
            }

        })
    }

}
