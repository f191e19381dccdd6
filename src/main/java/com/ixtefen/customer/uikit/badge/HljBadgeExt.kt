/*
 * Builds an unattached badge view from the receiver's context with the given badge state.
 */
package com.ixtefen.customer.uikit.badge

import android.view.View

fun View.bindBadgeView(showDot: Boolean = false, number: Int = 0): HljBadgeView? {
    return HljBadgeView(context).apply {
        setBadgeNum(showDot, number)
    }
}
