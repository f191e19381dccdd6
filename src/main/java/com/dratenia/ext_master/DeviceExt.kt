/*
 * Converts between dp, sp and px with the running Application's display metrics, and reads the
 * screen width and status-bar height from its resources.
 */
package com.dratenia.ext_master

import android.annotation.SuppressLint
import android.util.TypedValue

/**
 * dp 转 px，截断取整
 */
fun getDp(dp: Int): Int = getDp(dp.toFloat()).toInt()

/**
 * applyDimension scales by density. For example, 10 dp at density 2.75 gives 27.5 px, which the
 * Int overload truncates to 27.
 */
fun getDp(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, app.resources.displayMetrics)

/**
 * sp 转 px
 */
fun getSp(sp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), app.resources.displayMetrics)

/**
 * px 转 dp，截断取整
 */
fun getPx2dp(px: Int): Int = (px / app.resources.displayMetrics.density).toInt()

/**
 * 屏幕宽度 px
 */
fun getDeviceWidth(): Int = app.resources.displayMetrics.widthPixels

/**
 * 状态栏高度 px，取不到时为 0
 */
@SuppressLint("InternalInsetResource", "DiscouragedApi")
fun getStatusBarHeight(): Int {
    val id = app.resources.getIdentifier("status_bar_height", "dimen", "android")
    // getIdentifier returns 0 when the platform defines no such dimen, so that case falls back to
    // 0.
    return if (id > 0) app.resources.getDimensionPixelSize(id) else 0
}
