/*
 * Shows a SelectGroup as an optional title above a grid of selectable cells, spanCount per row.
 * Binding hands the group's selectList to the inner adapter. Every cell toggle comes back to
 * onSelect, which applies the group's single-choice rule and redraws the grid.
 */
package com.ixtefen.customer.uikit.filter.viewholder

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.filter.BaseSelectMenuItem
import com.ixtefen.customer.uikit.recycleview.BaseViewHolder
import com.ixtefen.customer.uikit.recycleview.SingleAdapter
import com.dratenia.ext_master.getDp
import com.dratenia.ext_master.inflate

/**
 * 多类型选择组的视图持有者
 */
class MultiSelectMixGroupViewHolder(parent: ViewGroup, private var spanCount: Int) : BaseViewHolder<SelectGroup>(
    parent.inflate(
        R.layout.module_uikit_group_select_menu_item_group
    )
) {
    /**
     * Cells are built with canCancel true, so tapping a selected cell clears it.
     */
    private val selectAdapter = SingleAdapter<BaseSelectMenuItem>({
        GroupMultiSelectItemViewHolder(
            it, canCancel = true,
            onSelect = { selectItem ->
                onSelect(selectItem)
            })
    })

    init {
        itemView.findViewById<RecyclerView>(R.id.rvSelect).apply {
            layoutManager = GridLayoutManager(context, spanCount)
            adapter = selectAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Cells in the first grid row, layout positions 0 to spanCount-1, get no top
                    // gap, and all later cells get 8 dp; with spanCount 3, position 3 is the first
                    // to be offset.
                    if ((view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition < spanCount) {
                        outRect.top = 0
                    } else {
                        outRect.top = 8.getDp()
                    }
                }

            })
        }
    }


    private fun onSelect(selectItem: BaseSelectMenuItem) {
        // For a single-select group every other item is cleared. The clicked item keeps its new
        // flag, which is false after a deselecting tap, so the group can end with none selected.
        if (item!!.singleSelect) {
            selectAdapter.listSnapshot.forEach {
                if (it != selectItem) {
                    it.select = false
                }
            }
        }
        selectAdapter.notifyDataSetChanged()
    }

    override fun onBindViewHolder(item: SelectGroup, pos: Int) {
        super.onBindViewHolder(item, pos)
        itemView.findViewById<View>(R.id.tvTitle).apply {
            if (item.title.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                (this as TextView).text = item.title
            }
        }
        selectAdapter.setList(item.selectList)
    }
}
