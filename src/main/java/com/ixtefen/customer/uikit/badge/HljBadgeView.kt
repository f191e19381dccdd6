/*
 * Inflates a badge layout into itself and shows either a red dot or a number capped at 99+.
 */
package com.ixtefen.customer.uikit.badge

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtefen.customer.uikit.R

class HljBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.module_uikit_badge, this)
    }

    /**
     * @param showDot 是否只需要一个小红点（不显示数字）
     * @param number showDot = false 时候生效
     *
     * */
    fun setBadgeNum(showDot: Boolean = false, number: Int = 0) {
        // The number hides when a dot is requested or the count is zero or negative; counts above
        // 99 show as 99+, so 150 displays 99+.
        findViewById<View>(R.id.tvNum).also { view ->
            if (showDot || number <= 0) {
                view.visibility = GONE
            } else {
                view.visibility = VISIBLE
                (view as TextView).text = if (number > 99) {
                    "99+"
                } else number.toString()
            }
        }
        // The dot shows only when showDot is true, so showDot false with number 0 hides both
        // views.
        findViewById<View>(R.id.dotView).also { view ->
            if (showDot) {
                view.visibility = VISIBLE
            } else {
                view.visibility = GONE
            }
        }
    }
}
