/*
 * Builds a vertical column of floating buttons from a list of HljHoverItem. Construction inflates
 * a base layout into this view. setHoverList then replaces the children with one inflated button
 * per item, choosing the dark, light or icon-only layout from the item's type. Each added button
 * reports clicks with its own item.
 */
package com.ixtefen.customer.uikit.hover

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.util.drawShadow
import com.dratenia.ext_master.getDp

/**
 * @description: Hover 父 view
 */
class HljHoverView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.module_uikit_hover_layout, this)
        orientation = VERTICAL
    }

    /**
     * 设置 Hover list item
     * @param hoverList MutableList<HljHoverItem>?
     */
    fun setHoverList(hoverList: MutableList<HljHoverItem>? = null, onItemClick: ((HljHoverItem) -> Unit)? = null) {
        // Clears all children, including the ones inflated in init, so each call replaces the
        // column rather than appending to it; a null list leaves the view empty.
        removeAllViews()
        hoverList?.forEach { hoverItem ->
            val hoverItemContentView = when (hoverItem.type) {
                HljHoverItem.HoverType.DARK -> {
                    getDarkHoverItemView(hoverItem)
                }
                HljHoverItem.HoverType.LIGHT -> {
                    getLightHoverItemView(hoverItem)
                }
                HljHoverItem.HoverType.IMAGE -> {
                    getImageHoverItemView(hoverItem)
                }
                else -> null
            }
            // An item whose type is null produces no view, so it gets neither a slot nor a click
            // listener.
            hoverItemContentView?.let {
                addView(it)
                // The listener is set even when onItemClick is null; clicks then do nothing.
                it.setOnClickListener { onItemClick?.invoke(hoverItem) }
            }
        }
    }

    /** 黑色 */
    private fun getDarkHoverItemView(hoverItem: HljHoverItem): View {
        // The view is inflated without a parent, so layout_ attributes on the item layout's root
        // are ignored and addView applies default LinearLayout params.
        val hoverItemView = inflate(context, R.layout.module_uikit_hover_button_dark, null)
        hoverItemView.findViewById<ImageView>(R.id.imgHover).setImageResource(hoverItem.icon)
        hoverItemView.findViewById<TextView>(R.id.tvHover).text = hoverItem.text
        return hoverItemView
    }

    /** 白色 */
    private fun getLightHoverItemView(hoverItem: HljHoverItem): View {
        val hoverItemView = inflate(context, R.layout.module_uikit_hover_button_light, null)
        hoverItemView.findViewById<ImageView>(R.id.imgHover).setImageResource(hoverItem.icon)
        hoverItemView.findViewById<TextView>(R.id.tvHover).text = hoverItem.text
        val hoverBgView = hoverItemView.findViewById<View>(R.id.hoverBgView)

        // Only the light variant gets a drawn shadow, on its inner background view rather than on
        // the item root.
        hoverBgView.drawShadow(
            24F.getDp(),
            shadowColor = Color.parseColor("#E0E0E0"),
            elevation = 20F.getDp(),
            shadowVerticalOffset = 0,
        )
        return hoverItemView
    }

    /** Icon 无背景 */
    private fun getImageHoverItemView(hoverItem: HljHoverItem): View {
        // Only the icon is bound; this type never shows the item's text.
        val hoverItemView = inflate(context, R.layout.module_uikit_hover_button_image, null)
        hoverItemView.findViewById<ImageView>(R.id.imgHover).setImageResource(hoverItem.icon)
        return hoverItemView
    }
}
