package com.dratenia.hlj_widget.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * ImageSpan that also takes a negative [verticalAlignment], which centres the drawable on the text
 * (between ascent and descent); other values are ImageSpan's own alignments. A drawable without
 * bounds is given its intrinsic size.
 */
class HljImageSpan(
    drawable: Drawable,
    private val verticalAlignment: Int = -1
) : ImageSpan(drawable, if (verticalAlignment < 0) ALIGN_BOTTOM else verticalAlignment) {

    init {
        // An ImageSpan measures and draws its drawable by its bounds, so empty bounds would give a
        // zero-size image.
        if (drawable.bounds.isEmpty) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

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
        if (verticalAlignment >= 0) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint)
            return
        }
        val d = drawable
        val fm = paint.fontMetricsInt
        // With ascent -40, descent 10 and a 20 px drawable on baseline 100: 100 + (-30)/2 - 10 =
        // 75, so its centre sits at 85, halfway between 60 and 110.
        val transY = y + (fm.ascent + fm.descent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
