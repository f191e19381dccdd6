/*
 * A variant of the pager title whose title slot is an inflated layout holding a tip image and a
 * frame, into which a scaling text view sized like the base title is added. Because child 0 is now
 * that layout, the text view is kept in a field and getTitleView returns it. The tip image can be
 * set from tipRes and hidden with tipToGone.
 */
package com.ixtefen.customer.uikit.tab.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.tab.HljTabConfig
import com.dratenia.ext_master.dp
import com.dratenia.ext_master.sp
import com.dratenia.hlj_widget.tab.ScaleTransitionPagerTitleView
import kotlin.math.max
import kotlin.math.roundToInt

class HljPagerTitleWithTipLottieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    config: HljTabConfig? = null,
    var tipRes: Int? = null,
    title: String = ""
) : HljPagerTitleLottieView(context, attrs, config, title) {

    private var titleTextView: ScaleTransitionPagerTitleView? = null

    var tipView: ImageView? = null
        private set

    init {
        // initTitleView runs inside the super constructor, before tipRes is assigned
        tipRes?.let {
            tipView?.setImageResource(it)
        }
    }

    /**
     * This runs from the base constructor; the root is inflated without attaching because initView
     * adds it itself.
     */
    override fun initTitleView(): View {
        val rootView: View =
            LayoutInflater.from(context).inflate(R.layout.module_tab_home_custom_new_tip, this, false)
        tipView = rootView.findViewById(R.id.tv_new_tip)
        tipRes?.let {
            tipView?.setImageResource(it)
        }
        titleTextView = ScaleTransitionPagerTitleView(context)
        titleTextView!!.setPadding(0, 0, 0, 0)
        titleTextView!!.includeFontPadding = false
        titleTextView!!.text = title
        config?.let {
            if (it.isBoldNormal) {
                titleTextView!!.setTypeface(titleTextView!!.typeface, Typeface.BOLD)
            } else {
                titleTextView!!.setTypeface(Typeface.create(titleTextView!!.typeface, Typeface.NORMAL), Typeface.NORMAL)
            }
            val bigW = measureText(titleTextView!!, config!!.textMaxSize.sp, title)
            val smallW =
                measureText(titleTextView!!, config!!.textMinSize.sp, title) + config!!.marginLeftAndRight * 2
            viewW = max(smallW, bigW)
            viewH = config!!.topViewMaxHeight.toFloat()
        }
        // Unlike the base class there is no isCenter branch: the text is always bottom-anchored
        // with its pivot 2dp above the bottom.
        titleTextView!!.pivotX = viewW / 2
        titleTextView!!.pivotY = viewH - 2f.dp
        titleTextView!!.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        titleTextView!!.layoutParams = FrameLayout.LayoutParams(viewW.roundToInt(), viewH.roundToInt())
        // frame_layout must be a FrameLayout, or the cast throws.
        rootView.findViewById<View>(R.id.frame_layout).apply {
            (this as FrameLayout).addView(titleTextView!!)
        }
        // The whole layout wraps its content in width, takes the measured height and sits 13dp
        // above the frame's bottom.
        val layoutParams = FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, viewH.roundToInt()
        )
        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        layoutParams.setMargins(0, 0, 0, 13.dp)
        rootView.layoutParams = layoutParams
        return rootView
    }

    override fun getTitleView(): ScaleTransitionPagerTitleView? {
        return titleTextView
    }


    /**
     * Hides the tip with GONE, so it takes no space in the layout.
     */
    fun tipToGone(){
        tipView?.visibility = View.GONE
    }

}
