/*
 * Small helpers for Context, Activity and Fragment. They walk wrapper contexts up to their
 * Activity, hide the keyboard through the window's decor token, and swap child fragments.
 */
package com.dratenia.ext_master

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * 沿 ContextWrapper 链找到所属 Activity
 */
fun Context.findActivity(): Activity? {
    // Each ContextWrapper is unwrapped one level through baseContext until an Activity turns up. A
    // context that is not a wrapper ends the loop with null.
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * 收起软键盘，不论当前哪个 View 有焦点
 */
fun Activity.forceHideSoftInput() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // The decor view's token is used instead of the focused view's, so one call closes the
    // keyboard whatever has focus. A missing service makes the call do nothing.
    imm?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

/**
 * 用 [fragment] 替换 [containerId] 中的子 Fragment
 */
fun Fragment.replaceFragment(containerId: Int, fragment: Fragment) {
    // commitAllowingStateLoss lets the swap go through even after state is saved, but the swap may
    // then be lost when the fragment is restored.
    childFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
}
