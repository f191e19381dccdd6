/*
 * Builds a tab title that pairs a scaling title text view with a small tip label, both created
 * when the parent calls initTitleView. The optional HljTabConfig supplies the typeface, the size
 * range and the box size, and the box is sized so the text fits at either end of its scale.
 * getTitleView hands the text view back to the parent. setTextTip only has an effect after
 * initTitleView has run.
 */
package com.ixtefen.customer.uikit.tab.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.tab.HljTabConfig
import com.dratenia.ext_master.getDp
import com.dratenia.ext_master.getSp
import com.dratenia.ext_master.toGone
import com.dratenia.hlj_widget.tab.ScaleTransitionPagerTitleView
import kotlin.math.roundToInt

class HljPagerTitleWithTipTextLottieView : HljPagerTitleLottieView {

    /**
     * Stays null until initTitleView runs, so getTitleView returns null before then.
     */
    private var titleTextView: ScaleTransitionPagerTitleView? = null


    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        config: HljTabConfig? = null,
        title: String = ""
    ) : super(context, attrs, config, title)


    /**
     * Assigned only in initTitleView, from the tvTip view of the inflated layout.
     */
    var tipView: TextView? = null
        private set

    override fun initTitleView(): View {
        clipChildren = false
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.module_tab_home_custom_text_tip,
            this,
            false
        )
        tipView = rootView.findViewById(R.id.tvTip)

        titleTextView = ScaleTransitionPagerTitleView(context)
        titleTextView!!.apply {
            setPadding(0, 0, 0, 0)
            includeFontPadding = false
            text = title
            // With no config this block is skipped, and viewW and viewH keep their earlier values.
            config?.run {
                if(isBoldNormal){
                    setTypeface(typeface, Typeface.BOLD)
                } else {
                    setTypeface(
                        Typeface.create(
                            typeface,
                            Typeface.NORMAL
                        ), Typeface.NORMAL
                    )
                }
                // The width is the larger of two values: the max-size measurement, or the min-size
                // measurement plus a margin on each side. For example, 60 at max, 40 at min and a
                // margin of 8 give max(56, 60) = 60.
                val maxTextSpace = measureText(this@apply, getSp(textMaxSize), title)
                val minTextSpace = measureText(this@apply, getSp(textMinSize), title)
                viewW = maxOf(minTextSpace+marginLeftAndRight*2,maxTextSpace)
                viewH = topViewMaxHeight
            }
            // Scaling pivots at the horizontal centre, 2dp above the bottom, so the text grows
            // upward and stays centred.
            pivotX = viewW / 2f
            pivotY = viewH - getDp(2f)
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, viewH.roundToInt())
        }
        rootView.findViewById<FrameLayout>(R.id.frame_layout).addView(titleTextView)

        val layoutParams = FrameLayout.LayoutParams(viewW.roundToInt(), viewH.roundToInt())
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        layoutParams.setMargins(0, 0, 0, getDp(13))
        rootView.layoutParams = layoutParams


        return rootView
    }

    override fun getTitleView(): ScaleTransitionPagerTitleView? = titleTextView

    fun setTextTip(textTip: Any?) {
        when(textTip){
            is String -> {
                tipView?.text = textTip
                tipView?.visibility = if(textTip.isNotEmpty()) View.VISIBLE else View.GONE
            }
            is Number -> {
                // toLong drops decimals, so 3.9 shows as "3".
                val number = textTip.toLong()
                tipView?.text = number.toString()
            }
            else -> {
                // Null or any other type hides the tip.
                tipView?.toGone()
            }
        }
    }
}
