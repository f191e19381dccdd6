/*
 * A MaterialButton subclass that builds its look from XML attributes and can play a Lottie
 * animation as its icon. During init, the button type, colour style, size preset, corner radii and
 * animated icon are read in that order from one TypedArray. The chosen presets become a per-state
 * gradient background, a text-colour selector, padding, icon size and a forced height. An
 * animation loads asynchronously from a raw resource into one shared LottieDrawable. That drawable
 * is positioned over a transparent placeholder icon, drawn on top in onDraw, and driven to its
 * first or last frame by the checked state.
 */
package com.ixtefen.customer.uikit.button

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask
import com.google.android.material.button.MaterialButton
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.getColor
import com.ixtefen.customer.uikit.provideUIDebugContext
import com.ixtefen.customer.uikit.toDp
import com.dratenia.ext_master.parseColor
import kotlin.LazyThreadSafetyMode

class HljButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.hljButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    /**
     * These integers must match the enum values of the hljButtonType, hljButtonColorStyle and
     * hljButtonDimension attributes read in init.
     */
    companion object {
        private const val BTN_NORMAL = 0
        private const val BTN_TEXT = 1

        private const val COLOR_PRIMARY = 0
        private const val COLOR_SECONDARY_STROKE_BRAND = 1
        private const val COLOR_SECONDARY_STROKE_GRAY = 2
        private const val COLOR_SECONDARY_SOLID_BRAND = 3
        private const val COLOR_SECONDARY_SOLID_GRAY = 4
        private const val COLOR_SECONDARY_SOLID_BG2 = 5

        private const val DIMENSION_LARGE = 0
        private const val DIMENSION_GREAT = 1
        private const val DIMENSION_STANDARD = 2
        private const val DIMENSION_COMPACT = 3
        private const val DIMENSION_SMALL = 4
        private const val DIMENSION_TINY = 5
    }

    /**
     * Assigned once in init, before the other attributes are read, because obtainColorStyle,
     * obtainDimensionStyle and applyButtonType all branch on it.
     */
    private val buttonType: Int
    /**
     * Set from the size preset; 0 means onMeasure leaves the height to the parent's spec.
     */
    private var expectedHeight: Int = 0
    /**
     * Backs isCheckable/setCheckable in place of the superclass state; init fills it from
     * android:checkable.
     */
    private var checkable = false

    // Returning true from this callback swallows the click.
    var beforeClick: (() -> Boolean)? = null

    /**
     * The colours for three button states; disabled may be null, in which case no disabled
     * background is added and disabled text reuses the normal text colour.
     */
    data class ColorStyle(
        val normal: StateColor,
        val pressed: StateColor,
        val disabled: StateColor?
    ) {
        /**
         * colorEnd defaults to color, which createDrawableWith treats as a solid fill; a
         * strokeColor of 0 means no border.
         */
        data class StateColor(
            val textColor: Int,
            val color: Int,
            val colorEnd: Int = color,
            val orientation: GradientDrawable.Orientation? = null,
            val strokeColor: Int = 0
        )

        companion object {
            val PRIMARY = ColorStyle(
                StateColor(
                    0xFFFFFFFF.toInt(),
                    getColor(R.color.hljBrandGradientStart),
                    getColor(R.color.hljBrandGradientEnd),
                ),
                StateColor(
                    0xFFFFFFFF.toInt(),
                    getColor(R.color.hljBrandPressStart),
                    getColor(R.color.hljBrandPressEnd),
                ),
                StateColor(
                    0xFFFFFFFF.toInt(),
                    getColor(R.color.hljBrandDisableStart),
                    getColor(R.color.hljBrandDisableEnd),
                ),
            )

            val SECONDARY_STROKE_BRAND = ColorStyle(
                StateColor(
                    getColor(R.color.hljBrandNormal),
                    Color.TRANSPARENT,
                    strokeColor = getColor(R.color.hljBrandNormal)
                ),
                StateColor(
                    parseColor("#FFE62243"),
                    Color.TRANSPARENT,
                    strokeColor = parseColor("#FFE62243")
                ),
                StateColor(
                    getColor(R.color.hljBrandDisable),
                    Color.TRANSPARENT,
                    strokeColor = getColor(R.color.hljBrandDisable)
                )
            )

            val SECONDARY_STROKE_GRAY = ColorStyle(
                StateColor(
                    getColor(R.color.hljBlack3),
                    Color.TRANSPARENT,
                    strokeColor = parseColor("#FFE2E2E2")
                ),
                StateColor(
                    getColor(R.color.hljBlack2),
                    Color.TRANSPARENT,
                    strokeColor = parseColor("#FFCBCBCB")
                ),
                StateColor(
                    getColor(R.color.hljGray2),
                    Color.TRANSPARENT,
                    strokeColor = parseColor("#FFE2E2E2")
                )
            )

            val SECONDARY_SOLID_BRAND = ColorStyle(
                StateColor(getColor(R.color.hljBrandNormal), parseColor("#FFFFF4F6")),
                StateColor(parseColor("#FFE62243"), parseColor("#FFFFEAED")),
                StateColor(getColor(R.color.hljBrandDisable), parseColor("#FFFFF4F6"))
            )

            val SECONDARY_SOLID_GRAY = ColorStyle(
                StateColor(getColor(R.color.hljBlack3), parseColor("#FFF6F6F6")),
                StateColor(getColor(R.color.hljBlack2), parseColor("#FFEAEAEA")),
                StateColor(getColor(R.color.hljGray2), parseColor("#FFF6F6F6"))
            )

            val SECONDARY_SOLID_BG2 = ColorStyle(
                StateColor(
                    0xFFFFFFFF.toInt(),
                    getColor(R.color.hljBrandBackground2Start),
                    getColor(R.color.hljBrandBackground2End)
                ),
                StateColor(
                    0xFFFFFFFF.toInt(),
                    getColor(R.color.hljBrandBackground2Start),
                    getColor(R.color.hljBrandBackground2End)
                ),
                StateColor(
                    0xFFFFFFFF.toInt(),
                    getColor(R.color.hljBrandDisableStart),
                    getColor(R.color.hljBrandDisableEnd),
                )
            )
        }
    }

    /**
     * textSize is given to the textSize property, which TextView reads as scaled pixels; the other
     * fields are pixel sizes.
     */
    data class DimensionStyle(
        val textSize: Float,
        val height: Int,
        val paddingHorizontal: Int,
        val strokeWidth: Int,
        val iconSize: Int,
        val iconPadding: Int,
    ) {
        companion object {
            val LARGE = DimensionStyle(16f, 44.toDp, 0, 1.toDp, 18.toDp, 8.toDp)
            val GREAT = DimensionStyle(14f, 40.toDp, 32.toDp, 1.toDp, 16.toDp, 4.toDp)
            val STANDARD = DimensionStyle(14f, 36.toDp, 24.toDp, 1.toDp, 16.toDp, 4.toDp)
            val COMPACT = DimensionStyle(14f, 32.toDp, 16.toDp, 0.5f.toDp, 16.toDp, 4.toDp)
            val SMALL = DimensionStyle(12f, 28.toDp, 12.toDp, 0.5f.toDp, 16.toDp, 4.toDp)
            val TINY = DimensionStyle(12f, 24.toDp, 12.toDp, 0.5f.toDp, 16.toDp, 4.toDp)

            /**
             * Its height of 0 leaves expectedHeight at 0, so text buttons are not forced to a
             * fixed height.
             */
            val TEXT_DEFAULT = DimensionStyle(10f, 0, 0, 0, 20.toDp, 2.toDp)
        }
    }

    /**
     * The four values are corner radii taken clockwise from top-left: left-top, right-top,
     * right-bottom, left-bottom. createDrawableWith uses each for both the x and y radius.
     */
    class Corner(val left: Float, val top: Float, val right: Float, val bottom: Float) {
        constructor(radius: Float) : this(radius, radius, radius, radius)

        /**
         * Computed once at construction; when true a single cornerRadius is used instead of an
         * eight-value array.
         */
        val isAllCornerSame = left == top && left == right && left == bottom
    }

    /**
     * A single drawable is reused for every icon loaded by setAnimIcon; its callback is this view.
     */
    internal val animIcon = LottieDrawable()
    internal var animIconSize = context.toDp(34)
    /**
     * Cached placeholder bounds, so resolveAnimIconBounds only repositions the animation when
     * those bounds change.
     */
    private val oldIconBounds = Rect()
    internal var composition: LottieComposition? = null

    /**
     * Runs when a composition loads. The scale fits the composition's width into animIconSize; for
     * example, an animIconSize of 102 and a composition 51 wide give a scale of 2.
     */
    private val compositionListener: LottieListener<LottieComposition> by lazy(LazyThreadSafetyMode.NONE) {
        LottieListener {
            composition = it
            animIcon.apply {
                setComposition(it)
                setScale(1f * animIconSize / it.bounds.width())
                resolveAnimIconBounds()
                // A later icon loads into the same drawable, so the earlier listener is dropped.
                removeAllUpdateListeners()
                addAnimatorUpdateListener {
                    invalidate()
                }
                // A button checked before the animation arrived jumps straight to the final frame,
                // without playing it.
                if (isChecked) {
                    setChecked(true, false)
                }
                invalidate()
            }
        }
    }
    /**
     * Kept so a later setAnimIcon can detach the listener from this task, preventing an earlier,
     * slower load from replacing the newer icon.
     */
    private var compositionTask: LottieTask<LottieComposition>? = null

    init {
        if (isInEditMode) {
            provideUIDebugContext(context)
        }
        // Every read below uses this array, so recycle must stay after the last one.
        val a = context.obtainStyledAttributes(attrs, R.styleable.HljButton, defStyleAttr, 0)
        buttonType = a.getInt(R.styleable.HljButton_hljButtonType, BTN_NORMAL)
        applyButtonType()
        val colorType = obtainColorStyle(a)
        val dimension = obtainDimensionStyle(a)
        if (dimension != null) {
            applyButtonDimensions(dimension)
        }

        applyAnimIcon(a, dimension)

        // A null colour style (text buttons or an unknown value) keeps the background that
        // applyButtonType left.
        if (colorType != null) {
            // The preset's stroke width is used only when the XML gave no stroke width of its own.
            if (strokeWidth <= 0 && dimension != null) {
                strokeWidth = dimension.strokeWidth
            }
            // Dimensions were applied first, so half of expectedHeight is available as the default
            // radius and gives pill-shaped ends; with no preset it is 0.
            val corner = obtainCornerRadius(a, expectedHeight / 2f)
            applyButtonAppearance(colorType, strokeWidth, corner)
        }
        checkable = a.getBoolean(R.styleable.HljButton_android_checkable, false)
        a.recycle()
    }

    private fun applyAnimIcon(a: TypedArray, dimension: DimensionStyle?) {
        val icon = a.getResourceId(R.styleable.HljButton_hljAnimIcon, 0)
        if (icon != 0) {
            setAnimIcon(icon)
        }
    }

    /**
     * Resets any previous composition before starting a new load, so the old frame is not drawn
     * while the new one loads.
     */
    fun setAnimIcon(@RawRes res: Int) {
        animIcon.callback = this
        // Placeholder icon so the button reserves space for the animation.
        this.icon = if (isInEditMode) {
            // The placeholder makes MaterialButton reserve and position an icon slot, whose bounds
            // then set where the animation is drawn.
            ColorDrawable(0x20000000)
        } else {
            ColorDrawable(0)
        }
        composition = null
        animIcon.clearComposition()
        compositionTask?.removeListener(compositionListener)
        compositionTask = LottieCompositionFactory.fromRawRes(context, res).also {
            it.addListener(compositionListener)
        }
    }

    /**
     * Centres an animIconSize square on the placeholder's centre. For example, placeholder bounds
     * (10,20,26,36) have centre (18,28), and with animIconSize 34 the animation bounds become
     * (1,11,35,45).
     */
    internal fun resolveAnimIconBounds() {
        val icon = icon ?: return
        // Nothing is placed until both the placeholder and a loaded composition exist; the
        // listener calls this again once loading ends.
        if (icon.bounds == null || animIcon.composition == null) return
        if (oldIconBounds != icon.bounds) {
            val left = icon.bounds.centerX() - animIconSize / 2
            val top = icon.bounds.centerY() - animIconSize / 2
            animIcon.setBounds(left, top, left + animIconSize, top + animIconSize)
            oldIconBounds.set(icon.bounds)
            invalidate()
        }
    }

    /**
     * The animation is drawn after the normal content, inside a canvas translated by an offset
     * that is added to its own bounds.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animIcon.composition != null) {
            val x: Float
            val y: Float
            when {
                isIconTop -> {
                    x = (measuredWidth - animIconSize + paddingLeft - paddingRight) / 2f
                    y = animIcon.bounds.top.toFloat()
                }
                // The x offset comes from the drawable's left bound, and y centres it vertically.
                // For example, a measured height of 44, animIconSize 34 and equal top and bottom
                // padding give y = 5.
                isIconStart -> {
                    x = animIcon.bounds.left.toFloat()
                    y = (measuredHeight - animIconSize + paddingTop - paddingBottom) / 2f
                }
                isIconEnd -> {
                    x = (measuredWidth - animIconSize).toFloat() +
                            icon.bounds.left + (animIconSize - iconSize) / 2
                    y = (measuredHeight - animIconSize + paddingTop - paddingBottom) / 2f
                }
                else -> {
                    // With any other gravity the animation is drawn at its bounds with no extra
                    // offset.
                    x = 0f
                    y = 0f
                }
            }
            val save = canvas.save()
            canvas.translate(x, y)
            // restoreToCount in finally undoes the translate even if drawing throws, so later
            // drawing is not shifted.
            try {
                animIcon.draw(canvas)
            } finally {
                canvas.restoreToCount(save)
            }
        }
    }

    /**
     * Size and text changes can move the placeholder icon, so the animation's bounds are checked
     * again after each.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resolveAnimIconBounds()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        resolveAnimIconBounds()
    }

    private fun applyButtonType() {
        when (buttonType) {
            // Text buttons get no background at all, and obtainColorStyle returns null for them,
            // so none is built later.
            BTN_TEXT -> {
                background = null
            }
            else -> {

            }
        }
    }

    private fun applyButtonDimensions(dimension: DimensionStyle) {
        expectedHeight = dimension.height
        val pl = paddingLeft
        val pr = paddingRight
        // Padding from the preset is used only when neither horizontal side was set; otherwise
        // both set values stay, even if one of them is 0.
        if (pl == 0 && pr == 0) {
            val pc = dimension.paddingHorizontal
            setPadding(pc, paddingTop, pc, paddingBottom)
        } else {
            setPadding(pl, paddingTop, pr, paddingBottom)
        }
        // The icon padding and icon size from the preset only fill in values that are still 0, so
        // values from the XML win.
        if (iconPadding == 0 && dimension.iconPadding > 0) {
            iconPadding = dimension.iconPadding
        }
        if (iconSize == 0 && dimension.iconSize > 0) {
            iconSize = dimension.iconSize
        }
        if (dimension.textSize > 0) {
            textSize = dimension.textSize
        }
    }

    private fun obtainColorStyle(a: TypedArray): ColorStyle? {
        return when (buttonType) {
            BTN_TEXT -> {
                null
            }
            else -> {
                // Defaults to PRIMARY when the attribute is absent; an unknown value yields null,
                // so no colours are applied.
                when (a.getInt(R.styleable.HljButton_hljButtonColorStyle, COLOR_PRIMARY)) {
                    COLOR_PRIMARY -> ColorStyle.PRIMARY
                    COLOR_SECONDARY_STROKE_BRAND -> ColorStyle.SECONDARY_STROKE_BRAND
                    COLOR_SECONDARY_STROKE_GRAY -> ColorStyle.SECONDARY_STROKE_GRAY
                    COLOR_SECONDARY_SOLID_BRAND -> ColorStyle.SECONDARY_SOLID_BRAND
                    COLOR_SECONDARY_SOLID_GRAY -> ColorStyle.SECONDARY_SOLID_GRAY
                    COLOR_SECONDARY_SOLID_BG2 -> ColorStyle.SECONDARY_SOLID_BG2
                    else -> null
                }
            }
        }
    }

    private fun obtainDimensionStyle(a: TypedArray): DimensionStyle? {
        return when (buttonType) {
            BTN_TEXT -> DimensionStyle.TEXT_DEFAULT
            else -> {
                // Defaults to STANDARD. An unknown value yields null, which skips dimensions,
                // leaves expectedHeight at 0 and gives a default corner radius of 0.
                when (a.getInt(R.styleable.HljButton_hljButtonDimension, DIMENSION_STANDARD)) {
                    DIMENSION_LARGE -> DimensionStyle.LARGE
                    DIMENSION_GREAT -> DimensionStyle.GREAT
                    DIMENSION_STANDARD -> DimensionStyle.STANDARD
                    DIMENSION_COMPACT -> DimensionStyle.COMPACT
                    DIMENSION_SMALL -> DimensionStyle.SMALL
                    DIMENSION_TINY -> DimensionStyle.TINY
                    else -> null
                }
            }
        }
    }

    private fun obtainCornerRadius(a: TypedArray, defaultRadius: Float): Corner {
        // A positive MaterialButton cornerRadius overrides all four corners; otherwise each
        // per-corner attribute falls back to defaultRadius.
        return if (cornerRadius > 0) {
            Corner(cornerRadius.toFloat())
        } else {
            // -1 marks a missing attribute, so an explicit 0 still gives a square corner.
            val ltr = a.getDimensionPixelSize(R.styleable.HljButton_hljCornerLeftTop, -1)
            val rtr = a.getDimensionPixelSize(R.styleable.HljButton_hljCornerRightTop, -1)
            val rbr = a.getDimensionPixelSize(R.styleable.HljButton_hljCornerRightBottom, -1)
            val lbr = a.getDimensionPixelSize(R.styleable.HljButton_hljCornerLeftBottom, -1)
            Corner(
                if (ltr < 0) defaultRadius else ltr.toFloat(),
                if (rtr < 0) defaultRadius else rtr.toFloat(),
                if (rbr < 0) defaultRadius else rbr.toFloat(),
                if (lbr < 0) defaultRadius else lbr.toFloat()
            )
        }
    }

    /**
     * Builds the background and the text and icon colours for each state from one ColorStyle; it
     * is public so callers can restyle the button after init.
     */
    fun applyButtonAppearance(style: ColorStyle, strokeWidth: Int, corner: Corner) {
        // StateListDrawable uses the first state that matches, so disabled must come before
        // pressed, and the empty catch-all must come last.
        val d = StateListDrawable()
        if (style.disabled != null) {
            d.addState(
                intArrayOf(-android.R.attr.state_enabled),
                createDrawableWith(style.disabled, strokeWidth, corner)
            )
        }
        d.addState(
            intArrayOf(android.R.attr.state_pressed),
            createDrawableWith(style.pressed, strokeWidth, corner)
        )

        d.addState(intArrayOf(), createDrawableWith(style.normal, strokeWidth, corner))
        background = d

        val textColors = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )

        // The colour list is also matched first-to-last in the same order as the background
        // states.
        val colorSelector = ColorStateList(
            textColors,
            intArrayOf(
                (style.disabled ?: style.normal).textColor,
                style.pressed.textColor,
                style.normal.textColor,
            )
        )
        setTextColor(colorSelector)
        // An icon tint that is already set, for example from XML, is kept.
        if (iconTint == null) {
            iconTint = colorSelector
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Unless the parent sets an exact height, the button is measured at exactly
        // expectedHeight; for example, a wrap_content STANDARD button always gets the preset's
        // height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && expectedHeight > 0) {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun createDrawableWith(
        stateColor: ColorStyle.StateColor,
        strokeWidth: Int,
        corner: Corner
    ): Drawable {
        return GradientDrawable().apply {
            // Two different colours produce a gradient, top-left to bottom-right unless an
            // orientation is given; equal colours produce a solid fill.
            if (stateColor.color != stateColor.colorEnd) {
                colors = intArrayOf(stateColor.color, stateColor.colorEnd)
                orientation = stateColor.orientation ?: GradientDrawable.Orientation.TL_BR
            } else {
                setColor(stateColor.color)
            }
            // Solid presets leave strokeColor at 0, so they get no border even when strokeWidth is
            // positive.
            if (strokeWidth > 0 && stateColor.strokeColor != 0) {
                setStroke(strokeWidth, stateColor.strokeColor)
            }
            if (corner.isAllCornerSame) {
                cornerRadius = corner.left
            } else {
                cornerRadii = floatArrayOf(
                    corner.left, corner.left,
                    corner.top, corner.top,
                    corner.right, corner.right,
                    corner.bottom, corner.bottom
                )
            }
        }
    }

    override fun isCheckable(): Boolean {
        return checkable
    }

    override fun setCheckable(checkable: Boolean) {
        this.checkable = checkable
    }

    private val isIconStart: Boolean
        get() = iconGravity == ICON_GRAVITY_START
                || iconGravity == ICON_GRAVITY_TEXT_START

    private val isIconEnd: Boolean
        get() = iconGravity == ICON_GRAVITY_END
                || iconGravity == ICON_GRAVITY_TEXT_END

    private val isIconTop: Boolean
        get() = false

    override fun performClick(): Boolean {
        // In that case the click listener is not called and false is returned.
        if (beforeClick?.invoke() == true) {
            return false
        }
        return super.performClick()
    }

    /**
     * A checked change made through the standard setter plays the animation.
     */
    override fun setChecked(checked: Boolean) {
        setChecked(checked, true)
    }

    fun setChecked(checked: Boolean, animate: Boolean) {
        // The checked state is always updated; the animation is only driven when the button is
        // checkable and enabled, and an animation has loaded.
        super.setChecked(checked)
        if (!isCheckable || !isEnabled) {
            return
        }
        if (animIcon.composition == null) return
        if (checked) {
            if (animate) {
                animIcon.playAnimation()
            } else {
                // Without animation the icon jumps to its last frame (maxFrame, truncated to an
                // integer); unchecking always cancels and returns to frame 0.
                animIcon.cancelAnimation()
                animIcon.frame = animIcon.maxFrame.toInt()
            }
        } else {
            animIcon.cancelAnimation()
            animIcon.frame = 0
        }
    }

}
