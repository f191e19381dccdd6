/*
 * Stacks one scrolling tag row per inner list in a vertical layout, and forwards each row's track
 * and click events with that row's index added.
 */
package com.ixtefen.customer.uikit.tag

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.dratenia.ext_master.getDp

/**
 * 组合tags
 */
class HljCombinationTagsView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attr, defStyleAttr) {

    /**
     * Row is the index of the list in setData's data, and position comes from the row view.
     */
    var onTrack: ((row: Int, position: Int, view: View) -> Unit)? = null

    var onClick: ((row: Int, position: Int, view: View) -> Unit)? = null

    /**
     * hSpace becomes each row's spacing, and vSpace is the top margin of every row, including the
     * first.
     */
    protected var hSpace = getDp(8)
    protected var vSpace = getDp(12)

    init {
        orientation = VERTICAL
    }

    /**
     *  defaultIndexs 按照数组下标位置构造，不传默认0
     */
    fun setData(data: List<List<String>>, vararg defaultIndexs: Int) {
        // The earlier rows are removed first, so calling this again replaces them.
        removeAllViews()
        data.forEachIndexed { index, list ->
            val scrollTags = HljScrollTagsView(context)
            scrollTags.setSpace(hSpace)
            // Clip settings are copied when setData runs, so later changes on this view do not
            // reach existing rows.
            scrollTags.clipChildren = this.clipChildren
            scrollTags.clipToPadding = this.clipToPadding
            // The lambda reads onTrack when it fires, so a callback set after setData still
            // applies.
            scrollTags.onTrack = { position, view ->
                onTrack?.invoke(index, position, view)
            }
            scrollTags.onClick = { position, view ->
                onClick?.invoke(index, position, view)
            }
            //防止数组越界
            val defaultIndex = if(defaultIndexs.size <= index) 0 else defaultIndexs[index]
            // With defaultIndexs (2) and three rows, row 0 starts at 2 and rows 1 and 2 start at
            // 0.
            scrollTags.setData(
                list,
                defaultIndex
            )
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, vSpace, 0, 0)
            addView(scrollTags, layoutParams)
        }
    }
}
