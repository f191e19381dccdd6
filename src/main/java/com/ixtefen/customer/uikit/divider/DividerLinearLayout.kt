/*
 * Horizontal LinearLayout that draws a short vertical line between each pair of children using an
 * inner drawable. The drawable reads the outer color, width, height and padding fields each time
 * it draws, so a color change needs only a redraw. Size and padding changes go through
 * refreshDivider, which makes LinearLayout re-read the drawable's intrinsic width and lay out
 * again. Orientation, middle dividers and the drawable are forced both at construction and after
 * inflation.
 */
package com.ixtefen.customer.uikit.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ixtefen.customer.uikit.R
import com.dratenia.ext_master.getDp

class DividerLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    var dividerColor: Int = Color.BLACK
        set(value) {
            field = value;invalidate()
        }
    /**
     * Without attrs these stay 0, so a layout built in code draws a zero-size line and leaves no
     * gap until setDividerSize or setDividerPadding is called.
     */
    private var dividerWidth: Float = 0f
    private var dividerHeight: Float = 0f
    private var dividerPadding: Float = 0f

    init {
        attrs?.also {
            context.obtainStyledAttributes(it, R.styleable.DividerLinearLayout).apply {
                dividerColor =
                    getColor(R.styleable.DividerLinearLayout_dividerColor, Color.parseColor("#999999"))
                dividerWidth = getDimension(R.styleable.DividerLinearLayout_dividerWidth, 1f.getDp())
                dividerHeight =
                    getDimension(R.styleable.DividerLinearLayout_dividerHeight, 10f.getDp())
                dividerPadding =
                    getDimension(R.styleable.DividerLinearLayout_dividerPadding, 5f.getDp())
                recycle()
            }

        }
    }

    /**
     * Declared after the attribute block and before the init block that installs it, which must
     * stay below this line.
     */
    private val drawable = SplitLineDrawable()

    init {
        // A layout built in code gets no onFinishInflate, so the mode and drawable are set here too.
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = drawable
    }

    inner class SplitLineDrawable : Drawable() {
        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
        }

        /**
         * Draws from the bounds center, half the height up and half down: bounds centered at (105,
         * 20) with height 10 give a line from y 15 to y 25, stroked dividerWidth wide with round
         * caps.
         */
        override fun draw(canvas: Canvas) {
            paint.color = dividerColor
            paint.strokeWidth = dividerWidth
            val centerW = bounds.centerX().toFloat()
            val centerH = bounds.centerY().toFloat()
            canvas.drawLine(
                centerW,
                centerH - dividerHeight / 2,
                centerW,
                centerH + dividerHeight / 2,
                paint
            )
        }

        override fun setAlpha(alpha: Int) {
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
        }

        override fun getOpacity(): Int {
            return PixelFormat.UNKNOWN
        }

        /**
         * LinearLayout uses this as the gap between children: padding 5 and width 1 give 11, and
         * fractions are truncated, so padding 5.4 and width 1 also give 11.
         */
        override fun getIntrinsicWidth(): Int {
            return (dividerPadding * 2 + dividerWidth).toInt()
        }
    }

    /**
     * Null leaves that dimension unchanged. The width changes the intrinsic width, which
     * LinearLayout reads only when a divider drawable is set.
     */
    fun setDividerSize(width: Float? = null, height: Float? = null) {
        if (width != null) {
            this.dividerWidth = width
        }
        if (height != null) {
            this.dividerHeight = height
        }
        refreshDivider()
    }

    fun setDividerPadding(dividerPadding: Float) {
        this.dividerPadding = dividerPadding
        refreshDivider()
    }

    /**
     * LinearLayout ignores the same drawable set again, so it is cleared first; this makes it read
     * the new intrinsic width.
     */
    private fun refreshDivider() {
        // Resets only while this layout still uses its own drawable; a replaced divider is left
        // alone, but a layout pass is still requested.
        if (dividerDrawable === drawable) {
            dividerDrawable = null
            dividerDrawable = drawable
        }
        requestLayout()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Applied again after inflation, so these three settings hold for inflated layouts
        // whatever was set before this point.
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = drawable
    }
}
