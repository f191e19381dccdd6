package com.ixtefen.customer.uikit.navbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.dp2px

class HljNavReddotIconView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {
    /**
     * Read on each setReddotCount call, so changing it alone does not update the views until the
     * count is set again.
     */
    var isReddotIn = false
    internal val imgIcon: ImageView
    internal val vReddotIn: View
    internal val tvReddotOut: TextView
    private val vReddotOutOffset: View

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.module_uikit_v_red_dot_icon_view, this, true)
        imgIcon = findViewById(R.id.img_icon)
        vReddotIn = findViewById(R.id.v_dot_in)
        tvReddotOut = findViewById(R.id.tv_dot_out)
        vReddotOutOffset = findViewById(R.id.v_dot_out_offset)
        // isReddotIn must be read before setReddotCount, which reads it to pick the inside dot or
        // the outside badge.
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.HljNavbarReddotIconView)
        try {
            isReddotIn = typedArray.getBoolean(R.styleable.HljNavbarReddotIconView_nav_dot_in, false)
            setReddotCount(typedArray.getInteger(R.styleable.HljNavbarReddotIconView_nav_dot_count, 0))
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            typedArray.recycle()
        }
    }

    fun setReddotCount(count: Int) {
        // The offset view follows only the dot style, so it stays visible in outside mode even
        // when the count is zero.
        vReddotOutOffset.visibility = if (isReddotIn) GONE else VISIBLE
        if (count > 0) {
            vReddotIn.visibility = if (isReddotIn) VISIBLE else GONE
            tvReddotOut.visibility = if (isReddotIn) GONE else VISIBLE
            // Counts above 99 collapse to "99+", and only that wider label gets 4dp horizontal
            // padding; shorter counts reset it to zero.
            tvReddotOut.text = if (count > 99) {
                val padding = dp2px(4f)
                tvReddotOut.setPadding(padding, 0, padding, 0)
                "99+"
            } else {
                tvReddotOut.setPadding(0, 0, 0, 0)
                count.toString()
            }
        } else {
            vReddotIn.visibility = GONE
            tvReddotOut.visibility = GONE
        }
    }
}
