package com.dratenia.hlj_widget.coor.appbar

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * The content below the app bar; a ViewPager stands for its current page's [NestScrollable] view.
 */
class ScrollItem(private val view: View) {

    fun scroll(dy: Int) {
        // Resolved on every call, so a page change is followed; a null target scrolls nothing.
        val target = if (view is ViewPager) FindView.getView(view) else view
        target?.scrollBy(0, dy)
    }
}
