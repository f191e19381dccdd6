/*
 * Turns a positive integer amount into display text: zero or negative gives null, values below
 * limit print unchanged, larger ones are divided by limit and suffixed with unit.
 */
package com.ixtefen.customer.uikit.util

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

fun Int.format(limit: Int, scale: Int, unit: String): String? {
    return when {
        this <= 0 -> null
        this < limit -> toString()
        else -> {
            // For example, 12345.format(10000, 1, unit) divides to 1.2345, rounds half-even to
            // scale 1 giving 1.2, and returns "1.2" plus unit.
            val price = BigDecimal(this)
                .divide(BigDecimal(limit), scale, BigDecimal.ROUND_HALF_EVEN)
                .toDouble()
            formatDouble2String(price) + unit
        }
    }
}

fun formatDouble2String(f: Double): String {
    val format = NumberFormat.getInstance(Locale.CHINA)
    return if (f > f.toLong()) {
        format.format(f)
    } else format.format(f.toLong())
}
