/*
 * Displays a text label on a rounded Material shape whose color comes from a theme or from a plain
 * color background. The constructor reads the corner, theme, ignore flag and size from XML and
 * centers the text, and then refreshView applies the size padding and the theme colors.
 * refreshView and setBackgroundColor pass colors to setStyleBackground, which turns a
 * ColorDrawable's color into a MaterialShapeDrawable with mCorner corners, either filled or, for
 * STROKE, outlined. setTheme, setSize, isIgnoreThemeConfig and setCorner each store their value
 * and call refreshView, so the change shows at once.
 */
package com.ixtefen.customer.uikit.tag

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.ixtefen.customer.uikit.R

open class HljTagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Theme and size values share numbers: DEEP and SMALL are both 0, and LIGHT and NORMAL are
     * both 1.
     */
    companion object {
        const val NONE = -1
        const val DEEP = 0
        const val LIGHT = 1
        const val STROKE = 2

        const val SMALL = 0
        const val NORMAL = 1
    }

    @JvmField
    protected var ignoreThemeConfig = false
    @JvmField
    protected var mTheme = DEEP
    @JvmField
    protected var mCorner = dip2px(3f)
    @JvmField
    protected var mSize = NONE

    /**
     * initValue runs first so that refreshView sees the values from XML.
     */
    init {
        initValue(attrs, defStyleAttr)
        initView()
        refreshView()
    }

    private fun refreshView() {
        // NONE keeps whatever padding and text size are already set. SMALL, for example, gives 4dp
        // sides, 1dp top and bottom, and 10sp text.
        if (mSize == SMALL || mSize == NORMAL) {
            setPadding(
                dip2px(4f).toInt(),
                dip2px(1f).toInt(),
                dip2px(4f).toInt(),
                dip2px(1f).toInt()
            )
            if (mSize == SMALL) setTextSize(10f)
            else if (mSize == NORMAL) setTextSize(11f)
        }
        // Theme values other than DEEP, LIGHT and STROKE leave the colors unchanged.
        if (!ignoreThemeConfig) {
            when (mTheme) {
                DEEP -> {
                    setTextColor(
                        Color.WHITE
                    )
                    setStyleBackground(
                        ColorDrawable(ContextCompat.getColor(context, R.color.hljBrandNormal))
                    )
                }

                LIGHT -> {
                    setTextColor(
                        ContextCompat.getColor(context, R.color.hljBrandNormal)
                    )
                    setStyleBackground(
                        ColorDrawable(
                            ContextCompat.getColor(
                                context,
                                R.color.hljBrandBackground
                            )
                        )
                    )
                }

                STROKE -> {
                    setTextColor(ContextCompat.getColor(context, R.color.hljBlack2))
                    setStyleBackground(
                        ColorDrawable(ContextCompat.getColor(context, R.color.hljGray3))
                    )
                }
            }
        } else {
            // With the theme ignored, the current background is reshaped only if it is still a
            // plain ColorDrawable, such as a color set in XML. A drawable that is already a shape
            // is left as it is.
            setStyleBackground(background)
        }
    }

    /**
     * Sends plain color calls through setStyleBackground so they keep the rounded shape.
     */
    override fun setBackgroundColor(color: Int) {
        setStyleBackground(ColorDrawable(color))
    }

    private fun initValue(attrs: AttributeSet?, defStyleAttr: Int) {
        val a =
            context.theme.obtainStyledAttributes(attrs, R.styleable.HljTagView, defStyleAttr, 0)
        val n = a.indexCount
        // Only attributes that are actually present are visited, so absent ones keep the field
        // defaults; recycle releases the TypedArray afterwards.
        for (i in 0 until n) {
            val attr = a.getIndex(i)
            when {
                attr == R.styleable.HljTagView_hljTagCorner -> {
                    mCorner = a.getDimension(attr, mCorner)
                }

                attr == R.styleable.HljTagView_hljTagTheme -> {
                    mTheme = a.getInt(attr, mTheme)
                }

                attr == R.styleable.HljTagView_ignoreThemeConfig -> {
                    ignoreThemeConfig = a.getBoolean(attr, ignoreThemeConfig)
                }

                attr == R.styleable.HljTagView_hljTagSize -> {
                    mSize = a.getInt(attr, mSize)
                }
            }
        }
        a.recycle()
    }

    private fun initView() {
        gravity = Gravity.CENTER
        includeFontPadding = false
    }

    fun setStyleBackground(background: Drawable?) {
        // Null and non-color drawables are ignored, which leaves the current background in place.
        if (background !is ColorDrawable) return
        val backgroundColor = background.color
        val builder = ShapeAppearanceModel.builder()
        builder.setAllCorners(RoundedCornerTreatment())
        builder.setAllCornerSizes(mCorner)
        val shapeModel = builder.build()
        val materialShapeDrawable = MaterialShapeDrawable(shapeModel)
        // For STROKE, the color draws a 0.5dp outline instead of filling the shape.
        if (mTheme == STROKE) {
            materialShapeDrawable.setPaintStyle(Paint.Style.STROKE)
            materialShapeDrawable.strokeColor = ColorStateList.valueOf(backgroundColor)
            materialShapeDrawable.strokeWidth = dip2px(0.5f)
        } else {
            materialShapeDrawable.setPaintStyle(Paint.Style.FILL)
        }
        materialShapeDrawable.setTint(backgroundColor)

        (parent as? ViewGroup)?.apply {
            clipChildren = false
        }

        setBackground(materialShapeDrawable)
    }

    protected fun dip2px(dpValue: Float): Float {
        val density = context.resources.displayMetrics.density
        // The extra 0.5 rounds to the nearest pixel when callers truncate with toInt(). For
        // example, 4dp at density 2.625 gives 10.5 + 0.5 = 11.
        return dpValue * density + 0.5f
    }

    /**
     * The theme's colors apply immediately unless ignoreThemeConfig is true.
     */
    fun setTheme(theme: Int) {
        mTheme = theme
        refreshView()
    }

    fun setSize(size: Int) {
        mSize = size
        refreshView()
    }

    fun isIgnoreThemeConfig(ignoreThemeConfig: Boolean) {
        this.ignoreThemeConfig = ignoreThemeConfig
        refreshView()
    }

    /**
     * refreshView rebuilds the background with the new radius, provided the theme is used or the
     * current background is still a ColorDrawable.
     */
    fun setCorner(corner: Float) {
        mCorner = corner
        refreshView()
    }
}
