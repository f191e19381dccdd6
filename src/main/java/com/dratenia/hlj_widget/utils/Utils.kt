package com.dratenia.hlj_widget.utils

import android.content.Context

object Utils {

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int {
        // Adding 0.5 rounds to the nearest: 3 dp at density 1.5 is 4.5, giving 5.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Converts with the density of [WidgetApp]'s application, for callers without a context.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = dp2px(WidgetApp.getApp(), dp)
}
