/*
 * Caps the layout's height: once a positive limit is set, each measure pass replaces the parent's
 * height spec with an AT_MOST spec of that limit, so children can grow up to it but not past it.
 */
package com.dratenia.hlj_dialog.xpopup.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class MaxHeightLinearLayout : LinearLayout {
    private var maxHeight: Int = 0

     constructor(context: Context):this(context, null)
     constructor(context: Context, attributeSet:AttributeSet?):this(context, attributeSet, 0)
     constructor(context: Context, attributeSet:AttributeSet?,
                                 defStyle:Int):super(context, attributeSet, defStyle)



    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (maxHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)

    }

    /**
     * Zero or less turns the cap off; no relayout is requested here, so a new value applies on the
     * next measure pass.
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }


}
