package com.dratenia.hlj_widget

import android.content.Context

object BarUtils {

    /**
     * The system status bar height in px, or 0 when the platform does not define it.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int {
        // Adding 0.5 rounds to the nearest: 10 dp at density 2.75 is 27.5, giving 28.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
