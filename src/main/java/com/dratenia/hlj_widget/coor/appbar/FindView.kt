/*
 * Returns the nested scrollable view of a ViewPager's current page. It returns null when there is
 * no adapter or when the adapter's item is not a NestScrollable.
 */
package com.dratenia.hlj_widget.coor.appbar

import android.view.View
import androidx.viewpager.widget.ViewPager

object FindView {


    @JvmStatic
    fun getView(viewPager: ViewPager): View? {
        var nestScrollableView: NestScrollable? = null

        viewPager.adapter?.let {
            nestScrollableView = it.instantiateItem(viewPager, viewPager.currentItem) as? NestScrollable
        }

        if (nestScrollableView != null) {
            return nestScrollableView!!.nestScrollableView
        }
        return null
    }

}
