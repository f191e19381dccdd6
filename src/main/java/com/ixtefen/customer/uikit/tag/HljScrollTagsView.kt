/*
 * Shows a list of strings as one horizontally scrolling row of HljTagView tags, with one tag
 * marked selected at a time. setData stores the list and rebuilds a single LinearLayout child
 * through createRow, and each layout pass then scrolls the selected tag toward the middle. A tap
 * goes through RowClickListener to onClickView, which swaps the selected and unselected colors and
 * scrolls, and then the onClick callback receives the index. The height, text size and spacing
 * setters and onTrack only affect rows built by a later setData call.
 */
package com.ixtefen.customer.uikit.tag

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.ixtefen.customer.uikit.R
import com.dratenia.ext_master.dp

open class HljScrollTagsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    protected var mDefaultIndex = 0
    protected var mTextSize = 12f
    /**
     * Used both as the left margin between tags and as a term subtracted in scrollToPosition's
     * centering formula.
     */
    protected var mSpace = 8.dp
    protected var dp12 = 12.dp
    protected var mCorner = 6f.dp
    /**
     * Passed to each tag's setTheme; HljTagView.NORMAL has the value 1, which setTheme reads as
     * LIGHT.
     */
    protected var mTheme = HljTagView.NORMAL
    protected var mChildHeight = 28.dp

    /**
     * Receives the tag's index in mData and the tag view after the selection has already changed.
     * It also fires when the tapped tag was already selected.
     */
    var onClick: ((Int, View) -> Unit)? = null
    /**
     * Called once per tag while createRow builds it, before the tag joins the row, so it has to be
     * assigned before setData.
     */
    var onTrack: ((Int, View) -> Unit)? = null

    /**
     * 布局时直接滚动到选中项，不做平滑滚动
     */
    var skipSmoothScrollOnLayout = false

    protected var mData: List<String>? = null

    /**
     * The tag shown as selected; onLayout and onClickView find its position by searching the row's
     * children for it.
     */
    protected var mSelectedView: HljTagView? = null

    init {
        // 隐藏滚动条
        scrollBarSize = 0
        // 关闭越界滑动效果
        overScrollMode = OVER_SCROLL_NEVER
    }

    fun setChildHeight(height: Int) {
        this.mChildHeight = height
    }

    fun setTextSize(size: Float) {
        this.mTextSize = size
    }

    fun setSpace(space: Int) {
        this.mSpace = space
    }

    /**
     * The tag at defaultIndex is marked selected only if the index is inside the list.
     * requestLayout is needed because createRow adds the row with addViewInLayout, which does not
     * request a layout itself.
     */
    fun setData(data: List<String>, defaultIndex: Int) {
        this.mData = data
        this.mDefaultIndex = defaultIndex
        createRow(defaultIndex)
        requestLayout()
    }

    private fun createRow(default: Int) {
        removeAllViews()
        // A null or empty list leaves no children, so getHostLayout returns null and no scrolling
        // happens.
        if (mData == null || mData!!.isEmpty()) {
            return
        }
        val ll = LinearLayout(context)
        ll.orientation = LinearLayout.HORIZONTAL
        mData!!.forEachIndexed { index, s ->
            val item = createRowItem(s)
            onTrack?.invoke(index, item)
            // createRowItem already applied the unselected look, so this overrides it for the
            // default tag only.
            if (default == index) {
                mSelectedView = item
                viewOnSelected(item)
            }
            item.setOnClickListener(RowClickListener(item, index, this, default, ll))
            // Only tags after the first get a left margin of mSpace, so gaps sit between tags and
            // not before the first; for example, three tags give two gaps.
            if (index > 0) {
                val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, mChildHeight
                )
                params.setMargins(mSpace, 0, 0, 0)
                ll.addView(item, params)
            } else ll.addView(item, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    mChildHeight
            ))
        }

        // The row wraps its content and is centered vertically inside the scroll view.
        addViewInLayout(ll, 0, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
        })
    }


    /**
     * Runs on every layout pass, so after setData or a resize the selected tag is brought back
     * toward the center. It jumps instead of animating when skipSmoothScrollOnLayout is true.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (mSelectedView != null) {
            getHostLayout()?.let {
                scrollToPosition(it.children.indexOf(mSelectedView!!), skipSmoothScrollOnLayout)
            }
        }
    }

    /**
     * Each HljTagView setter refreshes the tag, and viewOnUnSelected runs last, so its colors
     * replace the ones setTheme applied.
     */
    protected fun createRowItem(str: String): HljTagView {
        val view = HljTagView(context)
        view.text = str
        view.setTextSize(mTextSize)
        view.setCorner(mCorner)
        view.isIgnoreThemeConfig(false)
        view.setTheme(mTheme)
        view.setPadding(dp12, 0, dp12, 0)
        viewOnUnSelected(view)
        return view
    }

    internal fun onClickView(view: HljTagView?) {
        if (view == mSelectedView) return

        // The new tag is recolored before mSelectedView is reassigned, because viewOnUnSelected
        // still needs the old reference.
        viewOnSelected(view)
        viewOnUnSelected(mSelectedView)
        getHostLayout()?.let {
            scrollToPosition(it.children.indexOf(view as View))
        }
        mSelectedView = view
    }

    protected fun viewOnSelected(view: HljTagView?) {
        if (view != null) {
            view.setTextColor(ContextCompat.getColor(context, R.color.hljBrandNormal))
            view.setStyleBackground(
                    ColorDrawable(
                            ContextCompat.getColor(
                                    context,
                                    R.color.hljBrandBackground
                            )
                    )
            )
        }
    }

    private fun scrollToPosition(position: Int, skipSmoothScroll: Boolean = false) {
        getHostLayout()?.let {
            val child = it.getChildAt(position)
            if (child != null) {
                // Centers the child in the visible width. For example, with child.left 300, width
                // 400, no padding, mSpace 16 and child.width 80, this gives 300 - (400 - 16 - 80)
                // / 2 = 148.
                val scrollX = child.left - (width - paddingEnd - paddingStart - mSpace - child.width) / 2
                if (skipSmoothScroll) {
                    scrollTo(scrollX, 0)
                } else {
                    smoothScrollTo(scrollX, 0)
                }
            }
        }
    }

    protected fun viewOnUnSelected(view: HljTagView?) {
        if (view != null) {
            view.setTextColor(ContextCompat.getColor(context, R.color.hljBlack3))
            view.setStyleBackground(ColorDrawable(ContextCompat.getColor(context, R.color.hljGray4)))
        }
    }

    /**
     * Relies on the only child being the row that createRow added.
     */
    private fun getHostLayout(): LinearLayout? {
        return if (childCount > 0) {
            getChildAt(0) as LinearLayout
        } else null
    }
}

/**
 * Holds the tag and its index from createRow. The selection is updated before the user callback,
 * so onClick sees the new state.
 */
private class RowClickListener(
        private val view: HljTagView,
        private val index: Int,
        private val host: HljScrollTagsView,
        private val defaultIndex: Int,
        private val layout: LinearLayout,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.onClickView(view)
        host.onClick?.invoke(index, view)
    }
}
