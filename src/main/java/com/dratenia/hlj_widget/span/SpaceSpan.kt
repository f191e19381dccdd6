/*
 * A ReplacementSpan that reserves space px of width in the line and draws nothing there, leaving a
 * gap.
 */
package com.dratenia.hlj_widget.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Replaces the spanned text with a blank gap [space] px wide.
 */
class SpaceSpan(private val space: Int) : ReplacementSpan() {

    /**
     * The width is space whatever the text. fm is left untouched, so the gap adds no height to the
     * line.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int = space

    /**
     * Drawing nothing leaves the reserved width blank.
     */
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
    }
}
