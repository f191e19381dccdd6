/*
 * Shows a pager tab as a single rounded HljTagView holding `title`. Being selected switches its
 * text and background colours and its font weight. It does nothing during scroll, because onEnter
 * and onLeave are empty. The height comes from config.topViewMaxHeight, or 30dp without config.
 * That height is what getContentBottom reports.
 */
package com.ixtefen.customer.uikit.tab.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.tab.HljTabConfig
import com.ixtefen.customer.uikit.tag.HljTagView
import com.dratenia.ext_master.getDp
import kotlin.math.roundToInt
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

class HljPagerThemeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    var config: HljTabConfig? = null,
    var title: String = "",
    var corner: Float = getDp(6f).toFloat()
) : FrameLayout(context, attrs), IMeasurablePagerTitleView, LifecycleObserver {
    /**
     * Nothing in this class assigns viewW, so getContentRight returns 0.
     */
    private var viewW = 0f
    private var viewH = getDp(30f).toFloat()
    private var mPadding = getDp(12)
    private var mSpace = getDp(4)
    /**
     * Passed to HljTagView.setTheme during construction.
     */
    private var mTheme = 1

    init {
        initView()
    }

    private fun initView() {
        addView(initTitleView())
    }

    private fun initTitleView(): View {
        val tagView = HljTagView(context)
        tagView.text = title
        tagView.textSize = 13F
        tagView.setCorner(corner)
        tagView.isIgnoreThemeConfig(false)
        tagView.setTheme(mTheme)
        tagView.setPadding(mPadding, 0, mPadding, 0)
        if (config?.isBold == true) {
            // The initial weight follows isBold. After the first onDeselected, the unselected
            // weight follows isBoldNormal instead.
            tagView.setTypeface(tagView.typeface, Typeface.BOLD)
        } else {
            // Typeface.create with NORMAL yields a non-bold face, so a bold typeface set earlier
            // does not carry over.
            tagView.setTypeface(Typeface.create(tagView.typeface, Typeface.NORMAL), Typeface.NORMAL)
        }
        // The tag starts in the unselected colours until the indicator calls onSelected.
        viewOnUnSelected(tagView)
        viewH = if (config != null) {
            config!!.topViewMaxHeight.toFloat()
        } else {
            viewH
        }

        // The width fills the parent and the height is viewH. The mSpace side margins leave a gap
        // between adjacent tags.
        val params =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                viewH.toInt()
            )
        params.gravity = Gravity.CENTER
        params.setMargins(mSpace, 0, mSpace, 0)
        tagView.layoutParams = params
        return tagView
    }

    override fun onSelected(index: Int, totalCount: Int) {
        val titleView = titleView
        if (titleView != null) {
            viewOnSelected(titleView)
            // On selection the weight follows isBold, while onDeselected uses isBoldNormal. Either
            // flag can be changed without affecting the other state.
            if (config?.isBold == true) {
                titleView.setTypeface(titleView.typeface, Typeface.BOLD)
            } else {
                titleView.setTypeface(
                    Typeface.create(titleView.typeface, Typeface.NORMAL),
                    Typeface.NORMAL
                )
            }
            titleView.isSelected = true
        }
        this.isSelected = true
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        val titleView = titleView
        if (titleView != null) {
            viewOnUnSelected(titleView)
            titleView.isSelected = false
            if (config?.isBoldNormal == true) {
                titleView.setTypeface(titleView.typeface, Typeface.BOLD)
            } else {
                titleView.setTypeface(
                    Typeface.create(titleView.typeface, Typeface.NORMAL),
                    Typeface.NORMAL
                )
            }
        }
        this.isSelected = false
    }

    private fun viewOnSelected(tagView: HljTagView?) {
        if (tagView != null) {
            // Selected tags use the brand text colour on the brand background colour.
            tagView.setTextColor(ContextCompat.getColor(context, R.color.hljBrandNormal))
            tagView.setStyleBackground(
                ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        R.color.hljBrandBackground
                    )
                )
            )
        }
    }

    private fun viewOnUnSelected(tagView: HljTagView?) {
        if (tagView != null) {
            // Unselected tags use the hljBlack3 text colour on the hljGray4 background.
            tagView.setTextColor(ContextCompat.getColor(context, R.color.hljBlack3))
            tagView.setStyleBackground(ColorDrawable(ContextCompat.getColor(context, R.color.hljGray4)))
        }
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun getContentLeft(): Int {
        return 0
    }

    override fun getContentTop(): Int {
        return 0
    }

    override fun getContentRight(): Int {
        Log.e("--->","getContentRight")
        return viewW.roundToInt()
    }

    override fun getContentBottom(): Int {
        return viewH.roundToInt()
    }

    /**
     * The tag is the only child that initView adds, so index 0 is always the title view.
     */
    val titleView: HljTagView? get() = getChildAt(0) as? HljTagView
}
