/*
 * Turns a vertical LinearLayout into a toolbar container whose first child is a spacer as tall as
 * the status bar, so content added after it sits below the status bar. As the page scrolls,
 * setScroller turns the scroll offset into a fraction of total and caches it in lastPercent.
 * getCurrentColor then blends the background, text colors and image tints between their start and
 * end colors, and colorFilter applies the image tint. Calls that repeat an unchanged fraction do
 * nothing.
 */
package com.dratenia.hlj_widget.toolbar

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dratenia.hlj_widget.BarUtils

open class ToolbarHelper @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(
        context,
        attrs,
        defStyleAttr
) {
    val statusBar: View
    /**
     * Starts at -1, so the first setScroller call with any fraction from 0 to 1 is never skipped.
     */
    private var lastPercent = -1f

    init {
        // Vertical orientation makes later children stack under statusBar rather than beside it.
        orientation = VERTICAL
        statusBar = View(context)
        val statusBarHeight = BarUtils.getStatusBarHeight(context)
        addView(statusBar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight))
    }

    /**
     * 根据纵向移动的进度渐变toolbar及其素材的颜色
     * @param current 当前纵向移动的进度
     * @param total 最大纵向移动总量，定义在toolbar透明度到达1时为止
     * @param bgStartColor 开始color
     * @param bgEndColor 结束color
     * @param imgList 图片素材，用于更换tint
     * @param imgStartColor 图片素材开始color
     * @param imgEndColor 图片素材结束color
     * @param textList 文字素材，用于更换textColor
     * @param textStartColor 文字素材开始color
     * @param textEndColor 文字素材结束color
     * @param extraTextList 特别的文字素材，颜色反转，用于更换textColor
     * @param extraTextStartColor extraTextStartColor 为透明色
     * @param extraTextEndColor 特别的文字素材结束color
     * @param onChange 透明度变化
     */
    open fun setScroller(
            current: Int = 0,
            total: Int = BarUtils.dp2px(context, 250),
            bgStartColor: Int = Color.parseColor("#00ffffff"),
            bgEndColor: Int = Color.parseColor("#ffffff"),
            imgList: MutableList<ImageView> = arrayListOf(),
            imgStartColor: Int = Color.parseColor("#ffffff"),
            imgEndColor: Int = Color.parseColor("#333333"),
            textList: MutableList<TextView> = arrayListOf(),
            textStartColor: Int = Color.parseColor("#ffffff"),
            textEndColor: Int = Color.parseColor("#333333"),
            extraTextList: MutableList<TextView> = arrayListOf(),
            extraTextStartColor: Int = Color.parseColor("#00000000"),
            extraTextEndColor: Int = Color.parseColor("#333333"),
            onChange: ((percent: Float) -> Unit)? = null
    ) {
        // Offsets past total clamp to 1. For example, with total 500px, current 250px gives 0.5
        // and current 800px gives 1.
        val percent = if (current > total) 1f else current.toFloat() / total
        // An unchanged fraction returns early. onChange is then not called, and new colors or
        // lists passed with the same fraction are not applied.
        if (lastPercent == percent) {
            return
        }
        lastPercent = percent
        setBackgroundColor(getCurrentColor(percent, bgStartColor, bgEndColor))
        if (textList.isNotEmpty()) {
            textList.forEach {
                it.setTextColor(getCurrentColor(percent, textStartColor, textEndColor))
            }
        }
        if (imgList.isNotEmpty()) {
            imgList.forEach {
                // Images without a drawable are skipped. The tinted, mutated drawable is set back
                // on the same view.
                it.drawable?.let { drawable ->
                    colorFilter(
                            getCurrentColor(percent, imgStartColor, imgEndColor), drawable
                    )
                    it.setImageDrawable(drawable)
                }
            }
        }
        if (extraTextList.isNotEmpty()) {
            extraTextList.forEach {
                it.setTextColor(getCurrentColor(percent, extraTextStartColor, extraTextEndColor))
            }
        }
        onChange?.invoke(percent)
    }

    /**
     * Linear ARGB blend. For example, at 0.5 between #00ffffff and #ffffffff the result is
     * #80ffffff (alpha 127.5 rounds up).
     */
    fun getCurrentColor(percent: Float, parseStartColor: Int, parseEndColor: Int): Int {
        return ArgbEvaluator().evaluate(
                Math.min(1f, percent), parseStartColor, parseEndColor
        ) as Int
    }

    fun colorFilter(color: Int, drawable: Drawable) {
        if (color == 0) return
        // skip fully transparent colors (alpha bits all zero)
        if (color and 0x00FFFFFF.inv() == 0) return
        // mutate() keeps the tint from spreading to other drawables that share the same resource
        // state. SRC_IN paints the color only where the image has pixels, so the image keeps its
        // shape and alpha.
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
