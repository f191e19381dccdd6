/*
 * Kotlin extensions for TextView measurement and for building styled Spannables. getStaticLayout
 * lays text out with the view's own paint, line spacing and font padding, so line counts and
 * heights match what the TextView would draw. measureText gives the single-line width. Each
 * Spannable helper attaches one span over [start, end), which defaults to the whole text, and
 * returns the same Spannable so calls can be chained.
 */
package com.dratenia.hlj_widget.utils

import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Layout
import android.text.Spannable
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.dratenia.hlj_widget.span.HljImageSpan
import com.dratenia.hlj_widget.span.SpaceSpan

const val ELLIPSIS_NORMAL = "…"

fun TextView.getStaticLayout(
        text: CharSequence, width: Int
): StaticLayout {
    val staticLayout: StaticLayout
    // API 23 added StaticLayout.Builder and deprecated the constructor. The builder takes spacing
    // as (extra, multiplier), while the constructor takes (multiplier, extra).
    if (Build.VERSION.SDK_INT >= 23) {
        staticLayout = StaticLayout.Builder.obtain(
                text, 0, text.length, paint, width
        )
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(
                        lineSpacingExtra, lineSpacingMultiplier
                )
                .setIncludePad(includeFontPadding)
                .build()
    } else {
        staticLayout = StaticLayout(
                text,
                paint,
                width,
                Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier,
                lineSpacingExtra,
                includeFontPadding
        )
    }
    return staticLayout
}

fun TextView.measureText(text: CharSequence): Float = paint.measureText(text, 0, text.length)

/**
 * textSize is in dp because the span is created with dip = true. The default flag lets text
 * inserted at start join the span, but not text inserted at end.
 */
fun Spannable.setSize(
        textSize: Int, start: Int = 0, end: Int = length, flag: Int = Spanned.SPAN_INCLUSIVE_EXCLUSIVE
): Spannable {
    setSpan(AbsoluteSizeSpan(textSize, true), start, end, flag)
    return this
}

fun Spannable.setForeground(
        color: Int, start: Int = 0, end: Int = length, flag: Int = Spanned.SPAN_INCLUSIVE_EXCLUSIVE
): Spannable {
    setSpan(ForegroundColorSpan(color), start, end, flag)
    return this
}

fun Spannable.setSpace(
        space: Int, start: Int = 0, end: Int = length, flag: Int = Spanned.SPAN_INCLUSIVE_EXCLUSIVE
): Spannable {
    setSpan(SpaceSpan(space), start, end, flag)
    return this
}

fun Spannable.setDrawable(
        drawable: Drawable,
        start: Int = 0,
        end: Int = length,
        verticalAlignment: Int = -1,
        flag: Int = Spanned.SPAN_INCLUSIVE_EXCLUSIVE
): Spannable {
    setSpan(HljImageSpan(drawable, verticalAlignment), start, end, flag)
    return this
}

/**
 * With a null action no span is added. Clicks only reach the span when the TextView uses a
 * movement method such as LinkMovementMethod.
 */
fun Spannable.setClick(
        start: Int = 0,
        end: Int = length,
        flag: Int = Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        action: (() -> Unit)? = null
): Spannable {
    action?.let {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = it.invoke()
            // Replaces the default drawing, which would apply the link color and an underline, so
            // the text keeps its own color and has no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start, end, flag)
    }
    return this
}
