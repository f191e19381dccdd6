/*
 * Short View helpers for visibility, clicks and inflation, plus a ViewPager and ViewPager2 scroll
 * that animates only between neighbouring pages.
 */
package com.dratenia.ext_master

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

fun View.toGone() {
    visibility = View.GONE
}

fun View.toVisible() {
    visibility = View.VISIBLE
}

fun View.click(block: (View) -> Unit) {
    setOnClickListener(block)
}

/**
 * attachToRoot defaults to false, so the parent only supplies layout params and the caller adds
 * the returned view itself.
 */
fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/**
 * 相邻页平滑滚动，较远的页直接跳转
 */
fun ViewPager.smartScroll(index: Int) {
    // Smooth scrolling is chosen only when the distance is at most one page. From page 2, index 3
    // animates while index 5 jumps at once.
    setCurrentItem(index, abs(currentItem - index) <= 1)
}

fun ViewPager2.smartScroll(index: Int) {
    setCurrentItem(index, abs(currentItem - index) <= 1)
}
