package com.dratenia.hlj_toast

import android.content.Context
import android.view.View
import android.widget.Toast

/**
 * Shows the app's toasts: the text, on the application context.
 */
object ToastHelper {
    /** [hintId] is an icon shown beside the text; 0 for none (icons are not drawn yet). */
    fun showToast(context: Context, content: String, hintId: Int, duration: Int = Toast.LENGTH_SHORT) {
        if (content.isEmpty()) return
        Toast.makeText(context.applicationContext, content, duration).show()
    }

    fun showCustomImageToast(context: Context, content: String, hintIcon: Int, view: View?) {
        showToast(context, content, hintIcon)
    }
}
