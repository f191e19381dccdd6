/*
 * Creates binding instances by reflection from a view, a fragment's view, or an activity's content
 * container.
 */
package com.dratenia.hljcommonlibrary.binding

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

object HljViewBindingUtil {
    fun <T : HljBaseViewBinding> bind(
            view: View, clazz: Class<T>): T {
        // T must have a public constructor taking exactly one View, or getConstructor throws.
        return clazz.getConstructor(View::class.java)
                .newInstance(view)
    }

    fun <T : HljBaseViewBinding> bind(
            fragment: Fragment, clazz: Class<T>): T {
        // requireView throws if the fragment's view has not been created yet.
        return bind(fragment.requireView(), clazz)
    }

    fun <T : HljBaseViewBinding> bind(
            activity: Activity, clazz: Class<T>): T {
        val view = activity.findViewById<View>(android.R.id.content)
        return bind(view, clazz)
    }
}
