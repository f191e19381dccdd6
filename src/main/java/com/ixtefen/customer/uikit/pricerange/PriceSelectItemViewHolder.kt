/*
 * Binds one preset price option to a row inflated from the select-menu item layout. The row shows
 * the option's text, and a tap fires a click tracking event and then passes the item to
 * selectListener.
 */
package com.ixtefen.customer.uikit.pricerange

import android.view.ViewGroup
import android.widget.TextView
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.recycleview.BaseViewHolder
import com.dratenia.ext_master.inflate
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker

class PriceSelectItemViewHolder(
    parent: ViewGroup,
    private val selectListener: (item: PriceSelectItem) -> Unit
) :
    BaseViewHolder<PriceSelectItem>(
        parent.inflate(
            R.layout.module_uikit_select_menu_style2_item,
            false
        )
    ) {

    override fun onBindViewHolder(item: PriceSelectItem, pos: Int) {
        super.onBindViewHolder(item, pos)
        itemView.findViewById<TextView>(R.id.tvTitle).text = item.text
        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows.
        itemView.setOnClickListener {
            HljViewTracker.fireViewClickEvent(it)
            selectListener(item)
        }
    }

}
