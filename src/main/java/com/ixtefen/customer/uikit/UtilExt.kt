/*
 * Converts dp values to pixels and resolves color resources. It prefers a context registered once
 * through provideUIDebugContext and otherwise falls back to the imported ext_master helpers. It
 * also switches a view between visible and gone, with a callback for each state.
 */
package com.ixtefen.customer.uikit

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.dratenia.ext_master.color
import com.dratenia.ext_master.getDp

/**
 * Sets the visibility before running the matching callback, so each callback sees the new state.
 */
@Suppress("unused")
fun <T : View> T.visibleOrGone(
    isVisible: Boolean,
    gone: T.() -> Unit = {},
    visible: T.() -> Unit = {}
) {
    if (isVisible) {
        visibility = View.VISIBLE
        visible(this)
    } else {
        visibility = View.GONE
        gone(this)
    }
}

// 根据dp值获取px值
fun dp2px(dpValue: Float): Int {
    val scale = Resources.getSystem().displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
    // 0.5 = 28.
    return (dpValue * scale + 0.5f).toInt()
}

var contextForDebug: Context? = null

fun provideUIDebugContext(context: Context) {
    // Only the first context is kept, and later calls are ignored.
    if (contextForDebug == null) {
        contextForDebug = context
    }
}

fun getColor(res: Int): Int {
    return contextForDebug?.let { ContextCompat.getColor(it, res) } ?: color(res)
}

val Float.toDp: Int
    inline get() {
        val float = if (contextForDebug == null) getDp(this)
        else
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, contextForDebug!!.resources.displayMetrics)
        // Rounds half away from zero, so -1.5 becomes -2.
        return if (float > 0) (float + 0.5f).toInt() else (float - 0.5f).toInt()
    }
val Int.toDp: Int
    inline get() = this.toFloat().toDp

fun Context.toDp(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
fun Context.toDp(dp: Int): Int {
    val float = this.toDp(dp.toFloat())
    return if (dp > 0) (float + 0.5f).toInt() else (float - 0.5f).toInt()
}
