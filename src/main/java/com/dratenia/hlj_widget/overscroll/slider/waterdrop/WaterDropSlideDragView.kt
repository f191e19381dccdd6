/*
 * Draws a water-drop shape and moves an arrow and text footer as drag progress changes. The outer
 * layout calls updateProgress, which stores the progress, fades the text, rotates the arrow and
 * shifts the footer left. It then invalidates, so onDraw reads the same progress and width to draw
 * the drop. Both constructors run the property initializers first, so the colors are set before
 * the constructor body uses them. The color setters touch views that are lateinit, so they only
 * work after construction.
 */
package com.dratenia.hlj_widget.overscroll.slider.waterdrop

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratenia.hlj_widget.R
import com.dratenia.hlj_widget.overscroll.slider.OverScrollLayout3
import kotlin.math.ceil

class WaterDropSlideDragView : ConstraintLayout, OverScrollLayout3.IDampDrag {

    /**
     * Inflates the layout into this view and finds its children. setWillNotDraw(false) is needed
     * because a ViewGroup skips onDraw by default, and without it no drop would appear.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext())
                .inflate(R.layout.module_lib_widget_water_drop_slide, this, true)
        arrow = findViewById(R.id.arrow)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            arrow.imageTintList = ColorStateList.valueOf(angerColor)
        }
        text = findViewById(R.id.text)
        text.setTextColor(textColor)
        moveView = findViewById(R.id.footerLayout)
        setWillNotDraw(false)
    }

    /**
     * Same setup as the one-argument constructor; attrs are only passed on to super.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext())
                .inflate(R.layout.module_lib_widget_water_drop_slide, this, true)
        arrow = findViewById(R.id.arrow)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            arrow.imageTintList = ColorStateList.valueOf(angerColor)
        }
        text = findViewById(R.id.text)
        text.setTextColor(textColor)
        moveView = findViewById(R.id.footerLayout)
        setWillNotDraw(false)
    }

    private lateinit var arrow: ImageView
    private lateinit var text: TextView
    private lateinit var moveView: View
    /**
     * Up to this progress (0.4375) the drop only grows in place; past it, the drop and footer
     * slide left.
     */
    private val translationTracingPoint = 7f / 16
    /**
     * Progress at which the arrow appears and starts rotating, and the text starts fading in.
     */
    private val showAngleTracingPoint = 0.15f
    /**
     * At progress 1 the slide equals 0.575 of the view width.
     */
    private val moveMaxAccounted = 0.575f
    /**
     * The largest radius is 0.875 of half the height.
     */
    private val radiusMaxAccounted = 0.875f

    private val rotationStart = 180f
    private val rotationEnd = 360f

    private val path: Path by lazy {
        Path()
    }

    private val rect: RectF by lazy {
        RectF()
    }

    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = waterDropColor
        }
    }

    var textColor: Int = Color.parseColor("#FF333333")
        set(value) {
            field = value
            text.setTextColor(field)
        }

    var angerColor: Int = Color.parseColor("#FF333333")
        set(value) {
            field = value
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                arrow.imageTintList = ColorStateList.valueOf(field)
            }
        }

    var waterDropColor: Int = Color.parseColor("#F8F9FC")
        set(value) {
            field = value
            paint.color = field
            invalidate()
        }

    private var progress: Float = 0f

    // Draws a circle that grows with progress; once it moves off the right edge,
    // its right half is stretched out to the edge to form the drop.
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With a height of 200, maxRadius is 87.5. At progress 0.2 the radius is 0.2 / 0.4375 ×
        // 87.5 ≈ 40.
        val maxRadius = height * radiusMaxAccounted / 2
        val radius = 1f.coerceAtMost(progress / translationTracingPoint) * maxRadius
        path.reset()
        val cX = width - getTranslationX(progress)
        val cY = height / 2f
        rect.left = cX - radius
        rect.top = cY - radius
        val top = rect.top
        rect.right = cX + radius
        rect.bottom = cY + radius
        val bottom = rect.bottom
        // While there is no translation, cX equals width, so the right edge is past the view and a
        // full circle is drawn. For example, at width 320 and progress 1, cX is 136, the right
        // edge is 223.5 and the else branch runs.
        if (rect.right >= width) {
            path.addOval(rect, Path.Direction.CW)
        } else {
            // Left half of the circle, sweeping 180° from the bottom through the left side to the
            // top.
            path.arcTo(rect, 90f, 180f, true)
            // Right half of an ellipse with the same vertical extent, whose horizontal radius
            // reaches exactly to the right edge of the view.
            val deltaX = width - cX
            rect.left = cX - deltaX
            rect.top = top
            rect.right = cX + deltaX
            rect.bottom = bottom
            path.arcTo(rect, 270f, 180f, true)
            path.close()
        }
        canvas.drawPath(path, paint)
    }

    override fun updateProgress(progress: Float) {
        this.progress = progress
        arrow.visibility = if (progress >= showAngleTracingPoint) View.VISIBLE else View.INVISIBLE
        when {
            progress < showAngleTracingPoint -> {
                text.alpha = 0f
                arrow.rotation = rotationStart
            }
            progress > translationTracingPoint -> {
                text.alpha = 1f
                arrow.rotation = rotationEnd
            }
            else -> {
                // Maps the range 0.15 to 0.4375 onto 0 to 1. For example, progress 0.29375 gives a
                // rate of 0.5, so alpha is 0.5 and rotation is 270°.
                val rate = (progress - showAngleTracingPoint) /
                        (translationTracingPoint - showAngleTracingPoint)
                text.alpha = rate
                arrow.rotation = rotationStart + (rotationEnd - rotationStart) * rate
            }
        }
        // The footer shifts by the same amount as the drop center, so it follows the drop.
        moveView.translationX = -getTranslationX(progress)
        invalidate()
    }

    override fun fullVisibleWidth(): Int = width

    /**
     * For example, a width of 320 gives ceil(48.01) = 49.
     */
    override fun interceptSpringBackThreshold(): Int =
            ceil(width * showAngleTracingPoint + 0.01).toInt()

    /**
     * Half the width, so 160 for a width of 320.
     */
    override fun loadThreshold(): Int = (width * 1 / 2f).toInt()

    /**
     * Zero up to translationTracingPoint, then linear. For example, at width 320 and progress
     * 0.71875, the result is 320 × 0.575 × 0.5 = 92. It is not clamped, so progress above 1 moves
     * further than 0.575 of the width.
     */
    private fun getTranslationX(progress: Float): Float {
        return if (progress > translationTracingPoint) {
            width * moveMaxAccounted * ((progress - translationTracingPoint) / (1 -
                    translationTracingPoint))
        } else 0f
    }
}
