/*
 * Appearance of one custom bar button, with every descriptive field nullable. Only the tint needs
 * conversion from a color string to an int.
 */
package com.dratenia.hljwebcommonlibrary.model

import android.graphics.Color
import androidx.annotation.ColorInt
import com.ixtefen.customer.uikit.R
import com.dratenia.ext_master.color

data class CustomButton(
        val imgUrl: String?,
        val width: Int?,
        val height: Int?,
        val useCustomTint: Boolean,
        val tag: String?,
        val text: String?,
        val fontSize: Float?,
        val fontWeight: String?,
        val tintColor: String?
) {
    @ColorInt
    fun getTintColorInt(): Int {
        return try {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB or a color name.
            Color.parseColor(tintColor)
        } catch (e: Exception) {
            // A null or malformed tintColor lands here, for example "red1", and falls back to
            // hljBlack3.
            color(R.color.hljBlack3)
        }
    }
}
