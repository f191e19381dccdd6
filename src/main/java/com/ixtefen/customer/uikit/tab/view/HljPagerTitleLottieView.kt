/*
 * Builds a pager tab title from a scaling text view stacked over a small Lottie indicator in a
 * frame. The title is added as child 0 and the indicator as child 1, and the getters read those
 * indices back, so that order must hold. Selection sets the title's weight and plays and shows the
 * indicator, while deselection stops and hides it. During a swipe, onLeave and onEnter fade the
 * indicator, and the title box measured at build time doubles as the reported content bounds.
 */
package com.ixtefen.customer.uikit.tab.view

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.ixtefen.customer.uikit.tab.HljTabConfig
import com.dratenia.ext_master.dp
import com.dratenia.ext_master.sp
import com.dratenia.ext_master.toGone
import com.dratenia.ext_master.toVisible
import com.dratenia.hlj_widget.tab.ScaleTransitionPagerTitleView
import kotlin.math.max
import kotlin.math.roundToInt

open class HljPagerTitleLottieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    var config: HljTabConfig? = null,
    var title: String = ""
) : AbsLifecycleLottieView(context, attrs) {

    /**
     * Lowest indicator alpha during a swipe, reached when leavePercent is 1 or enterPercent is 0.
     */
    protected val ALPHA_SMALL = 0.2f
    /**
     * Box of the title, filled in only by initTitleView when config is non-null; with no config
     * both stay 0, giving a zero-width title and zero content bounds.
     */
    protected var viewW = 0f
    protected var viewH = 0f

    init {
        initView()
    }

    protected fun initView() {
        addView(initTitleView())
        addView(initLottieView())
    }

    protected open fun initTitleView(): View {
        val titleView = ScaleTransitionPagerTitleView(context)
        titleView.setPadding(0, 0, 0, 0)
        titleView.includeFontPadding = false
        titleView.text = title
        config?.let {
            if (it.isBoldNormal) {
                titleView.setTypeface(titleView.typeface, Typeface.BOLD)
            } else {
                titleView.setTypeface(Typeface.create(titleView.typeface, Typeface.NORMAL), Typeface.NORMAL)
            }
            // Width is the larger of the text at the max size and the text at the min size plus
            // the side margin twice, e.g. 40 at max and 30 at min with margin 8 gives max(46, 40)
            // = 46. measureText sets the view's own paint size, so that paint is left at the min
            // size.
            val bigW = measureText(titleView, config!!.textMaxSize.sp, title)
            val smallW =
                measureText(titleView, config!!.textMinSize.sp, title) + config!!.marginLeftAndRight * 2
            viewW = max(smallW, bigW)
            viewH = config!!.topViewMaxHeight.toFloat()
        }
        // A null config and an isCenter of true both take the centered branch.
        if (config?.isCenter != false) {
            titleView.gravity = Gravity.CENTER
            val layoutParam = FrameLayout.LayoutParams(viewW.roundToInt(), LayoutParams.MATCH_PARENT)
            layoutParam.gravity = Gravity.CENTER
            titleView.layoutParams = layoutParam
        } else {
            // The pivot sits at the horizontal middle, 2dp above the bottom, so scaling keeps the
            // text's lower edge near its place; the view is bottom-anchored 12dp above the frame's
            // bottom.
            titleView.pivotX = viewW / 2
            titleView.pivotY = viewH - 2f.dp
            titleView.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            val layoutParam = FrameLayout.LayoutParams(viewW.roundToInt(), viewH.roundToInt())
            layoutParam.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            layoutParam.setMargins(0, 0, 0, 12.dp)
            titleView.layoutParams = layoutParam
        }
        return titleView
    }

    protected open fun  measureText(textView: TextView ,textSize: Float, text: String): Float {
        val paint = textView.paint
        paint.textSize = textSize
        return paint.measureText(text) + textView.paddingLeft + textView.paddingRight
    }

    protected open fun  initLottieView(): LottieAnimationView {
        val lottieView = LottieAnimationView(context)
        // The indicator is a 15 by 6 dp strip centered 4dp above the bottom edge.
        val layoutParams = FrameLayout.LayoutParams(15.dp, 6.dp)
        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        layoutParams.setMargins(0, 0, 0, 4.dp)
        lottieView.layoutParams = layoutParams
        // Falls back to the indicator.json asset when there is no config or it gives no file.
        val lottieJson = config?.lottieJson ?: "indicator.json"
        lottieView.setAnimation(lottieJson)
        return lottieView
    }

    override fun onSelected(index: Int, totalCount: Int) {
        val titleView = titleView
        if (titleView != null) {
            titleView.onSelected(index, totalCount)
            if (config?.isBold == true) {
                titleView.setTypeface(titleView.typeface, Typeface.BOLD)
            } else {
                titleView.setTypeface(Typeface.create(titleView.typeface, Typeface.NORMAL), Typeface.NORMAL)
            }
            titleView.isSelected = true
        }
        val lottieView = lottieView
        if (lottieView != null) {
            // The indicator's own selected flag marks that it has already started, so repeated
            // onSelected calls don't restart it; onDeselected clears the flag.
            if (!lottieView.isAnimating && !lottieView.isSelected) {
                lottieView.isSelected = true
                lottieView.playAnimation()
            }
            lottieView.toVisible()
        }
        isSelected = true
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        titleView?.apply {
            isSelected = false
            onDeselected(index, totalCount)
            if (config?.isBoldNormal == true) {
                setTypeface(typeface, Typeface.BOLD)
            } else {
                setTypeface(Typeface.create(typeface, Typeface.NORMAL), Typeface.NORMAL)
            }
        }
        lottieView?.apply {
            isSelected = false
            cancelAnimation()
            this.toGone()
        }
        isSelected = false
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        titleView?.onLeave(index, totalCount, leavePercent, leftToRight)
        // Alpha falls linearly from 1 to 0.2; at leavePercent 0.5 it is 1 - 0.8 * 0.5 = 0.6.
        lottieView?.alpha = 1 + (ALPHA_SMALL - 1) * leavePercent
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        titleView?.onEnter(index, totalCount, enterPercent, leftToRight)
        // Alpha rises linearly from 0.2 to 1; at enterPercent 0.25 it is 0.2 + 0.8 * 0.25 = 0.4.
        lottieView?.alpha = ALPHA_SMALL + (1 - ALPHA_SMALL) * enterPercent
    }

    /**
     * Content bounds are the measured title box from the view's origin, not the children's
     * laid-out positions.
     */
    override fun getContentLeft(): Int = 0

    override fun getContentTop(): Int = 0

    override fun getContentRight(): Int = viewW.roundToInt()

    override fun getContentBottom(): Int = viewH.roundToInt()

    /**
     * Returns null if child 0 isn't a ScaleTransitionPagerTitleView, as when a subclass returns
     * another view from initTitleView without overriding this.
     */
    open fun getTitleView(): ScaleTransitionPagerTitleView? {
        return getChildAt(0) as? ScaleTransitionPagerTitleView
    }

    override val lottieView: LottieAnimationView?
        get() = getChildAt(1) as? LottieAnimationView


    /**
     * Stores both colors on the title so its own selection handling uses them, then applies the
     * one matching isSelected at once.
     */
    open fun updateTitleColor(selectColor: Int, normalColor: Int, isSelected: Boolean) {
        val titleTextView = titleView ?: return
        titleTextView.selectedColor = selectColor
        titleTextView.normalColor = normalColor
        titleTextView.setTextColor(
            if (isSelected) {
                selectColor
            } else {
                normalColor
            }
        )
    }

    open fun setLottieColorFilter(color: Int?) {
        try {
            val lottieAnimationView = lottieView ?: return
            // "**" matches every layer of the animation
            val keyPath = KeyPath("**")
            // Each call adds a callback for every layer; the color is captured when this method is
            // called.
            lottieAnimationView.addValueCallback(
                keyPath,
                LottieProperty.COLOR_FILTER,
                object : SimpleLottieValueCallback<ColorFilter> {
                    override fun getValue(frameInfo: LottieFrameInfo<ColorFilter>): PorterDuffColorFilter? {
                        return color?.let {
                            PorterDuffColorFilter(
                                it,
                                PorterDuff.Mode.SRC_ATOP
                            )
                        }
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
