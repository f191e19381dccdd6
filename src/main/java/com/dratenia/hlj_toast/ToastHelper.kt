package com.dratenia.hlj_toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

/**
 * Shows one toast at a time: a new one cancels the one still showing.
 */
object ToastHelper {

    /**
     * The last toast shown, kept so that the next one can cancel it.
     */
    private var toast: Toast? = null

    /**
     * @param hintId an icon shown above the text, 0 for a plain text toast
     */
    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context, content: CharSequence?, hintId: Int, duration: Int = Toast.LENGTH_SHORT) {
        // An icon wins: the image toast is shown even with null or empty content.
        if (hintId != 0) {
            showCustomImageToast(context, content, hintId, null, duration)
            return
        }
        if (content.isNullOrEmpty()) {
            return
        }
        show(Toast.makeText(context.applicationContext, content, duration))
    }

    /**
     * @param hintIcon an icon resource, used when [icon] is null
     */
    @JvmStatic
    @JvmOverloads
    fun showCustomImageToast(
        context: Context,
        content: CharSequence?,
        hintIcon: Int,
        icon: Drawable?,
        duration: Int = Toast.LENGTH_SHORT
    ) {
        val view = View.inflate(context.applicationContext, R.layout.hlj_toast_image, null)
        view.findViewById<ImageView>(R.id.hlj_toast_icon).apply {
            if (icon != null) setImageDrawable(icon) else if (hintIcon != 0) setImageResource(hintIcon)
        }
        view.findViewById<TextView>(R.id.hlj_toast_text).text = content
        show(Toast(context.applicationContext).apply {
            // Custom toast views are deprecated, and recent platforms do not show them while the
            // app is in the background.
            @Suppress("DEPRECATION")
            this.view = view
            this.duration = duration
            setGravity(Gravity.CENTER, 0, 0)
        })
    }

    private fun show(newToast: Toast) {
        // Cancelling first keeps toasts from queuing behind each other.
        toast?.cancel()
        toast = newToast
        newToast.show()
    }
}
