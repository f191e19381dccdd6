/*
 * Supplies the two views this OverScrollLayout3 subclass must create: a plain OverView, and a
 * WaterDropSlideDragView pinned to the right edge of the parent. The parent layout calls both
 * factory methods, and each new view takes the layout's context.
 */
package com.dratenia.hlj_widget.overscroll.slider.waterdrop

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratenia.ext_master.getDp
import com.dratenia.hlj_widget.overscroll.slider.OverScrollLayout3
import com.dratenia.hlj_widget.overscroll.slider.OverView

class WaterDropSlideDragLayout : OverScrollLayout3<OverView, WaterDropSlideDragView> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun createOverScrollView(): OverView {
        return OverView(context)
    }

    override fun createDampDragView(viewGroup: ViewGroup?): WaterDropSlideDragView {
        return WaterDropSlideDragView(context).also {
            // Width 0 with a dimension ratio lets ConstraintLayout derive the width from the
            // height, which is the parent height less the 10dp top and bottom margins. For
            // example, a height of 280px gives a width of 280 × 160 / 140 = 320px.
            it.layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.MATCH_PARENT)
                    .apply {
                        rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        topMargin = getDp(10)
                        bottomMargin = getDp(10)
                        dimensionRatio = " 160:140"
                    }
        }
    }
}
