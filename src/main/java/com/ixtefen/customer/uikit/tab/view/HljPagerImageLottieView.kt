/*
 * Shows a pager tab as an image loaded from `path`, with a small Lottie indicator pinned under it.
 * While the pager scrolls, onEnter and onLeave scale and fade the image between mMinScale and full
 * size, and fade the indicator between ALPHA_SMALL and 1. onSelected plays the indicator and
 * onDeselected hides it. Sizes come from HljTabConfig, and the same size is reported through the
 * getContent* bounds. updateAlpha writes new alphas back into config, so later scroll callbacks
 * use them.
 */
package com.ixtefen.customer.uikit.tab.view

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.lifecycle.LifecycleObserver
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.bumptech.glide.Glide
import com.ixtefen.customer.uikit.tab.HljTabConfig
import com.dratenia.ext_master.getDp
import com.dratenia.ext_master.toGone
import com.dratenia.ext_master.toVisible
import kotlin.math.max
import kotlin.math.roundToInt
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

open class HljPagerImageLottieView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    var config: HljTabConfig? = null,
    var path: String = ""
) :
    AbsLifecycleLottieView(context, attrs), IMeasurablePagerTitleView, LifecycleObserver {

    /**
     * The indicator's alpha when its tab is fully left, reached at leavePercent 1.
     */
    private val ALPHA_SMALL = 0.2f //缩小最小alpha
    /**
     * Recomputed from config in initImageView, so it is 0.75 only when config is null.
     */
    private var mMinScale = 0.75f //缩小到最小比例
    private var viewW = 0f
    private var viewH = 0f
    private val OFFSET = getDp(1) //高度差

    /**
     * initView must run before createBitmap, because createBitmap finds the image through
     * getChildAt(0).
     */
    init {
        initView()
        createBitmap()
    }

    protected fun initView() {
        addView(initImageView())
        addView(initLottieView())
    }

    protected fun initImageView(): ImageView {
        val imageView = ImageView(context)
        if (config != null) {
            // The pivot sits at the bottom centre, so scaling shrinks the image toward its base.
            // The image starts at mMinScale, which is its unselected size. For example, with
            // topViewMaxHeight 40, OFFSET 2 and topViewMinHeight 28, viewH is 38 and mMinScale is
            // 28 / 38 ≈ 0.74. The width is at least viewH.
            viewH = config!!.topViewMaxHeight - OFFSET.toFloat()
            viewW = max(
                (config!!.topViewMinWidth + config!!.marginLeftAndRight * 2).toFloat(),
                viewH
            )
            imageView.pivotX = viewW / 2
            imageView.pivotY = viewH
            mMinScale = (config!!.topViewMinHeight) / (config!!.topViewMaxHeight - OFFSET.toFloat())
            imageView.scaleX = mMinScale
            imageView.scaleY = mMinScale
            imageView.layoutParams = FrameLayout.LayoutParams(viewW.roundToInt(), viewH.roundToInt())
        } else {
            // With no config, viewW and viewH stay 0, so getContentRight and getContentBottom
            // report 0.
            imageView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
        return imageView
    }

    private fun createBitmap() {
        imageView?.let {
            // Glide loads `path` as a bitmap into child 0. If no ImageView is there, nothing is
            // loaded.
            Glide.with(context).asBitmap().load(path).into(it)
        }
    }

    protected fun initLottieView(): LottieAnimationView {
        val lottieView = LottieAnimationView(context)
        val layoutParams = FrameLayout.LayoutParams(getDp(15), getDp(6))
        layoutParams.let {
            it.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            it.setMargins(0, 0, 0, getDp(4))

        }
        lottieView.layoutParams = layoutParams
        // The animation is named by config.lottieJson, with "indicator.json" used when config is
        // null or lottieJson is null.
        lottieView.setAnimation(this.config?.lottieJson ?: "indicator.json")
        return lottieView
    }

    override fun onSelected(index: Int, totalCount: Int) {
        val indexLottieView = lottieView
        if (indexLottieView != null) {
            // The Lottie view's own isSelected acts as a "played" flag, so repeated onSelected
            // calls do not restart the animation. onDeselected clears the flag, so the next
            // selection plays it again.
            if (!indexLottieView.isAnimating && !indexLottieView.isSelected) {
                indexLottieView.isSelected = true
                indexLottieView.playAnimation()
            }
            indexLottieView.toVisible()
        }
        isSelected = true
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        val indexLottieView = lottieView
        if (indexLottieView != null) {
            indexLottieView.cancelAnimation()
            indexLottieView.toGone()
            indexLottieView.isSelected = false
        }
        isSelected = false
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        val smallView = imageView
        if (smallView != null) {
            // Goes linearly from 1 down to mMinScale. For example, with mMinScale 0.75 and
            // leavePercent 0.5, leaveScale is 1 - 0.25 × 0.5 = 0.875.
            val leaveScale = 1 - (1 - mMinScale) * leavePercent
            smallView.scaleX = leaveScale
            smallView.scaleY = leaveScale
            if (config != null && config!!.topViewNormalAlpha < 1) {
                val mDelta = 1 - mMinScale
                val space = config!!.topViewSelectAlpha - config!!.topViewNormalAlpha
                // The mDelta factors cancel, so alpha runs from topViewSelectAlpha down to
                // topViewNormalAlpha. For example, with 1.0 and 0.4 at leavePercent 0.5, alpha is
                // 0.7. Alpha is left alone when topViewNormalAlpha is 1 or more.
                smallView.alpha = config!!.topViewSelectAlpha - space / mDelta * (mDelta * leavePercent)
            }
        }

        lottieView?.let {
            val leaveAlpha = 1 - (1 - ALPHA_SMALL) * leavePercent
            it.alpha = leaveAlpha
        }

    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        val smallView = imageView
        if (smallView != null) {
            // This mirrors onLeave, going from mMinScale at enterPercent 0 up to 1 at enterPercent
            // 1.
            val enterScale = mMinScale + (1 - mMinScale) * enterPercent
            smallView.scaleX = enterScale
            smallView.scaleY = enterScale
            if (config != null && config!!.topViewNormalAlpha < 1) {
                val mDelta = 1 - mMinScale
                val space = config!!.topViewSelectAlpha - config!!.topViewNormalAlpha
                smallView.alpha = config!!.topViewNormalAlpha + space / mDelta * (mDelta * enterPercent)
            }
        }

        lottieView?.let {
            // Goes from ALPHA_SMALL (0.2) up to 1. For example, at enterPercent 0.5 it is 0.6.
            val enterAlpha = ALPHA_SMALL + (1 - ALPHA_SMALL) * enterPercent
            it.alpha = enterAlpha
        }
    }

    /**
     * The content box is the image's layout size, anchored at the view's top-left corner.
     */
    override fun getContentLeft(): Int {
        return 0
    }

    override fun getContentTop(): Int {
        return 0
    }

    override fun getContentRight(): Int {
        return viewW.roundToInt()
    }

    override fun getContentBottom(): Int {
        return viewH.roundToInt()
    }

    /**
     * Child order is fixed by initView: index 0 is the image, index 1 the Lottie view; reordering
     * addView calls breaks both getters.
     */
    val imageView: ImageView? get() = getChildAt(0) as? ImageView

    /**
     * The parent class declares this property, and here it resolves to child 1.
     */
    override val lottieView: LottieAnimationView? get() = getChildAt(1) as? LottieAnimationView

    /**
     * 设置lottie渲染的颜色
     * @param colorInt
     */
    open fun setLottieColorFilter(@ColorInt colorInt: Int?) {
        try {
            // KeyPath("**") matches every layer, and SRC_ATOP tints the drawn pixels with the
            // colour. Each call adds another callback. A null colorInt makes getValue return null.
            // Exceptions are printed and then swallowed.
            lottieView?.addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                object : SimpleLottieValueCallback<ColorFilter> {
                    override fun getValue(frameInfo: LottieFrameInfo<ColorFilter>?): ColorFilter? {
                        return colorInt?.let {
                            PorterDuffColorFilter(it, PorterDuff.Mode.SRC_ATOP)
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun updateAlpha(
        imageSelectAlpha: Float = 1.0f,
        imageNormalAlpha: Float = 1.0f,
        isSelected: Boolean
    ) {
        // The alphas are stored in config, if present, so onEnter and onLeave interpolate with
        // them later. They are also applied to the image right away, based on isSelected.
        config?.topViewSelectAlpha = imageSelectAlpha
        config?.topViewNormalAlpha = imageNormalAlpha
        imageView?.alpha = if (isSelected) {
            imageSelectAlpha
        } else {
            imageNormalAlpha
        }
    }
}
