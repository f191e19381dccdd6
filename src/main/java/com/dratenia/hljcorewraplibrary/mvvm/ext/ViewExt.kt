/*
 * View helpers that set VISIBLE or GONE and then run the matching callback, and that inflate item
 * layouts.
 */
@file:JvmName("ViewExt")

package com.dratenia.hljcorewraplibrary.mvvm.ext

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 *显示隐藏
 *@param isVisible 是否可见
 */
inline fun <T : View> T.visibleOrGone(
    isVisible: Boolean,
    gone: (T) -> Unit = {},
    visible: (T) -> Unit = {}
): Unit {
    if (isVisible) {
        this.visibility = View.VISIBLE
        visible(this)
    } else {
        this.visibility = View.GONE
        gone(this)
    }
}

/**
 * 多样式 用res创建布局
 */
fun ViewGroup.createItemView(res: Int): View {
    // attachToRoot false applies this parent's layout params but leaves adding the view to the
    // caller.
    return LayoutInflater.from(context).inflate(res, this, false)
}
