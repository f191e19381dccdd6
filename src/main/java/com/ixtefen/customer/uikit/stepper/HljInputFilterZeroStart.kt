package com.ixtefen.customer.uikit.stepper

import android.text.InputFilter
import android.text.Spanned

/**
 * Rejects an edit that would leave a number with a leading zero, such as "05"; a lone "0" is kept.
 */
class HljInputFilterZeroStart : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val result = dest.replaceRange(dstart, dend, source.subSequence(start, end))
        // The whole result is checked. Typing 0 before "5" gives "05" and is dropped, while "0"
        // and "50" pass.
        return if (result.length > 1 && result[0] == '0') "" else null
    }
}
