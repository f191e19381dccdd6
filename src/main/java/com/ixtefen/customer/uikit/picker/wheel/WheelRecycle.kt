/*
 * Pools TextViews trimmed from the front of a LinearLayout for reuse; recycleItems adds them in
 * removal order and getItem returns them first-in, first-out, or null when empty.
 */
package com.ixtefen.customer.uikit.picker.wheel

import android.widget.LinearLayout
import android.widget.TextView

class WheelRecycle {
    /**
     * Created lazily on first recycle and stays null until then.
     */
    private var items: MutableList<TextView>? = null

    fun recycleItems(layout: LinearLayout, count: Int) {
        // Trims from index 0 until count children remain: 7 children with count 5 caches the first
        // two, and count at or above childCount removes nothing.
        var i = layout.childCount - count
        while (i > 0) {
            i--
            recycleView(layout.getChildAt(0) as TextView)
            layout.removeViewAt(0)
        }

    }

    fun getItem(): TextView? {
        return getCachedView()
    }

    fun clearAll() {
        if (items != null) {
            items!!.clear()
        }
    }

    // 添加view到缓存
    private fun addView(view: TextView): MutableList<TextView>? {
        if (items == null) {
            items = ArrayList()
        }
        items!!.add(view)
        return items
    }

    // 获取缓存的view
    private fun getCachedView(): TextView? {
        if (items != null && !items!!.isEmpty()) {
            return items!!.removeAt(0)
        }
        return null
    }

    /**
     * Recycles the specified view.
     *
     * @param view the view to be recycled
     */
    private fun recycleView(view: TextView) {
        items = addView(view)
    }

}
