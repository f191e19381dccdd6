/*
 * Draws a speech-bubble style tip: a rounded body, filled with one color or a left-to-right
 * gradient, plus a small pointer on one side, wrapping a single-line white TextView. Colors,
 * corner radius and pointer size come from XML attributes, `initStyle` or `setAngle`, and the
 * view's padding keeps the text inside the body, clear of the pointer strip. `onSizeChanged`
 * rebuilds the shader and the corner radius it uses. `onDraw` draws nothing of its own until
 * `setAngle` has given an anchor; after that it centers the pointer on the anchor on every draw
 * and fills the body and pointer as one path.
 */
package com.ixtefen.customer.uikit.bubble

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixtefen.customer.uikit.R
import com.dratenia.ext_master.dp
import kotlin.math.min

class BubbleTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val textView = TextView(context)
    /**
     * When `colorStart` equals `colorEnd`, no shader is built and the body is filled with the
     * solid `colorStart`.
     */
    var colorStart = Color.parseColor("#FF617B")
    var colorEnd = Color.parseColor("#FFFF405F")
    /**
     * Upper bound for the corner radius; the radius actually drawn is `relRadius`, which can be
     * smaller on short views.
     */
    var radius = 6f.dp
    private var angleFloorWidth = 12f.dp
    private var angleHeight = 6f.dp

    private var angleGravity = AngleGravity.BOTTOM
    var textSize = 13f
        set(value) {
            field = value
            textView.textSize = value
        }
    /**
     * Rounds the pointer tip: the outline stops this far from the tip on each side and curves
     * through the tip.
     */
    private val angleRadius = 2.dp


    private val rect by lazy { Rect() }
    private var relRadius = radius
    private var anchorView: View? = null
    /**
     * Distance from the top or left edge to the pointer's center line; `onDraw` recomputes it from
     * the anchor on every draw.
     */
    var angleOffset = 0f
    private var shader: LinearGradient? = null

    /**
     * The bubble's own global rect, used to turn the anchor's center into local offsets; it must
     * share coordinate space with the anchor's `getGlobalVisibleRect`.
     */
    var getLocationRect: (rect: Rect) -> Unit = {
        getGlobalVisibleRect(rect)
    }

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.GradientWithAngleTextBox, 0, 0)
            colorStart = ta.getColor(R.styleable.GradientWithAngleTextBox_colorStart, colorStart)
            colorEnd = ta.getColor(R.styleable.GradientWithAngleTextBox_colorEnd, colorEnd)
            angleFloorWidth = ta.getDimension(R.styleable.GradientWithAngleTextBox_angleFloorWidth, angleFloorWidth)
            angleHeight = ta.getDimension(R.styleable.GradientWithAngleTextBox_angleHeight, angleHeight)
            radius = ta.getDimension(R.styleable.GradientWithAngleTextBox_radius, radius)
        }
        initView()
    }

    fun initStyle(
        colorStart: Int,
        colorEnd: Int = colorStart,
        radius: Float
    ) {
        this.colorStart = colorStart
        this.colorEnd = colorEnd
        this.radius = radius
        // Before the first layout there is nothing to rebuild; `onSizeChanged` applies the new
        // values later.
        if (
            this.width > 0 && this.height > 0
        ) {
            colorAndRadius(this.width, this.height)
            invalidate()
        }

    }

    private fun colorAndRadius(w: Int, h: Int) {
        if (colorStart != colorEnd) {
            shader = LinearGradient(
                0f, 0f, width.toFloat(), 0f, colorStart, colorEnd,
                Shader.TileMode.CLAMP
            )
        } else {
            shader = null
        }
        // Caps the radius at half the short side. With 100x30 px and `radius` 18 px, min/2 is 15,
        // so 15 is used; at 100x60, 30 exceeds 18, so 18 is used.
        relRadius = min(w, h) / 2f
        if (relRadius > radius) {
            relRadius = radius
        }
    }

    private fun initView() {
        setWillNotDraw(false)
        textView.textSize = textSize
        textView.maxLines = 1
        textView.setTextColor(Color.WHITE)
        textView.gravity = Gravity.CENTER
        textView.setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        addView(textView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Reserves space for the default bottom pointer before any `setAngle` call.
        paddingFromAngle()

    }

    fun setAngle(
        anchorView: View,
        angleFloorWidth: Float? = null,
        angleHeight: Float? = null,
        angleGravity: AngleGravity? = null
    ) {
        if (angleFloorWidth != null) {
            this.angleFloorWidth = angleFloorWidth
        }
        if (angleHeight != null) {
            this.angleHeight = angleHeight
        }
        if (angleGravity != null) {
            this.angleGravity = angleGravity
        }
        // Only the anchor reference is stored; its position is read on each draw.
        this.anchorView = anchorView
        paddingFromAngle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        colorAndRadius(w, h)
        super.onSizeChanged(w, h, oldw, oldh)
    }

    // Places the angle at the anchor's center, kept clear of the rounded corners
    private fun angleLocationByAnchor() {
        if (anchorView != null) {
            anchorView!!.getGlobalVisibleRect(rect)
            // Keeps the pointer base off the rounded corners. For example, `relRadius` 15 and a 36
            // px floor give 15 + 18 + 2 = 35, so on a 200 px wide bubble `angleOffset` stays
            // within 35..165.
            val offset = relRadius + angleFloorWidth / 2f + 2
            when (angleGravity) {
                AngleGravity.LEFT,
                AngleGravity.RIGHT -> {
                    // The anchor's center must be read first, because `getLocationRect` then
                    // overwrites the same shared rect with the bubble's own bounds.
                    val centerY = rect.centerY()
                    getLocationRect(rect)
                    val dy = (centerY - rect.top).toFloat()
                    // The lower bound is applied last, so on a side shorter than twice `offset`
                    // the pointer sits at `offset`.
                    angleOffset = offset.coerceAtLeast(dy.coerceAtMost(rect.height() - offset))
                }
                AngleGravity.TOP,
                AngleGravity.BOTTOM -> {
                    val centerX = rect.centerX()
                    getLocationRect(rect)
                    val dx = (centerX - rect.left).toFloat()
                    angleOffset = offset.coerceAtLeast(dx.coerceAtMost(rect.width() - offset))
                }
                else -> {
                }
            }
        }
    }


    /**
     * Sets padding only on the pointer side; every other side becomes zero, replacing any padding
     * set earlier.
     */
    private fun paddingFromAngle() {
        when (angleGravity) {
            AngleGravity.LEFT -> {
                setPadding(
                    angleHeight.toInt(),
                    0,
                    0,
                    0
                )
            }
            AngleGravity.TOP -> {
                setPadding(
                    0,
                    angleHeight.toInt(),
                    0,
                    0
                )
            }
            AngleGravity.RIGHT -> {
                setPadding(
                    0,
                    0,
                    angleHeight.toInt(),
                    0
                )
            }
            AngleGravity.BOTTOM -> {
                setPadding(
                    0,
                    0,
                    0,
                    angleHeight.toInt()
                )
            }
            else -> {
            }
        }
    }


    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    private val path by lazy {
        Path()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without an anchor the pointer position is unknown, so no bubble is drawn.
        if (anchorView == null) return
        angleLocationByAnchor()
        // Pulls the body in by `angleHeight` on the pointer side, leaving that strip for the
        // pointer.
        val startLeft = if (angleGravity == AngleGravity.LEFT) {
            angleHeight
        } else {
            0f
        }
        val startTop = if (angleGravity == AngleGravity.TOP) {
            angleHeight
        } else {
            0f
        }
        val endRight = if (angleGravity == AngleGravity.RIGHT) {
            width.toFloat() - angleHeight
        } else {
            width.toFloat()
        }
        val endBottom = if (angleGravity == AngleGravity.BOTTOM) {
            height.toFloat() - angleHeight
        } else {
            height.toFloat()
        }
        path.reset()
        path.addRoundRect(
            startLeft, startTop, endRight, endBottom, relRadius,
            relRadius, Path.Direction.CW
        )
        // The pointer base is `angleFloorWidth` wide and centered on `angleOffset`.
        val floorStart = angleOffset - angleFloorWidth / 2f
        val floorEnd = angleOffset + angleFloorWidth / 2f
        when (angleGravity) {
            AngleGravity.LEFT -> {
                // Each branch draws a separate pointer contour: from the body edge to just short
                // of the tip, a quadratic curve through the tip, then back to the body edge.
                path.moveTo(angleHeight, floorStart)
                path.lineTo(angleRadius + 0f, angleOffset - angleRadius)
                path.quadTo(0f, angleOffset, angleRadius + 0f, angleOffset + angleRadius)
                path.lineTo(angleHeight, floorEnd)
            }
            AngleGravity.TOP -> {
                path.moveTo(floorStart, angleHeight)
                path.lineTo(angleOffset - angleRadius, angleRadius + 0f)
                path.quadTo(angleOffset, 0f, angleOffset + angleRadius, angleRadius + 0f)
                path.lineTo(floorEnd, angleHeight)
            }
            AngleGravity.RIGHT -> {
                path.moveTo(width - angleHeight, floorStart)
                path.lineTo(width.toFloat() - angleRadius, angleOffset - angleRadius)
                path.quadTo(
                    width.toFloat(),
                    angleOffset,
                    width - angleRadius - 0f,
                    angleOffset + angleRadius
                )
                path.lineTo(width - angleHeight, floorEnd)
            }
            AngleGravity.BOTTOM -> {
                path.moveTo(floorStart, height - angleHeight)
                path.lineTo(angleOffset - angleRadius, height.toFloat() - angleRadius)
                path.quadTo(
                    angleOffset,
                    height.toFloat(),
                    angleOffset + angleRadius,
                    height.toFloat() - angleRadius
                )
                path.lineTo(floorEnd, height - angleHeight)
            }
            else -> {
            }
        }
        // Closes only the pointer contour back to its base; the round rect is already closed.
        path.close()
        // Clearing the shader is required for the solid color to show, because the paint persists
        // between draws.
        if (shader == null){
            paint.color = colorStart
            paint.shader = null
        }else{
            paint.shader = shader
        }
        canvas.drawPath(path, paint)

    }
}
