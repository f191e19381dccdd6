package com.ixtefen.customer.uikit.stepper

import android.text.InputFilter
import android.text.Spanned

/**
 * Rejects an edit whose resulting text is not a number within [min, max]. Clearing the text is
 * allowed; the stepper then reads the value as min.
 */
class HljInputFilterMinMax(private val min: Int, private val max: Int) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // This is the text as it would be after the edit. For example, dest "12" with "5" typed at
        // the end gives "125".
        val result = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
        if (result.isEmpty()) return null
        // Text that is not an Int is dropped, such as "-" alone or a number beyond Int range.
        val value = result.toIntOrNull() ?: return ""
        // null keeps the edit, "" drops it.
        return if (value in min..max) null else ""
    }
}
